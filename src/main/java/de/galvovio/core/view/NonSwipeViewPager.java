/*
 * Adds a lock flag to a ViewPager. While the flag is set, the pager refuses touch gestures and
 * reports that it cannot scroll horizontally, so the user cannot swipe between pages. The flag
 * starts unlocked and is toggled through setSwipeLocked.
 */
package de.galvovio.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Custom {@link ViewPager} whose lateral scroll can be locked.
 */
public class NonSwipeViewPager extends ViewPager {

    /**
     * False by default, so a new pager swipes normally until it is locked.
     */
    private boolean swipeLocked;

    public NonSwipeViewPager(Context context) {
        super(context);
    }

    public NonSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Short-circuits to false while locked, so any caller asking whether the pager can scroll
        // in either direction gets no.
        return !swipeLocked && super.canScrollHorizontally(direction);
    }

    public boolean getSwipeLocked() {
        return swipeLocked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Ignore touches while swiping is locked
        return !swipeLocked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Ignore touches while swiping is locked
        return !swipeLocked && super.onTouchEvent(ev);
    }

    /**
     * Locking only changes touch handling and canScrollHorizontally; ViewPager's own page-changing
     * methods are not overridden here and keep working.
     */
    public void setSwipeLocked(boolean swipeLocked) {
        this.swipeLocked = swipeLocked;
    }
}
