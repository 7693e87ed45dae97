/*
 * Keeps the device's current location, choosing among several location APIs supplied by the
 * locations factory. setUp creates the APIs, records the permission state and takes a first
 * reading from every provider. getLocation then starts tracking on the first API that activates
 * and drops readings older than three minutes. Providers push updates through handleNewLocation,
 * which posts a LocationDataChangedEvent and stops all APIs once nothing subscribes to that event.
 * A debug setting replaces all of this with a fixed fake location.
 */
package de.galvovio.core.dataprovider;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import de.galvovio.core.IClubConfiguration;
import de.galvovio.core.configuration.IAppConfiguration;
import de.galvovio.core.dataprovider.events.LocationDataChangedEvent;
import de.galvovio.core.dataprovider.events.SettingsChangedEvent;
import de.galvovio.core.dataprovider.internal.DataStorage;
import de.galvovio.core.dataprovider.internal.location.ALocationApi;
import de.galvovio.core.dataprovider.internal.location.ILocationsFactory;
import de.galvovio.core.network.Network;
import de.galvovio.core.network.gcm.ICouldMessagingClient;
import de.galvovio.core.util.Bus;
import de.galvovio.core.util.L;

import org.greenrobot.eventbus.Subscribe;

public class LocationData extends BaseDataSubModule {

    /**
     * Returned by getLocation while the debug fake location setting is on; its coordinates are set
     * once in the static block below.
     */
    private static final Location FAKE_LOCATION = new Location("fake");
    static {
        FAKE_LOCATION.setLatitude(51.4609622);
        FAKE_LOCATION.setLongitude(-0.4350582);
    }

    /**
     * Readings less accurate than this are rejected by fetchCurrentLocation, and ignored by
     * handleNewLocation once a location is known.
     */
    private static final float MIN_ACCURACY_METERS = 80;

    /**
     * Three minutes, 180000 ms; older readings count as stale in both fetchCurrentLocation and
     * checkIfLastLocationIsValid.
     */
    private static final long MAX_LOCATION_AGE_MS = 3 * 60 * 1000;
    private static final boolean DEBUG_LOGGING = false;


    /**
     * Null until the first permission check, so that first check only records the result without
     * posting a change event.
     */
    private Boolean permissionGranted;
    /**
     * Null means tracking is off and retryTracking will try to start it.
     */
    private ALocationApi activeApi = null;
    private Location lastLocation;
    private ALocationApi[] apis;

    /**
     * Stops tracking when nothing listens for location changes, so providers do not keep running
     * without a consumer.
     */
    private void checkForRemainingClients() {
        if (Bus.hasSubscribers(LocationDataChangedEvent.class)) {
            return;
        }
        stopTracking();
    }

    private void checkIfLastLocationIsValid() {
        if (lastLocation == null) {
            return;
        }
        // Example: a reading taken 200000 ms ago exceeds the 180000 ms limit, so it is dropped and
        // the providers are asked again; if none qualifies, lastLocation stays null.
        if (System.currentTimeMillis() - lastLocation.getTime() > MAX_LOCATION_AGE_MS) {
            lastLocation = null;
            fetchCurrentLocation();
        }
    }

    private boolean checkPermissionsGranted() {
        boolean locationPermissionGranted = true;
        // APIs 23 and greater require permission checks at runtime
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            locationPermissionGranted = false;
        }
        // A change event is posted only when an earlier result exists and differs, for example
        // when the permission is granted after having been denied.
        if (permissionGranted != null && permissionGranted != locationPermissionGranted) {
            notifyDataChanged();
        }
        permissionGranted = locationPermissionGranted;
        return locationPermissionGranted;
    }

    private void fetchCurrentLocation() {
        if (!checkPermissionsGranted()) {
            return;
        }

        // Starts high so the first qualifying reading wins; each later one must be strictly more
        // accurate. Example: providers reporting 50 m and 30 m leave the 30 m reading, and one
        // reporting 120 m is skipped. If nothing qualifies, lastLocation keeps its old value.
        float accuracy = 100000;
        for (ALocationApi api : apis) {
            Location location = null;
            try {
                location = api.getLocation();
            } catch (Exception e) {
                L.wOnce(this, "Location API failed: " + e.toString());
            }
            // keep the most accurate recent location of all providers
            if (location != null && System.currentTimeMillis() - location.getTime() < MAX_LOCATION_AGE_MS && location.getAccuracy() < MIN_ACCURACY_METERS && location.getAccuracy() < accuracy) {
                accuracy = location.getAccuracy();
                lastLocation = location;
            }
        }
    }

    private void notifyDataChanged() {
        Bus.postAsync(new LocationDataChangedEvent());
    }

    private void retryTracking() {
        if (!checkPermissionsGranted()) {
            return;
        }

        if (activeApi != null) {
            return;
        }

        // The first API whose activate call returns true becomes active; if none does, activeApi
        // stays null and the next getLocation call tries again.
        for (ALocationApi api : apis) {
            if (api.activate()) {
                activeApi = api;
                return;
            }
        }
    }

    private void stopTracking() {
        if (activeApi == null) {
            return;
        }
        // Every API is deactivated, not only the active one.
        for (ALocationApi api : apis) {
            try {
                api.deactivate();
            } catch (SecurityException ex) {
                L.w(this, "Could not deactivate api: Security exception: " + ex);
            }
        }
        activeApi = null;
    }

    @Nullable
    public Location getLocation() {
        SettingsData settings = Data.settingsData();
        // With the fake location enabled, real tracking stops and the fixed location is returned
        // without any age check.
        if (settings.getBooleanSetting(SettingsData.SettingsDataEntry.DEBUG_FAKE_LOCATION)) {
            stopTracking();
            return FAKE_LOCATION;
        }
        retryTracking();
        // Runs after retryTracking so a stale value is dropped and refetched before returning; the
        // result may still be null.
        checkIfLastLocationIsValid();
        return lastLocation;
    }

    @Nullable
    public Float getStadiumDistanceM() {
        Location currentLocation = getLocation();
        if (currentLocation == null) {
            return null;
        }
        // Distance in meters, as computed by Location.distanceTo, to the club's stadium location.
        return currentLocation.distanceTo(Data.club().getStadiumLocation());
    }

    /**
     * Marks the first API in the array as active and deactivates the rest; the array must have at
     * least one element.
     */
    public void googlePlayApiRunning() {
        for (int i = 1; i < apis.length; i++) {
            apis[i].deactivate();
        }
        activeApi = apis[0];
    }

    public void handleNewLocation(Location location) {
        // With no location known yet, any value is accepted, even null or an inaccurate one;
        // afterwards null and readings worse than 80 m are ignored.
        if (null != lastLocation) {
            if (location == null) {
                return;
            }
            if (location.getAccuracy() > MIN_ACCURACY_METERS) {
                // Do not update. We already have a valid value and the new one is too inaccurate.
                return;
            }
        }

        lastLocation = location;
        notifyDataChanged();
        // Checked after posting, so an update arriving with no remaining listeners ends tracking.
        checkForRemainingClients();
    }

    public boolean isPermissionGranted() {
        return checkPermissionsGranted();
    }

    @Subscribe
    public void onSettingsChanged(SettingsChangedEvent settingsChangedEvent) {
        // Reposts the location event so listeners read the location again, for example after the
        // fake location setting is toggled.
        notifyDataChanged();
    }

    public void recheckPermission() {
        checkPermissionsGranted();
        retryTracking();
    }

    @Override
    public void setUp(@NonNull Context context, @NonNull Network network, @NonNull ICouldMessagingClient cloudMessagingClient, @NonNull ILocationsFactory locationsFactory, @NonNull DataStorage dataStorage, @NonNull IClubConfiguration clubConfiguration, @NonNull IDataConfiguration dataConfiguration, @NonNull IAppConfiguration appConfiguration) {
        super.setUp(context, network, cloudMessagingClient, locationsFactory, dataStorage, clubConfiguration, dataConfiguration, appConfiguration);
        applicationContext = context;
        // The APIs must exist before fetchCurrentLocation iterates over them.
        apis = locationsFactory.createLocationApis(this);
        checkPermissionsGranted();
        fetchCurrentLocation();
        Bus.register(this);
    }
}
