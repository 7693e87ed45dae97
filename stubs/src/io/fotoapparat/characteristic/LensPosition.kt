// Stand-in for Fotoapparat (io.fotoapparat, not served by Maven Central): the camera lenses.
package io.fotoapparat.characteristic

sealed class LensPosition {
    object Front : LensPosition()
    object Back : LensPosition()
}
