package de.galvovio.core.util.tracking;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Path tracking called method: the value is the path, whose {name} parts are replaced by the
 * {@link TrackingParameter} arguments of the same name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface TrackingPath {
    String value();
}
