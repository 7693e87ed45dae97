/*
 * Kotlin extension functions that change a view's layout params in place and then request a new
 * layout; each does nothing when the view has no params of the needed kind.
 */
package de.galvovio.core.view.viewUtil

import android.view.View
import android.view.ViewGroup

/**
 * Sets the margins, when the view's layout params have margins.
 */
fun View.setMargin(left: Int, top: Int, right: Int, bottom: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.setMargins(left, top, right, bottom)
        // Changing the params object alone does not remeasure the view, so a layout pass is
        // requested after every change.
        requestLayout()
    }
}

fun View.setSize(size: Int) {
    layoutParams?.let {
        it.width = size
        it.height = size
        requestLayout()
    }
}

fun View.setWidth(width: Int) {
    layoutParams?.let {
        it.width = width
        requestLayout()
    }
}

fun View.setHeight(height: Int) {
    layoutParams?.let {
        it.height = height
        requestLayout()
    }
}
