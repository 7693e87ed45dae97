/*
 * Forwards tracking calls from proxies to a configured ITrackingClient. configure stores the
 * client and the application context in static fields. getTrackingMap wraps an interface in a
 * proxy whose handler calls the package-level track methods on one lazily created shared instance,
 * and those methods read the static fields.
 */
package de.galvovio.core.util.tracking.google;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.util.tracking.ITrackingClient;

import java.lang.reflect.Proxy;

public class GoogleTracker {

    /**
     * Set by configure; until configure runs they are null, and any track call here throws
     * NullPointerException.
     */
    private static ITrackingClient trackingClient;
    private static Context applicationContext;
    private static GoogleTracker googleTracker;

    public static void configure(@NonNull Context ctx, @NonNull ITrackingClient trackingClient) {
        // Keeps the application context rather than the passed one, so an Activity passed in is
        // not held by this static field.
        GoogleTracker.applicationContext = ctx.getApplicationContext();
        GoogleTracker.trackingClient = trackingClient;
    }

    /**
     * Gets the tracking map for the tracking interface.
     *
     * @param trackingMap the class of the interface to track
     * @param <T> the type of interface
     * @return implementation of TrackingMap to track things
     */
    public static synchronized<T> T getTrackingMap(Class<T> trackingMap) {
        // Each call builds a new proxy, but all of them share the single tracker instance.
        return sharedTracker().getTrackingMaps(trackingMap);
    }

    private <T> T getTrackingMaps(Class<T> trackingMap) {
        return (T) Proxy.newProxyInstance(trackingMap.getClassLoader(), new Class<?>[]{trackingMap},
                new TrackingMapInvocationHelper(this));
    }

    private static synchronized GoogleTracker sharedTracker() {
        if (googleTracker == null) {
            googleTracker = new GoogleTracker();
        }
        return googleTracker;
    }

    void track(@NonNull String eventName, @Nullable Bundle trackingData) {
        trackingClient.track(applicationContext, eventName, trackingData);
    }

    void trackClick(@NonNull String category, @NonNull String action, @NonNull String label) {
        trackingClient.trackClick(applicationContext, category, action, label);
    }

    void trackPath(String path) {
        trackingClient.trackPath(applicationContext, path);
    }

    void trackStartSession() {
        trackingClient.trackStartSession();
    }
}
