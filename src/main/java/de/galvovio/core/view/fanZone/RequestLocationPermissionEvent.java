package de.galvovio.core.view.fanZone;

/**
 * Event without data: a filter page asks the selfie panel to request the location permission.
 */
public class RequestLocationPermissionEvent {
}
