// Stand-in for Fotoapparat (io.fotoapparat, not served by Maven Central): flash selectors.
package io.fotoapparat.selector

import io.fotoapparat.parameter.Flash

fun off(): (Iterable<Flash>) -> Flash? = single(Flash.Off)

fun on(): (Iterable<Flash>) -> Flash? = single(Flash.On)

fun autoFlash(): (Iterable<Flash>) -> Flash? = single(Flash.Auto)

fun autoRedEye(): (Iterable<Flash>) -> Flash? = single(Flash.AutoRedEye)

fun torch(): (Iterable<Flash>) -> Flash? = single(Flash.Torch)
