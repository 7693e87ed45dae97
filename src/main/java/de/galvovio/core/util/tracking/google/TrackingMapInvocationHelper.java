/*
 * Turns each call on a tracking-interface proxy into client calls by reading the method's runtime
 * annotations. The checks are independent ifs, so a method carrying several of @TrackingPath,
 * @TrackingClick and @Tracking triggers each of them. Only @TrackingStartSession returns early.
 */
package de.galvovio.core.util.tracking.google;

import android.os.Bundle;

import de.galvovio.core.util.tracking.Tracking;
import de.galvovio.core.util.tracking.TrackingClick;
import de.galvovio.core.util.tracking.TrackingParameter;
import de.galvovio.core.util.tracking.TrackingPath;
import de.galvovio.core.util.tracking.TrackingScroll;
import de.galvovio.core.util.tracking.TrackingStartSession;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

class TrackingMapInvocationHelper  implements InvocationHandler {

    private GoogleTracker googleTracker;

    TrackingMapInvocationHelper(GoogleTracker tracker) {
        super();
        this.googleTracker = tracker;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (method.isAnnotationPresent(TrackingStartSession.class)) {
            googleTracker.trackStartSession();
            return null;
        }
        // Placeholders are replaced textually with each annotated argument:
        // "/normal/news/{headline}" called with "Goal" becomes "/normal/news/Goal". An unmatched
        // placeholder stays in the path, and a null argument makes replace throw.
        if (method.isAnnotationPresent(TrackingPath.class)) {
            TrackingPath path = method.getAnnotation(TrackingPath.class);
            String trackingPath = "";
            if (path != null)
                trackingPath = path.value();
            Annotation[][] trackingPathAnnotation = method.getParameterAnnotations();
            if (trackingPathAnnotation != null) {
                for (int i = 0; i < trackingPathAnnotation.length; i++) {
                    Annotation[] annotations =  trackingPathAnnotation[i];
                    // Only the first runtime-visible annotation of each parameter is read, so each
                    // parameter of an annotated method is expected to carry @TrackingParameter.
                    if (annotations[0].annotationType() == TrackingParameter.class) {
                        TrackingParameter param = (TrackingParameter) annotations[0];
                        String paramName = param.value();
                        String paramValue = (String) args[i];
                        trackingPath = trackingPath.replace("{" + paramName + "}", paramValue);
                    }
                }
            }
            googleTracker.trackPath(trackingPath);
        }
        if (method.isAnnotationPresent(TrackingClick.class)) {
            // Arguments are passed by position as category, action and label; any other count
            // throws.
            if (args != null && args.length == 3) {
                googleTracker.trackClick((String) args[0], (String) args[1], (String) args[2]);
            } else {
                throw new IllegalArgumentException("Arguments missing!");
            }
        }
        if (method.isAnnotationPresent(TrackingScroll.class)) {
            if (args == null || args.length != 3) {
                throw new IllegalArgumentException("Arguments missing!");
            }
        }
        if (method.isAnnotationPresent(Tracking.class)) {
            // A fresh bundle per call holds each annotated argument under its @TrackingParameter
            // value, and the annotation value becomes the event name. For example,
            // trackNews("a","b","c") sends "news" with default_article=a, position=b and
            // item_id=c.
            Bundle trackingData = new Bundle();
            String eventName = "";

            final Tracking annotation = method.getAnnotation(Tracking.class);
            if (annotation != null) {
                eventName = annotation.value();
            }
            Annotation[][] trackingPathAnnotation = method.getParameterAnnotations();
            if (trackingPathAnnotation != null) {
                for (int i = 0; i < trackingPathAnnotation.length; i++) {
                    Annotation[] annotations =  trackingPathAnnotation[i];
                    if (annotations[0].annotationType() == TrackingParameter.class) {
                        TrackingParameter param = (TrackingParameter) annotations[0];
                        String paramName = param.value();
                        String paramValue = (String) args[i];
                        trackingData.putString(paramName, paramValue);
                    }
                }
            }
            googleTracker.track(eventName, trackingData);
        }
        // Always null, which matches the void methods of the tracking interfaces.
        return null;
    }
}
