// Stand-in for Fotoapparat (io.fotoapparat, not served by Maven Central): the camera parameters
// that SelfieActivity names.
package io.fotoapparat.parameter

sealed class Flash {
    object Off : Flash()
    object On : Flash()
    object Auto : Flash()
    object AutoRedEye : Flash()
    object Torch : Flash()
}

sealed class FocusMode {
    object AutoFocus : FocusMode()
    object ContinuousFocusPicture : FocusMode()
    object ContinuousFocusVideo : FocusMode()
}

enum class ScaleType { CenterCrop, CenterInside }

data class Resolution(val width: Int, val height: Int) {
    val area: Int get() = width * height
}

data class FpsRange(val min: Int, val max: Int)
