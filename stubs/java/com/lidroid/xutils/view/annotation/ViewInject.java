// Stand-in for the xUtils 2 view injection library (not served): binds a field to the view with this id.
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int value();

	/** 0: look the id up in the whole view; else inside the view with this id */
	int parentId() default 0;
}
