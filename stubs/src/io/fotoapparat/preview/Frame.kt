// Stand-in for Fotoapparat (io.fotoapparat, not served by Maven Central): a preview frame (NV21)
// and its consumer.
package io.fotoapparat.preview

import io.fotoapparat.parameter.Resolution

class Frame(val size: Resolution, val image: ByteArray, val rotation: Int)

fun interface FrameProcessor {
    fun process(frame: Frame)
}
