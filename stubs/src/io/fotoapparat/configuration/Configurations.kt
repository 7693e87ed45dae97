// Stand-in for Fotoapparat (io.fotoapparat, not served by Maven Central): what a camera is asked to
// use. The generated camera (see Fotoapparat) applies the photo resolution and the flash.
package io.fotoapparat.configuration

import io.fotoapparat.parameter.Flash
import io.fotoapparat.parameter.FocusMode
import io.fotoapparat.parameter.FpsRange
import io.fotoapparat.parameter.Resolution
import io.fotoapparat.preview.FrameProcessor

class CameraConfiguration(
    val flashMode: (Iterable<Flash>) -> Flash?,
    val photoResolution: (Iterable<Resolution>) -> Resolution?,
    val frameProcessor: FrameProcessor?
) {
    class Builder {
        private var flashMode: (Iterable<Flash>) -> Flash? = { it.firstOrNull() }
        private var photoResolution: (Iterable<Resolution>) -> Resolution? = { it.firstOrNull() }
        private var frameProcessor: FrameProcessor? = null

        fun flash(selector: (Iterable<Flash>) -> Flash?) = apply { flashMode = selector }
        fun photoResolution(selector: (Iterable<Resolution>) -> Resolution?) = apply { photoResolution = selector }
        fun frameProcessor(processor: FrameProcessor) = apply { frameProcessor = processor }
        // the generated camera has no focus, fps or ISO to set
        fun focusMode(selector: (Iterable<FocusMode>) -> FocusMode?) = this
        fun previewFpsRange(selector: (Iterable<FpsRange>) -> FpsRange?) = this
        fun sensorSensitivity(selector: (Iterable<Int>) -> Int?) = this
        fun build() = CameraConfiguration(flashMode, photoResolution, frameProcessor)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

class UpdateConfiguration(val flashMode: ((Iterable<Flash>) -> Flash?)?) {
    class Builder {
        private var flashMode: ((Iterable<Flash>) -> Flash?)? = null
        fun flash(selector: (Iterable<Flash>) -> Flash?) = apply { flashMode = selector }
        fun build() = UpdateConfiguration(flashMode)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
