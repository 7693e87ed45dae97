/*
 * A ViewPager whose swiping can be turned off. While interactionEnabled is false, both touch hooks
 * return false without reaching the pager, so the user can't page it by touch. It starts enabled.
 */
package de.galvovio.core.view.matchCarousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MatchCarouselViewPager extends ViewPager {

    private boolean interactionEnabled = true;

    public MatchCarouselViewPager(Context context) {
        super(context);
    }

    public boolean isInteractionEnabled() {
        return this.interactionEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The short-circuit skips the super call when interaction is disabled, so the pager never
        // sees the gesture at all.
        return this.interactionEnabled && MatchCarouselViewPager.super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.interactionEnabled && MatchCarouselViewPager.super.onTouchEvent(event);
    }

    public void setInteractionEnabled(boolean enabled) {
        this.interactionEnabled = enabled;
    }

    public MatchCarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
