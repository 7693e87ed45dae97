package de.galvovio.core.util.tracking;

import android.content.Context;

import androidx.annotation.NonNull;

import de.galvovio.core.util.IUtilConfiguration;
import de.galvovio.core.util.tracking.dummyTracking.DummyTracker;
import de.galvovio.core.util.tracking.google.GoogleTracker;

/**
 * Entry point for tracking. init must run first; until then trackingActive stays false and every
 * map is a logging dummy.
 */
public class EbAnalyticsTracking {

    private static boolean trackingActive;

    private EbAnalyticsTracking() {
    }

    public static void init(@NonNull Context context, @NonNull ITrackingClient client, @NonNull IUtilConfiguration utilCfg) {
        // The flag is read on every instance() call, so maps fetched earlier keep their real or
        // dummy kind.
        trackingActive = utilCfg.activateTracking();
        if (trackingActive) {
            GoogleTracker.configure(context, client);
        }
    }

    /**
     * Google Analytics with a tracking proxy layer
     *
     * @return the interface which describe the tracking point
     */
    public static TrackingMap instance() {
        if (trackingActive) {
            return GoogleTracker.getTrackingMap(TrackingMap.class);
        } else {
            return DummyTracker.instance(TrackingMap.class);
        }
    }

    /**
     * Google Analytics with a tracking proxy layer
     *
     * @return the interface which describe the tracking point
     */
    public static TrackingMap instance(Class<? extends TrackingMap> trackingMap) {
        if (trackingActive) {
            return GoogleTracker.getTrackingMap(trackingMap);
        } else {
            return DummyTracker.instance(trackingMap);
        }
    }

}
