/*
 * An empty abstract class that declares no members or behavior.
 */
package de.galvovio.core.view;

public abstract class ViewMarkerA {
}
