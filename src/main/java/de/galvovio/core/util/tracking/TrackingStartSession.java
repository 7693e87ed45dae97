/*
 * A runtime marker for the session-start tracking method; the handler checks it before any other
 * annotation.
 */
package de.galvovio.core.util.tracking;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Called when a user opens the app.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface TrackingStartSession {
    // Not read by the handler.
    String value() default "";
}
