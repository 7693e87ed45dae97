/*
 * Adapts the core ITrackingClient calls to Firebase Analytics. The constructor registers the
 * tracking id once as a default event parameter. Each track method then builds a Bundle where
 * needed and logs one event on the single FirebaseAnalytics instance kept in the field.
 */
package com.galvimex.andnuremberg;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.galvovio.core.util.tracking.ITrackingClient;

/**
 * Sends the app's tracking to Firebase Analytics: paths as screen views, clicks and events as
 * events. The tracking id goes with every event.
 */
public class FcnTrackingClient implements ITrackingClient {

    private final FirebaseAnalytics firebaseAnalytics;

    public FcnTrackingClient(@NonNull Context context, @Nullable String trackingId) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        final Bundle defaults = new Bundle();
        // A null trackingId is still put into the defaults Bundle under the key tracking_id.
        defaults.putString("tracking_id", trackingId);
        firebaseAnalytics.setDefaultEventParameters(defaults);
    }

    @Override
    public void track(@NonNull Context applicationContext, @NonNull String eventName, @Nullable Bundle trackingData) {
        firebaseAnalytics.logEvent(eventName, trackingData);
    }

    @Override
    public void trackClick(@NonNull Context applicationContext, @Nullable String category, @Nullable String action, @Nullable String label) {
        // The three click strings go into Firebase's standard parameters: category becomes item
        // category, action becomes item name and label becomes content type, so a click with the
        // values news, open and teaser logs SELECT_CONTENT with those three values.
        final Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, action);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, label);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    public void trackPath(@NonNull Context applicationContext, @Nullable String path) {
        final Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, path);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    @Override
    public void trackStartSession() {
        // A session start logs APP_OPEN with no parameters of its own, so only the default
        // tracking_id goes with it.
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, null);
    }
}
