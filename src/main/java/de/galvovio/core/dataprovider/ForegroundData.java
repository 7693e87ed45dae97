/*
 * Counts the app's started activities through an Application lifecycle callback registered in
 * setUp. The app counts as being in the foreground while the count is above zero. A
 * ForegroundChangedEvent is posted on each change between zero and one. The event carries no
 * state, so listeners read isInForeground.
 */
package de.galvovio.core.dataprovider;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.IClubConfiguration;
import de.galvovio.core.configuration.IAppConfiguration;
import de.galvovio.core.dataprovider.events.ForegroundChangedEvent;
import de.galvovio.core.dataprovider.internal.DataStorage;
import de.galvovio.core.dataprovider.internal.location.ILocationsFactory;
import de.galvovio.core.network.Network;
import de.galvovio.core.network.gcm.ICouldMessagingClient;
import de.galvovio.core.util.Bus;

/**
 * Tracks whether the app is in the foreground, i.e. at least one of its activities is started.
 * Posts a ForegroundChangedEvent when the app comes to the foreground or leaves it.
 */
public class ForegroundData extends BaseDataSubModule {

    /**
     * Number of activities that have passed onActivityStarted but not yet onActivityStopped; only
     * starts and stops after setUp are counted. Android delivers these callbacks on the main
     * thread.
     */
    private int startedActivities;

    public boolean isInForeground() {
        return startedActivities > 0;
    }

    @Override
    public void setUp(@NonNull Context context, @NonNull Network network, @NonNull ICouldMessagingClient cloudMessagingClient, @NonNull ILocationsFactory locationsFactory, @NonNull DataStorage dataStorage, @NonNull IClubConfiguration clubConfig, @NonNull IDataConfiguration dataConfig, @NonNull IAppConfiguration appConfig) {
        super.setUp(context, network, cloudMessagingClient, locationsFactory, dataStorage, clubConfig, dataConfig, appConfig);

        ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // Posts only on the step from 0 to 1. When activity B starts before A stops, the
                // count goes 1, 2, 1 and no event is posted in between.
                if (++startedActivities == 1) {
                    Bus.post(new ForegroundChangedEvent());
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // Posts only when the last started activity stops, the step from 1 to 0.
                if (--startedActivities == 0) {
                    Bus.post(new ForegroundChangedEvent());
                }
            }

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }
}
