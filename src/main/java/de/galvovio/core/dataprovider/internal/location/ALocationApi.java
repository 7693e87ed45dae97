package de.galvovio.core.dataprovider.internal.location;

import android.content.Context;
import android.location.Location;

import androidx.annotation.Nullable;

import de.galvovio.core.dataprovider.LocationData;

/**
 * Abstract location api for reading information about user position on ground.
 */
public abstract class ALocationApi {

	/**
	 * Receives every new fix that a subclass gets from its location source.
	 */
	protected final LocationData tracker;
	/**
	 * Used to look up system services each time they are needed, not only during activation.
	 */
	protected final Context context;

	/**
	 * Base constructor initializing context and callback object.
	 *
	 * @param tracker Callback object used when new location informations are available.
	 * @param context Context used for location manager operation.
	 */
	public ALocationApi(LocationData tracker, Context context) {
		// Neither argument is checked for null here; subclasses use both directly.
		this.tracker = tracker;
		this.context = context;
	}

	/**
	 * Activates location api for tracking user position.
	 *
	 * @return True if activation was successful, false if not (e.g. when there is no suitable provider).
	 */
	public abstract boolean activate();

	/**
	 * Deactivates location api for tracking user position.
	 */
	public abstract void deactivate();

	/**
	 * Returns best last know location. (Always takes best provider)
	 *
	 * @return Last know location or null if no location was received since start of tracking.
	 */
	@Nullable
	public abstract Location getLocation();
}
