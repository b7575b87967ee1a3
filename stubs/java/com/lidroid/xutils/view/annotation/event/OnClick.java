// Stand-in for the xUtils 2 view injection library (not served): calls the method (taking a View) on a click of these ids.
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
	int[] value();

	/** parent view id of value()[i], 0 (or absent) for the whole view */
	int[] parentId() default 0;
}
