// Stand-in for Fotoapparat (io.fotoapparat, not served by Maven Central): results that the camera
// delivers later, on the main thread.
package io.fotoapparat.result

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import io.fotoapparat.parameter.Resolution

class BitmapPhoto(@JvmField val bitmap: Bitmap, @JvmField val rotationDegrees: Int)

fun interface WhenDoneListener<in T> {
    fun whenDone(it: T?)
}

/** A value made when it is asked for: transform chains the work, whenDone runs it on the main thread. */
class PendingResult<T> internal constructor(private val make: () -> T) {

    fun <R> transform(transformer: (T) -> R): PendingResult<R> = PendingResult { transformer(make()) }

    fun whenDone(listener: WhenDoneListener<T>) {
        Handler(Looper.getMainLooper()).post { listener.whenDone(make()) }
    }

    fun whenAvailable(callback: (T?) -> Unit) = whenDone { callback(it) }
}

/** A taken picture: a bitmap at the camera's photo resolution, rotated by [rotationDegrees]. */
class PhotoResult internal constructor(
    private val size: Resolution,
    private val rotationDegrees: Int,
    private val draw: (Bitmap) -> Unit
) {
    fun toBitmap(sizeTransformer: (Resolution) -> Resolution): PendingResult<BitmapPhoto> = PendingResult {
        val target = sizeTransformer(size)
        val bitmap = Bitmap.createBitmap(target.width, target.height, Bitmap.Config.ARGB_8888)
        draw(bitmap)
        BitmapPhoto(bitmap, rotationDegrees)
    }
}
