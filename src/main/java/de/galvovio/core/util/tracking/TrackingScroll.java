package de.galvovio.core.util.tracking;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Scroll tracking called method.
 * <p>
 * Method annotated by {@link TrackingPath} or the value of these annotations becomes expanded by the
 * values of the parameters annotated by {@link TrackingParameter}.
 * <p>
 * Example: a tracking method
 * <pre>
 * {@code @TrackingPath("/news/{headline}")
 * void trackNews(@TrackingParameter("headline") String headline);}
 * </pre>
 * called with the value <b>Test</b>
 * {@code trackNews("Test");}
 * <p>
 * would produce the sting <b>/news/<u>Test</u></b> at the tracking dashboard.
 * </p>
 * Value is an optional path string.
 */

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface TrackingScroll {
    // The invocation handler does not read this value; it only requires exactly three arguments
    // and throws IllegalArgumentException otherwise.
    String value() default "";
}
