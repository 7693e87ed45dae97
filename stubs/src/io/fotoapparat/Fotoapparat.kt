// Stand-in for Fotoapparat (io.fotoapparat, not served by Maven Central), with only the members that
// SelfieActivity and the fan zone call. There is no camera here, so this is a generated one: a front and a back lens
// (only the back one has a flash) whose preview and photos are drawn frames.
package io.fotoapparat

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import io.fotoapparat.capability.Capabilities
import io.fotoapparat.characteristic.LensPosition
import io.fotoapparat.configuration.CameraConfiguration
import io.fotoapparat.configuration.UpdateConfiguration
import io.fotoapparat.error.CameraErrorListener
import io.fotoapparat.exception.camera.CameraException
import io.fotoapparat.log.Logger
import io.fotoapparat.parameter.Flash
import io.fotoapparat.parameter.Resolution
import io.fotoapparat.parameter.ScaleType
import io.fotoapparat.preview.Frame
import io.fotoapparat.preview.FrameProcessor
import io.fotoapparat.result.PendingResult
import io.fotoapparat.result.PhotoResult
import io.fotoapparat.selector.back
import io.fotoapparat.view.CameraView

class Fotoapparat internal constructor(
    private val view: CameraView,
    private val scaleType: ScaleType,
    private var lensPosition: (Iterable<LensPosition>) -> LensPosition?,
    private var configuration: CameraConfiguration,
    private val frameProcessor: FrameProcessor?,
    private val logger: Logger,
    private val errorListener: CameraErrorListener
) {
    private var lens: LensPosition? = null
    private var flash: Flash = Flash.Off

    fun isAvailable(selector: (Iterable<LensPosition>) -> LensPosition?): Boolean = selector(LENSES) != null

    fun start() {
        check(lens == null) { "Camera already started" }
        // The library opens the camera on a background thread and streams every preview frame to
        // the frame processor; this stub runs all of start on the calling thread and passes one
        // frame only: 640 by 480 NV21, 460800 bytes, with the 307200 luma bytes at 96 and the
        // chroma bytes at -128 (unsigned 128, no colour), so the frame is a flat grey.
        val selected = lensPosition(LENSES)
        if (selected == null) {
            errorListener.onError(CameraException("No lens matches the selector"))
            return
        }
        lens = selected
        flash = configuration.flashMode(flashModes(selected)) ?: Flash.Off
        logger.log("start $selected")
        view.showFrame(draw(Bitmap.createBitmap(PREVIEW.width, PREVIEW.height, Bitmap.Config.ARGB_8888), selected), scaleType)
        (frameProcessor ?: configuration.frameProcessor)?.process(
            Frame(PREVIEW, ByteArray(PREVIEW.area * 3 / 2) { if (it < PREVIEW.area) 96 else -128 }, rotation(selected)))
    }

    fun stop() {
        logger.log("stop ${checkNotNull(lens) { "Camera not started" }}")
        lens = null
    }

    fun switchTo(lensPosition: (Iterable<LensPosition>) -> LensPosition?, cameraConfiguration: CameraConfiguration) {
        val restart = lens != null
        if (restart) stop()
        this.lensPosition = lensPosition
        configuration = cameraConfiguration
        if (restart) start()
    }

    fun updateConfiguration(update: UpdateConfiguration) {
        val current = lens ?: return
        update.flashMode?.let { flash = it(flashModes(current)) ?: flash }
        logger.log("flash $flash")
    }

    fun getCapabilities(): PendingResult<Capabilities> =
        PendingResult { Capabilities(flashModes(lens ?: lensPosition(LENSES) ?: LensPosition.Front)) }

    fun takePicture(): PhotoResult {
        val current = checkNotNull(lens) { "Camera not started" }
        logger.log("takePicture $current")
        val size = configuration.photoResolution(PHOTO_SIZES) ?: PHOTO_SIZES.first()
        return PhotoResult(size, rotation(current)) { draw(it, current) }
    }

    companion object {
        private val LENSES = listOf(LensPosition.Front, LensPosition.Back)
        private val PREVIEW = Resolution(640, 480)
        private val PHOTO_SIZES = listOf(Resolution(1600, 1200), Resolution(1280, 720))

        private fun flashModes(lens: LensPosition): Set<Flash> =
            if (lens == LensPosition.Back) setOf(Flash.Off, Flash.On, Flash.Auto, Flash.Torch) else setOf(Flash.Off)

        /** Sensors sit sideways in a phone: the front one turned by 270 degrees, the back one by 90. */
        private fun rotation(lens: LensPosition) = if (lens == LensPosition.Front) 270 else 90

        /** The generated scene: one colour per lens and a light disc in the middle. */
        private fun draw(bitmap: Bitmap, lens: LensPosition): Bitmap {
            val canvas = Canvas(bitmap)
            canvas.drawColor(if (lens == LensPosition.Front) Color.rgb(57, 73, 171) else Color.rgb(0, 137, 123))
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(255, 224, 178) }
            canvas.drawCircle(bitmap.width / 2f, bitmap.height / 2f, minOf(bitmap.width, bitmap.height) / 3f, paint)
            return bitmap
        }

        /**
         * The library builds its camera from this context; this stub ignores it.
         */
        @JvmStatic
        fun with(context: Context) = FotoapparatBuilder()
    }
}

class FotoapparatBuilder internal constructor() {
    private var view: CameraView? = null
    private var scaleType = ScaleType.CenterCrop
    private var lensPosition: (Iterable<LensPosition>) -> LensPosition? = back()
    private var frameProcessor: FrameProcessor? = null
    private var logger = Logger { }
    private var errorListener = CameraErrorListener { }

    fun into(view: CameraView) = apply { this.view = view }
    fun previewScaleType(scaleType: ScaleType) = apply { this.scaleType = scaleType }
    fun lensPosition(selector: (Iterable<LensPosition>) -> LensPosition?) = apply { lensPosition = selector }
    fun frameProcessor(processor: FrameProcessor) = apply { frameProcessor = processor }
    fun logger(logger: Logger) = apply { this.logger = logger }
    fun cameraErrorCallback(listener: CameraErrorListener) = apply { errorListener = listener }

    fun build() = Fotoapparat(checkNotNull(view) { "No CameraView given" }, scaleType, lensPosition,
        CameraConfiguration.builder().build(), frameProcessor, logger, errorListener)
}
