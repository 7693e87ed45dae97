/*
 * Declares an empty abstract class with no members of its own.
 */
package de.galvovio.core.dataprovider.internal;

public abstract class InternalDataBase {
}
