// Stand-in for Fotoapparat (io.fotoapparat, not served by Maven Central): lens selectors. Each is
// one instance, so that callers can compare them.
package io.fotoapparat.selector

import io.fotoapparat.characteristic.LensPosition

private val FRONT = single<LensPosition>(LensPosition.Front)
private val BACK = single<LensPosition>(LensPosition.Back)

fun front(): (Iterable<LensPosition>) -> LensPosition? = FRONT

fun back(): (Iterable<LensPosition>) -> LensPosition? = BACK
