/*
 * Declares an empty abstract class with no members or behavior.
 */
package de.galvovio.core.util;

public abstract class UtilityMarker {
}
