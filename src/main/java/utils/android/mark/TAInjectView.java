/*
 * Runtime field annotation naming a view id and handler method names; UtilReadMark.read uses id to
 * find the view and click to name a public method taking a View.
 */
package utils.android.mark;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface TAInjectView {
    int id() default -1;

    String Touch() default "";

    String click() default "";

    String longClick() default "";

    String key() default "";

    String focuschange() default "";
}
