/*
 * Declares an empty abstract base type with no members.
 */
package de.galvovio.core.view.viewUtil.genericViews;

public abstract class GenericViewBase {
}
