package de.galvovio.core.util.tracking;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Implemented by the app. GoogleTracker receives it only when tracking is activated and passes the
 * stored application context to every call except trackStartSession.
 */
public interface ITrackingClient {

    /**
     * Track an event.
     *
     * @param applicationContext the application context
     * @param eventName          the name of the event
     * @param trackingData       additional tracking data
     */
    void track(@NonNull Context applicationContext, @NonNull String eventName, @Nullable Bundle trackingData);

    /**
     * Track a click event.
     *
     * @param applicationContext the application context
     * @param category          category
     * @param action          action
     * @param label          label
     */
    void trackClick(@NonNull Context applicationContext, @Nullable String category, @Nullable String action, @Nullable String label);

    /**
     * Track a path.
     *
     * @param applicationContext the application context
     * @param path          path
     */
    void trackPath(@NonNull Context applicationContext, @Nullable String path);

    /**
     * Track start session.
     *
     * Is called when a user opens the tracked app.
     */
    void trackStartSession();

}
