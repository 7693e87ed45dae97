// Stand-in for Fotoapparat (io.fotoapparat, not served by Maven Central): a camera failure.
package io.fotoapparat.exception.camera

class CameraException(message: String) : RuntimeException(message)
