/*
 * Empty abstract base type with no fields or methods of its own.
 */
package de.galvovio.core.advertising;

public abstract class AbstractAdPageBase {
}
