// Stand-in for the xUtils 2 view injection library (not served): fills @ViewInject fields and wires @OnClick methods by reflection.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	/** Looks the ids up in view; fields whose view is not found stay as they are, such ids get no listener. */
	public static void inject(final Object handler, View view) {
		// the handler's class and its own superclasses, not the framework's
		for (Class<?> c = handler.getClass(); c != null && !c.getName().startsWith("android.") && !c.getName().startsWith("java."); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				View found = inject == null ? null : find(view, inject.value(), inject.parentId());
				if (found != null) {
					try {
						field.setAccessible(true);
						field.set(handler, found);
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			}
			for (final Method method : c.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				if (onClick == null) {
					continue;
				}
				method.setAccessible(true);
				int[] ids = onClick.value();
				int[] parents = onClick.parentId();
				for (int i = 0; i < ids.length; i++) {
					View found = find(view, ids[i], i < parents.length ? parents[i] : 0);
					if (found != null) {
						found.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									method.invoke(handler, v);
								} catch (InvocationTargetException e) {
									throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
								} catch (IllegalAccessException e) {
									throw new RuntimeException(e);
								}
							}
						});
					}
				}
			}
		}
	}

	private static View find(View view, int id, int parentId) {
		if (parentId != 0) {
			view = view.findViewById(parentId);
		}
		return view == null ? null : view.findViewById(id);
	}
}
