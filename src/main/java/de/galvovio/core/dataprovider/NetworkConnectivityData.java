/*
 * Tracks whether the device currently has a network connection and announces when that changes.
 * setUp fetches the ConnectivityManager, subscribes this object to the bus and takes the first
 * reading. Each ForegroundChangedEvent registers the connectivity broadcast receiver while the app
 * is in the foreground, unregisters it otherwise, and then rechecks. Both the receiver and the
 * foreground handler go through recheckConnectivity, which stores the result in hasConnectivity
 * and posts ConnectivityChangedEvent only when an already known state flips. setUp must run before
 * any recheck, because connectivityManager is only assigned there.
 */
package de.galvovio.core.dataprovider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.NonNull;

import de.galvovio.core.IClubConfiguration;
import de.galvovio.core.configuration.IAppConfiguration;
import de.galvovio.core.dataprovider.events.ConnectivityChangedEvent;
import de.galvovio.core.dataprovider.events.ForegroundChangedEvent;
import de.galvovio.core.dataprovider.internal.DataStorage;
import de.galvovio.core.dataprovider.internal.location.ILocationsFactory;
import de.galvovio.core.network.Network;
import de.galvovio.core.network.gcm.ICouldMessagingClient;
import de.galvovio.core.util.Bus;
import de.galvovio.core.util.L;

import org.greenrobot.eventbus.Subscribe;

public class NetworkConnectivityData extends BaseDataSubModule {

    /**
     * Three states: null until the first check, then the last seen connected flag.
     */
    private Boolean hasConnectivity;
    /**
     * Mirrors whether the receiver is registered right now; it is only updated after a register or
     * unregister call returns without an exception.
     */
    private boolean receiverRegistered;
    private ConnectivityManager connectivityManager;
    private BroadcastReceiver connectivityEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            triggerConnectivityRecheck();
        }
    };

    private void triggerConnectivityRecheck() {
        recheckConnectivity();
    }

    private void recheckConnectivity() {
        // Do we currently have network connectivity?
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting already counts as connected, and no active network
        // counts as offline.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        // Only act when the state is set for the first time or has changed.
        if (hasConnectivity == null || hasConnectivity.booleanValue() != isConnected)
        {
            // The first check only logs the start state; later changes are also posted.
            boolean updateState = (hasConnectivity != null);
            // Stored before logging so that the log lines below report the new state.
            hasConnectivity = isConnected;

            if (updateState) {
                L.i(this, "Running now in " + ((hasConnectivity) ? "ONLINE" : "OFFLINE") + " mode.");
                Bus.postAsync(new ConnectivityChangedEvent());
            } else {
                L.i(this, "App started in " + ((hasConnectivity) ? "ONLINE" : "OFFLINE") + " mode.");
            }
        }
    }

    public boolean isConnectivityAvailable()
    {
        // Before the first check (null) this reports offline.
        return hasConnectivity != null && hasConnectivity;
    }

    @Subscribe
    public void onForegroundChanged(ForegroundChangedEvent event) {
        // Foreground means the receiver should be registered; background means it should be
        // removed.
        boolean registerBroadcast = Data.foregroundData().isInForeground();

        // The state is only reported here; the code still goes on and registers the receiver
        // again.
        if (registerBroadcast && receiverRegistered) {

            L.e("State error: Coming back to foreground but receiver was still registered!");
        }

        // De-/register receiver.
        try {
            if (registerBroadcast) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Receiver is not exported; system broadcasts are still delivered.
                    applicationContext.registerReceiver(connectivityEventReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"), Context.RECEIVER_NOT_EXPORTED);
                }
                else {
                    applicationContext.registerReceiver(connectivityEventReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
                }
            } else {
                // Android throws if the receiver was never registered; that exception lands in the
                // catch below.
                applicationContext.unregisterReceiver(connectivityEventReceiver);
            }

            // Skipped when registering or unregistering throws, so the flag keeps its old value in
            // that case.
            receiverRegistered = registerBroadcast;
        }
        catch (Exception e) {
            L.e(this, "Exception when de-/registering receiver: " + e);
        }

        // Changes that happened while the receiver was off were missed, so the state is read again
        // here.
        recheckConnectivity();
    }

    @Override
    public void setUp(@NonNull Context context, @NonNull Network network, @NonNull ICouldMessagingClient cloudMessagingClient, @NonNull ILocationsFactory locationsFactory, @NonNull DataStorage dataStorage, @NonNull IClubConfiguration clubConfig, @NonNull IDataConfiguration dataConfig, @NonNull IAppConfiguration appConfig) {
        super.setUp(context, network, cloudMessagingClient, locationsFactory, dataStorage, clubConfig, dataConfig, appConfig);

        // Get connectivity manager for network availability.
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Needed so that onForegroundChanged receives foreground events.
        Bus.register(this);

        // Because hasConnectivity is still null, this first call only records and logs the start
        // state and posts no event.
        recheckConnectivity();
    }
}
