/*
 * Holds one shared minimum height, default 0, and applies it to a container's G child.
 */
package com.galvimex.andnuremberg.util

import android.view.View
import com.galvimex.andnuremberg.R

object HeaderBackgroundUtils {
    var minHeight = 0

    fun applyMinHeight(container: View) {
        container.findViewById<View>(R.id.G).minimumHeight = minHeight
    }
}
