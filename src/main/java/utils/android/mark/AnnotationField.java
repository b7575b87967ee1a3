/*
 * Pairs a reflected Field with one annotation on it so both travel together; toString joins their
 * strings with a space.
 */
package utils.android.mark;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

/**
 * 字段及其上的注解
 */
public class AnnotationField<A extends Annotation> {
    private A annotation;
    private Field field;

    public AnnotationField(A annotation, Field field) {
        this.annotation = annotation;
        this.field = field;
    }

    public A getAnnotation() {
        return annotation;
    }

    public Field getField() {
        return field;
    }

    @Override
    public String toString() {
        return field + " " + annotation;
    }
}
