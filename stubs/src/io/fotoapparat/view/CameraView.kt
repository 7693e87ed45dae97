// Stand-in for Fotoapparat (io.fotoapparat, not served by Maven Central): the preview view. It
// shows the frames of the generated camera.
package io.fotoapparat.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import io.fotoapparat.parameter.ScaleType

class CameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val preview = ImageView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }

    internal fun showFrame(frame: Bitmap?, scaleType: ScaleType) {
        preview.scaleType = if (scaleType == ScaleType.CenterCrop) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
        preview.setImageBitmap(frame)
    }
}
