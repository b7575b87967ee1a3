/*
 * Runs an object's public @TaskFlow methods one after another in ascending id order, each on a new
 * thread or the main thread as its annotation says. A step schedules the next only after its own
 * method returns, so steps never overlap, and a thrown exception ends the chain.
 */
package org.jaltafen.utils.android.task.async;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 任务流：按 @TaskFlow 的 id 顺序执行对象的方法，thread=true 在后台线程，false 在主线程
 */
public class TaskFlowTools {

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface TaskFlow {
		int id();

		boolean thread();
	}

	private final Object target;
	private final List<Method> flow = new ArrayList<Method>();

	private TaskFlowTools(Object target) {
		this.target = target;
		// getMethods lists only public methods, inherited ones included, so private annotated
		// methods are skipped; methods must take no arguments since invoke passes none.
		for (Method m : target.getClass().getMethods()) {
			if (m.isAnnotationPresent(TaskFlow.class)) {
				flow.add(m);
			}
		}
		Collections.sort(flow, new Comparator<Method>() {
			@Override
			public int compare(Method lhs, Method rhs) {
				// Equal ids keep the unspecified getMethods order.
				return lhs.getAnnotation(TaskFlow.class).id() - rhs.getAnnotation(TaskFlow.class).id();
			}
		});
	}

	public static TaskFlowTools inject(Object target) {
		return new TaskFlowTools(target);
	}

	public void run() {
		step(0);
	}

	/**
	 * 执行第 index 步，完成后接着下一步
	 */
	private void step(final int index) {
		if (index >= flow.size()) {
			return;
		}
		final Method method = flow.get(index);
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					method.invoke(target);
				} catch (Exception e) {
					e.printStackTrace();
					// Ends the flow: later steps do not run.
					return;
				}
				step(index + 1);
			}
		};
		// Each step picks its thread afresh, so a flow can switch between worker and main thread
		// from step to step.
		if (method.getAnnotation(TaskFlow.class).thread()) {
			new Thread(runnable).start();
		} else {
			TaskImp.handler.post(runnable);
		}
	}
}
