package de.galvovio.core.util

import android.content.Context
import android.view.View

/**
 * Util class that takes care of the check for the status bar
 * and if it exists adds it's height as a top padding to the given view.
 */
object StatusBarUtil {

    /**
     * Util that adds the height of the status bar
     * if it exists as top padding.
     */
    fun addStatusBarHeightAsPaddingTop(view: View?) {
        view ?: return
        // The height is added to any existing top padding, so calling this twice on one view
        // doubles the offset.
        view.setPadding(
            view.paddingLeft,
            view.paddingTop + getStatusBarHeight(view.context),
            view.paddingRight,
            view.paddingBottom
        )
    }

    /**
     * Check for existence of the status bar and return it's height if it exists.
     */
    fun getStatusBarHeight(context: Context): Int {
        val statusBarHeightResId = context.resources.getIdentifier(
            "status_bar_height",
            "dimen",
            "android"
        )
        // getIdentifier returns 0 when the resource is not found, and in that case the height is
        // reported as 0.
        return if (statusBarHeightResId > 0) {
            context.resources.getDimensionPixelOffset(statusBarHeightResId)
        } else 0
    }
}
