// Stand-in for Fotoapparat (io.fotoapparat, not served by Maven Central): aspect ratio selectors.
package io.fotoapparat.selector

import io.fotoapparat.parameter.Resolution
import kotlin.math.abs

/** Applies [selector] to the resolutions of the 4:3 ratio only. */
fun standardRatio(selector: (Iterable<Resolution>) -> Resolution?): (Iterable<Resolution>) -> Resolution? =
    { values -> selector(values.filter { abs(it.width.toDouble() / it.height - 4.0 / 3.0) < 0.05 }) }
