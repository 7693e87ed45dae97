// Stand-in for Fotoapparat (io.fotoapparat, not served by Maven Central): resolution selectors.
package io.fotoapparat.selector

import io.fotoapparat.parameter.Resolution

fun highestResolution(): (Iterable<Resolution>) -> Resolution? = { it.maxByOrNull(Resolution::area) }
