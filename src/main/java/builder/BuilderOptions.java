package builder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Readable by reflection on classes; unset names fall back to "with" and "build".
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface BuilderOptions {
    /**
     * Prefix for "set" method name of builder.
     *
     * @return prefix string
     */
    String withPrefix() default "with";

    /**
     * Method name for generating class instance.
     *
     * @return method name
     */
    String buildMethod() default "build";
}
