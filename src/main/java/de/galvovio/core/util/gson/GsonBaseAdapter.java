/*
 * Declares an empty abstract class with no fields or methods.
 */
package de.galvovio.core.util.gson;

public abstract class GsonBaseAdapter {
}
