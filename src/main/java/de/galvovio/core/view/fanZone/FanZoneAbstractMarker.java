/*
 * Declares an empty abstract class with no members of its own.
 */
package de.galvovio.core.view.fanZone;

public abstract class FanZoneAbstractMarker {
}
