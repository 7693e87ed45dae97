/*
 * Empty abstract type with no members.
 */
package de.galvovio.core.view.home;

public abstract class HomeViewMarker {
}
