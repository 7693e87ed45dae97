// Stand-in for Fotoapparat (io.fotoapparat, not served by Maven Central): preview fps selectors.
package io.fotoapparat.selector

import io.fotoapparat.parameter.FpsRange

fun highestFps(): (Iterable<FpsRange>) -> FpsRange? = { it.maxByOrNull(FpsRange::max) }
