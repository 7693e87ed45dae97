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

    private val googleApiClient: GoogleApiClient =
        GoogleApiClient.Builder(context)
            .addApi(LocationServices.API)
            .b(this)
            .c(this)
            .build()

    private val locationRequest: LocationRequest = LocationRequest.create().apply {
        this.b0(300)
        this.a0(500)
        this.q0(100)
    }

    private val isPlayServicesAvailable: Boolean
        get() = GoogleApiAvailability.q().i(context) == ConnectionResult.SUCCESS

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        L.w(this, "LocationClient: connection failed: " + connectionResult)
    }

    /**
     * Always returns false, even when the call below succeeds; location updates are requested only
     * later, in onConnected.
     */
    override fun activate(): Boolean {
        // The check runs on every call because the getter is evaluated on each read.
        if (!isPlayServicesAvailable) return false
        try {
            googleApiClient.d()
        } catch (exception: IllegalStateException) {
            L.i(this, "Could not activate: IllegalStateException: $exception")
        }
        L.i(this, "Connecting... ")
        return false
    }

    override fun deactivate() {
        try {
            // Updates are removed only when googleApiClient.j() is true. A throw here skips e() on
            // the next line, since both share one try.
            if (googleApiClient.j()) LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this)
            googleApiClient.e()
        } catch (exception: IllegalStateException) {
            L.i(this, "Could not deactivate: IllegalStateException: $exception")
        }
    }

    override fun getLocation(): Location? =
        try {
            if (googleApiClient.j()) {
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
            // This object is the listener, so each fix arrives in onLocationChanged.
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this)
            // Reached only if the request did not throw.
            tracker.googlePlayApiRunning()
        } catch (exception: SecurityException) {
            L.i(this, "Could not request location updates: SecurityException: $exception")
        } catch (exception: IllegalStateException) {
            L.i(this, "Could not request location updates: IllegalStateException: $exception")
        }
    }

    override fun onLocationChanged(location: Location) {
        L.i(this, "Location! $location")
        // Every fix is forwarded unfiltered to the tracker.
        tracker.handleNewLocation(location)
    }

    override fun onConnectionSuspended(i: Int) {
        // Only logs; updates are not requested again here.
        L.i(this, "LocationClient: disconnected")
    }
}
