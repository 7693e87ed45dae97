// Stand-in for Fotoapparat (io.fotoapparat, not served by Maven Central): ISO selectors.
package io.fotoapparat.selector

fun highestSensorSensitivity(): (Iterable<Int>) -> Int? = { it.maxOrNull() }
