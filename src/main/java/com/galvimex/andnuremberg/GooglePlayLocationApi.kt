/*
 * Connects the Google Play fused location provider to the ALocationApi contract. activate() checks
 * that Play services are present and starts an asynchronous client connect. When onConnected
 * fires, the class subscribes itself as LocationListener using locationRequest and tells the
 * inherited tracker that the Play API is running. Each fix delivered to onLocationChanged goes to
 * that tracker, getLocation() offers the last known fix while connected, and deactivate()
 * unsubscribes and disconnects. The one googleApiClient is shared by all these methods, and its
 * connected state decides which calls are made.
 */
package com.galvimex.andnuremberg

import android.content.Context
import android.location.Location
import android.os.Bundle

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices

import de.galvovio.core.dataprovider.LocationData
import de.galvovio.core.dataprovider.internal.location.ALocationApi
import de.galvovio.core.util.L

class GooglePlayLocationApi(
    locationData: LocationData,
    context: Context
) : ALocationApi(locationData, context), LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Built once per instance with this object as both the connection and the failure callback, so
     * connection outcomes arrive in onConnected or onConnectionFailed rather than as return
     * values.
     */
    private val googleApiClient: GoogleApiClient =
        GoogleApiClient.Builder(context)
            .addApi(LocationServices.API)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .build()

    /**
     * The intervals are in milliseconds, and this same request object is reused on every connect.
     */
    private val locationRequest: LocationRequest = LocationRequest.create().apply {
        this.setInterval(300)
        this.setFastestInterval(500)
        this.setPriority(100)
    }

    private val isPlayServicesAvailable: Boolean
        get() = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        L.w(this, "LocationClient: connection failed: " + connectionResult)
    }

    /**
     * Returns false on both paths, even after connect() is called, because the connection
     * completes later; readiness is reported when onConnected calls
     * tracker.googlePlayApiRunning(), not through this result.
     */
    override fun activate(): Boolean {
        if (!isPlayServicesAvailable) return false
        try {
            googleApiClient.connect()
        } catch (exception: IllegalStateException) {
            L.i(this, "Could not activate: IllegalStateException: $exception")
        }
        L.i(this, "Connecting... ")
        return false
    }

    override fun deactivate() {
        try {
            // Updates are removed only when the client is connected. A throw here skips disconnect()
            // on the next line, since both share one try.
            if (googleApiClient.isConnected) LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this)
            googleApiClient.disconnect()
        } catch (exception: IllegalStateException) {
            L.i(this, "Could not deactivate: IllegalStateException: $exception")
        }
    }

    /**
     * Reads the fused provider's last known fix without waiting for a new one, and gives null when
     * the client isn't connected or the call throws IllegalStateException, so callers must handle
     * null.
     */
    override fun getLocation(): Location? =
        try {
            if (googleApiClient.isConnected) {
                LocationServices.FusedLocationApi.getLastLocation(googleApiClient)
            } else {
                null
            }
        } catch (exception: IllegalStateException) {
            L.i(this, "Caught exception when getting last location: ${exception.message}")
            null
        }

    override fun onConnected(bundle: Bundle?) {
        L.i(this, "LocationClient: CONNECTED: $bundle")
        try {
            // SecurityException is thrown here when location permission is missing, and because
            // both calls share one try, the tracker is notified only if the request succeeded.
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this)
            tracker.googlePlayApiRunning()
        } catch (exception: SecurityException) {
            L.i(this, "Could not request location updates: SecurityException: $exception")
        } catch (exception: IllegalStateException) {
            L.i(this, "Could not request location updates: IllegalStateException: $exception")
        }
    }

    override fun onLocationChanged(location: Location) {
        L.i(this, "Location! $location")
        tracker.handleNewLocation(location)
    }

    override fun onConnectionSuspended(i: Int) {
        L.i(this, "LocationClient: disconnected")
    }
}
