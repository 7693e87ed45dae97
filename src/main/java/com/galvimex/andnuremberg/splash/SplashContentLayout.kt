/*
 * Animates a FrameLayout in and out. It starts invisible, and setContentShown fades and slides it
 * into place or away, but only runs an animation when the requested state differs from the last
 * one.
 */
package com.galvimex.andnuremberg.splash

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import de.galvovio.core.view.viewUtil.AndroidAnimationBuilder

class SplashContentLayout(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * Holds the last requested state. It starts false to match the invisible start, so an early
     * setContentShown(false) does nothing.
     */
    private var visibleFlag = false

    init {
        initVisibility()
    }

    fun setContentShown(visible: Boolean) {
        if (visibleFlag == visible) {
            return
        }
        visibleFlag = visible
        if (visible) {
            showContent()
        } else {
            hideContent()
        }
    }

    private fun initVisibility() {
        // Skipped in the layout editor so the content stays visible in previews.
        if (isInEditMode) {
            return
        }
        visibility = View.INVISIBLE
    }

    private fun showContent() {
        // prepareForShow first makes the view visible at alpha 0 and 100 pixels down. The step
        // after then() animates it to alpha 1 at its resting position.
        AndroidAnimationBuilder<SplashContentLayout>(this@SplashContentLayout)
            .run { prepareForShow(it) }
            .ms(1)
            .then()
            .alpha(1f)
            .translateY(0f)
            .execute()
    }

    private fun hideContent() {
        // Fades out while sliding 1000 down, and hideView, passed to runAfter, then sets the view
        // to INVISIBLE.
        AndroidAnimationBuilder<SplashContentLayout>(this@SplashContentLayout)
            .alpha(0f)
            .translateY(1000f)
            .runAfter { hideView(it) }
            .execute()
    }

    private fun prepareForShow(view: SplashContentLayout) {
        with(view) {
            visibility = View.VISIBLE
            alpha = 0f
            translationY = 100f
        }
    }

    private fun hideView(view: SplashContentLayout) {
        view.visibility = View.INVISIBLE
    }
}
