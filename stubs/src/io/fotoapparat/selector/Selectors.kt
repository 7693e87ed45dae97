// Stand-in for Fotoapparat (io.fotoapparat, not served by Maven Central): a selector picks one of
// the values a camera supports, or null.
package io.fotoapparat.selector

/** The first selector that picks a value decides. */
fun <T> firstAvailable(vararg functions: (Iterable<T>) -> T?): (Iterable<T>) -> T? =
    { values -> functions.asSequence().mapNotNull { it(values) }.firstOrNull() }

internal fun <T> single(value: T): (Iterable<T>) -> T? = { values -> values.firstOrNull { it == value } }
