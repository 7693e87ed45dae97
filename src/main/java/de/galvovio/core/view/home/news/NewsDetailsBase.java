/*
 * Declares an empty abstract type with no fields or methods.
 */
package de.galvovio.core.view.home.news;

public abstract class NewsDetailsBase {
}
