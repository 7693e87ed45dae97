/*
 * A ViewPager that takes over a touch stream as soon as a GestureDetector sees a scroll that is
 * more horizontal than vertical. Other gestures fall through to the normal ViewPager interception.
 */
package de.galvovio.core.view.viewUtil.genericViews

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class HorizontalViewPager : ViewPager {

    /**
     * Both constructors assign this before any touch event can arrive.
     */
    private lateinit var xScrollDetector: GestureDetector

    constructor(context: Context) : super(context) {
        xScrollDetector = GestureDetector(context, XScrollDetector())
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        xScrollDetector = GestureDetector(context, XScrollDetector())
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (xScrollDetector.onTouchEvent(ev)) {
            // The event is still passed to the ViewPager so it can update its own drag tracking
            // before the gesture is claimed.
            super.onInterceptTouchEvent(ev)
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    // Reports a scroll only when it is more horizontal than vertical
    internal inner class XScrollDetector : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // A scroll step of distanceX 10 and distanceY 4 returns true, while equal distances
            // return false.
            return Math.abs(distanceX) > Math.abs(distanceY)
        }
    }

}
