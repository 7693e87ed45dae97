/*
 * Declares an abstract class with no members, fields or behaviour.
 */
package de.galvovio.core.util.tracking.dummyTracking;

public abstract class DummyTrackingBase {

}
