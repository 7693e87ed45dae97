/*
 * ViewPager whose touch paging can be switched with setCanScroll. When scrolling is off, both
 * touch hooks return false without calling through, so the pager ignores swipes. It starts
 * scrollable.
 */
package de.galvovio.core.view.matchCenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class ScrollControlledViewPager extends ViewPager {
    private boolean mCanScroll = true;

    public ScrollControlledViewPager(@NonNull Context context) {
        super(context);
    }

    public ScrollControlledViewPager(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return mCanScroll && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mCanScroll && super.onTouchEvent(ev);
    }

    /**
     * Only touch input goes through the overridden hooks, so programmatic setCurrentItem calls
     * still change the page.
     */
    public void setCanScroll(boolean pCanScroll) {
        mCanScroll = pCanScroll;
    }
}
