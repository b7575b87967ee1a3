/*
 * Collects the fields declared on a class that carry a given annotation, pairing each annotation
 * with its Field in an AnnotationField. Callers can receive those pairs as an array, look one up
 * by field name, or have each pair handed to an AnnotationAction callback as it is found.
 */
package utils.android.mark;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 注解工具类
 */
public class UtilAnnotation {
    /**
     * 读取当前类下所有的注解 ，封装成AnnotationField<Annotation>
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static <A extends Annotation, T extends AnnotationField<A>> AnnotationField<A>[] readAnnotationsByField(
            Class<?> cls, Class<? extends Annotation> annotation) {
        // getDeclaredFields returns fields of any visibility declared by this class itself but not
        // inherited ones, so annotated fields in a superclass are skipped.
        Field[] fields = cls.getDeclaredFields();
        int i = 0;
        List<T> list = new ArrayList<T>();
        for (Field field : fields) {
            if (field.isAnnotationPresent(annotation)) {
                A annat = (A) field.getAnnotation(annotation);
                i++;
                list.add((T) new AnnotationField<A>(annat, field));
            }
        }
        // i counts the matches, so the array passed to toArray already has the list's size; with
        // no matches the result is an empty array, not null.
        return list.toArray((T[]) Array.newInstance(AnnotationField.class, i));
    }

    /**
     * field name 读取单个annotation 字段
     * 
     * @param cls
     * @param annotation
     * @param fieldname
     * @return
     */
    @SuppressWarnings("unchecked")
    public static <A extends Annotation, T extends AnnotationField<A>> AnnotationField<A> readAnnotationByFieldName(
            Class<?> cls, Class<? extends Annotation> annotation,
            String fieldname) {
        try {
            // Unlike getDeclaredFields above, getField finds only public fields, including
            // inherited ones; a missing or non-public name lands in the NoSuchFieldException
            // branch.
            Field field = cls.getField(fieldname);
            if (field.isAnnotationPresent(annotation)) {
                A annat = (A) field.getAnnotation(annotation);
                return (T) new AnnotationField<A>(annat, field);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // Reached when the field is missing, not public, or not annotated, so callers must handle
        // null.
        return null;
    }

    /**
     * 读取当前类下所有字段的当前注解 并执行 自定义行为
     */
    @SuppressWarnings("unchecked")
    public static <A extends Annotation> void readAnnotationsByField(
            Class<?> cls, Class<? extends Annotation> annotation,
            Object action, AnnotationAction actionelse) {
        Field[] fields = cls.getDeclaredFields();
        for (Field field : fields) {
            if (field.isAnnotationPresent(annotation)) {
                A annat = (A) field.getAnnotation(annotation);
                // The first argument is passed through untouched; the callback decides what to do
                // with that object and the annotated field.
                actionelse.action(action, new AnnotationField<A>(annat, field));
            }
        }
    }

}
