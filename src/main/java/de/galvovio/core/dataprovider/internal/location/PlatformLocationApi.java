/*
 * Tracks the device position through Android's LocationManager and hands each new fix to the
 * LocationData tracker passed to the constructor. activate chooses how to register: it first uses
 * the enabled providers that meet a medium-power, medium-accuracy, no-cost criteria, then falls
 * back to GPS, then to the passive provider, and finally to an empty criteria. Updates arrive on
 * the main looper in onLocationChanged, which forwards them to the tracker. The registered flag,
 * shared by activate and deactivate, makes removeUpdates run only after a registration call has
 * returned, while getLocation works whether or not updates are active.
 */
package de.galvovio.core.dataprovider.internal.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.dataprovider.LocationData;
import de.galvovio.core.util.L;

import java.util.List;

public class PlatformLocationApi extends ALocationApi implements LocationListener {

	/**
	 * Set by every branch of activate that registers, cleared by deactivate.
	 */
	private boolean registered = false;

	public PlatformLocationApi(LocationData tracker, Context context) {
		super(tracker, context);
	}

	@SuppressLint("ObsoleteSdkInt")
	@Override
	public boolean activate() {
		// If no LocationManager is returned, activate skips all registration and ends with false.
		LocationManager locationManager = (LocationManager) context.getSystemService(
			Context.LOCATION_SERVICE);

		Criteria criteria = new Criteria();
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(false);
		criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
		criteria.setSpeedRequired(false);
		criteria.setVerticalAccuracy(Criteria.NO_REQUIREMENT);
		criteria.setHorizontalAccuracy(Criteria.ACCURACY_MEDIUM);

		// getProviders with enabledOnly true lists only enabled providers that match the criteria,
		// so an empty list starts the fallback chain.
		if (locationManager != null) {
			//First check if some provider is able to fulfill the given criteria
			if (locationManager
					.getProviders(criteria, true).size() < 1) {
				L.i(this, "No suitable location provider found for default Criteria. Fallback!");
				//Try to get GPS

				List<String> enabledProviders = locationManager.getProviders(true);
				// GPS is tried before passive; these requests use at least 1000 ms and 10 m
				// between updates.
				if(enabledProviders.contains(LocationManager.GPS_PROVIDER)) {
					L.i(this, "... fallback to gps.");

					//Try to request gps updates
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 10, this, Looper.getMainLooper());
					registered = true;
					return true;
				} else if(enabledProviders.contains(LocationManager.PASSIVE_PROVIDER)) {
					L.i(this, "... fallback to passive provider.");

					//Try to request passive updates
					locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 1000, 10, this, Looper.getMainLooper());
					registered = true;
					return true;
				} else {
					L.i(this, "No suitable provider found :( Fallback to \"whatever\"");
					// A Criteria with no requirements lets the request below accept whatever
					// provider the manager picks.
					criteria = new Criteria();
				}
			}

			try {
				// The criteria path asks for updates at most every 10 seconds and 50 m; any
				// exception, such as a missing location permission, is logged and leads to false.
				locationManager.requestLocationUpdates(10_000, 50, criteria, this, Looper.getMainLooper());
				registered = true;
				return true;
			} catch (Exception e) {
				L.i(this, "Could not request location updates");
			}
		}

		// Reached when there is no LocationManager or the criteria request threw, so registered
		// stays false.
		return false;
	}

	@Override
	public void deactivate() {
		// Does nothing if activate never registered or deactivate already ran, so repeated calls
		// are harmless.
		if (registered) {
			LocationManager locationManager = (LocationManager) context.getSystemService(
				Context.LOCATION_SERVICE);
			if (locationManager != null) {
				locationManager.removeUpdates(this);
			}
			registered = false;
		}
	}

	@Override
	public Location getLocation() {
        LocationManager mgr = (LocationManager) context.getSystemService(
                Context.LOCATION_SERVICE);

        //Now get last known location (based on best provider) - take the location with best accuracy
		Location best = null;
		// Upper bound in metres: fixes whose accuracy is 100000 m or worse are never chosen.
		float bestAccuracy = 100000;
		if (mgr != null) {
			for (@NonNull String provider : mgr.getProviders(true)) {
				@Nullable Location loc = mgr.getLastKnownLocation(provider);
				// Smaller accuracy values are better. Example: GPS at 12 m and network at 40 m
				// gives the GPS fix. The strict comparison keeps the earlier provider on a tie.
				if (loc != null && loc.getAccuracy() < bestAccuracy) {
					best = loc;
					bestAccuracy = loc.getAccuracy();
				}
			}
		}

		// Null when no enabled provider has a last known fix under the bound.
		return best;
	}

	@Override
	public void onLocationChanged(Location location) {
		// Runs on the main thread because every request passes the main looper.
		tracker.handleNewLocation(location);
	}

	/**
	 * Status and provider enable or disable events are ignored, so activate is not re-run when
	 * providers change.
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}
}
