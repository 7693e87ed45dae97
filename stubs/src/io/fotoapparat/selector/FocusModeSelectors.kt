// Stand-in for Fotoapparat (io.fotoapparat, not served by Maven Central): focus selectors.
package io.fotoapparat.selector

import io.fotoapparat.parameter.FocusMode

fun autoFocus(): (Iterable<FocusMode>) -> FocusMode? = single(FocusMode.AutoFocus)

fun continuousFocusPicture(): (Iterable<FocusMode>) -> FocusMode? = single(FocusMode.ContinuousFocusPicture)

fun continuousFocusVideo(): (Iterable<FocusMode>) -> FocusMode? = single(FocusMode.ContinuousFocusVideo)
