package de.galvovio.core.util.tracking;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a tracking method's argument: the {name} part of a {@link TrackingPath} or the key in the
 * bundle of a {@link Tracking} event.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface TrackingParameter {
    String value();
}
