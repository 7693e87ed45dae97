/*
 * Declares an empty abstract class with no members of its own.
 */
package de.galvovio.core.dataprovider;

public abstract class DataHolderBase {
}
