/*
 * A ViewPager whose height is always forced to 9/16 of the width it is given. It also catches
 * IllegalArgumentException from the superclass's touch interception, logs it and declines to
 * intercept.
 */
package de.galvovio.core.view.home.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import de.galvovio.core.util.L;

public class NewsImagesViewPager extends ViewPager {

    /**
     * 9 divided by 16.
     */
    private static final float RATIO_16_9 = 0.5625f;


    public NewsImagesViewPager(Context context) {
        this(context, null);
    }

    public NewsImagesViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Swallow IllegalArgumentException thrown by the view pager's touch handling
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            L.w(this, "Caught IllegalArgumentException msg: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        // Returning false after a caught exception leaves the touch event to the child views.
        return false;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Height always follows the width in a 16:9 ratio
        int layoutWidth = MeasureSpec.getSize(widthMeasureSpec);
        // A width of 1080 gives 607.5, which is truncated to 607.
        int newHeight = (int) (layoutWidth * RATIO_16_9);
        // EXACTLY makes the parent's height constraint irrelevant, so only the width decides the
        // size.
        int mHeightMeasureSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, mHeightMeasureSpec);
    }
}
