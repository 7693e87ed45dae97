// Stand-in for Fotoapparat (io.fotoapparat, not served by Maven Central): told of camera failures.
package io.fotoapparat.error

import io.fotoapparat.exception.camera.CameraException

fun interface CameraErrorListener {
    fun onError(e: CameraException)
}
