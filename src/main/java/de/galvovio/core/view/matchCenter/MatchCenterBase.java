/*
 * Empty abstract class with no members, usable only as a supertype.
 */
package de.galvovio.core.view.matchCenter;

public abstract class MatchCenterBase {
}
