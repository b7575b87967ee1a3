/*
 * Injects views and string arrays into an object's annotated fields by reflection. read finds each
 * @TAInjectView field's view under root and assigns it; when click names a method, it attaches a
 * TempOnClick that invokes that method by name. readResources fills each @TAInjectResources field
 * with the string array that its arr id names.
 */
package utils.android.mark;

import android.content.res.Resources;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 读取Mark
 */
public class UtilReadMark {

	public static void read(Object obj, View root) {
		AnnotationField<TAInjectView>[] fields = UtilAnnotation
				.readAnnotationsByField(obj.getClass(), TAInjectView.class);
		for (AnnotationField<TAInjectView> field : fields) {
			// Any failure is rethrown as a NullPointerException carrying the field's description.
			// Causes include a private field (nothing calls setAccessible), a field type that
			// cannot hold a View, or an id missing under root, which makes setOnClickListener fail
			// on null.
			try {
				// 寻找到 对象
				View findViewById = root.findViewById(field.getAnnotation()
						.id());
				// 将对象 注入到field
				field.getField().set(obj, findViewById);
				// 找出点击方法名字，通过反射事件
				String methodName = field.getAnnotation().click();
				if (methodName != null && !"".equals(methodName)) {
					// 可点的 将方法名称 传着走， 查找 点击
					TempOnClick onClick = new TempOnClick();
					// The method name is only resolved when the view is clicked, so a wrong name
					// is reported by printStackTrace at click time, not here.
					onClick.obj = obj;
					onClick.clikname = methodName;
					// 给该view添加点击事件
					findViewById.setOnClickListener(onClick);
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new NullPointerException(field.toString());
			}
		}
	}

	/**
	 * 对annotation进行注入 ，只有被@TAInjectResources标示的才能 被注入
	 * 
	 * @param obj
	 *            被注入的对象
	 * @param resources
	 *            应用资源
	 */
	public static void readResources(Object obj,Resources resources) {
		AnnotationField<TAInjectResources>[] fields = UtilAnnotation
				.readAnnotationsByField(obj.getClass(),
						TAInjectResources.class);
		for (AnnotationField<TAInjectResources> field : fields) {
			// 将对象 注入到field
			try {
				// 注入　属性
				field.getField().set(
						obj,
						resources.getStringArray(field.getAnnotation().arr()));
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				// Only these two exceptions are converted; an invalid arr id, including the
				// default -1, makes getStringArray throw Resources.NotFoundException, which
				// propagates unchanged.
				throw new NullPointerException(field.toString());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				throw new NullPointerException(field.toString());
			}
		}
	}

	/**
	 * Holds the target object and method name set by read. getMethod sees only public methods, so
	 * the target method must be public and take exactly one View parameter.
	 */
	public static class TempOnClick implements View.OnClickListener {
		public String clikname;
		public Object obj;

		@Override
		public void onClick(View v) {
			try {
				// 找到方法，且为public的
				Method method = obj.getClass().getMethod(clikname, View.class);
				// view 作为参数传进去
				method.invoke(obj, v);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}
}
