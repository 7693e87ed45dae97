package de.galvovio.core.util.tracking;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Event tracking called method: the value is the event name, the {@link TrackingParameter}
 * arguments go into the event's bundle.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Tracking {
    String value();
}
