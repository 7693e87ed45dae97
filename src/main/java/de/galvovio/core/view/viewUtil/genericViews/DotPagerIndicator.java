/*
 * A horizontal row of dot views, one per pager page, fed by the ViewPager's scroll callbacks.
 * attach reads the adapter's page count once, capped at 15, and setPageCount rebuilds one
 * box-wrapped dot per page. setSelectedIndex animates the previous dot back to normal size and
 * half opacity, and enlarges and fades in the new one. selectedIndex and the dots list are shared
 * state, and the dots list always matches the current page count.
 */
package de.galvovio.core.view.viewUtil.genericViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager.widget.ViewPager;

import de.galvovio.core.R;
import de.galvovio.core.util.Util;
import de.galvovio.core.view.viewUtil.AndroidAnimationBuilder;

import java.util.ArrayList;
import java.util.List;

public class DotPagerIndicator extends LinearLayoutCompat implements ViewPager.OnPageChangeListener
{
    private static final float DEFAULT_SCALE_FACTOR = 1.4f;
    private static final int DEFAULT_SIZE_PX = 10;
    private static final float UNSELECTED_ALPHA = 0.5f;

    private int pageCount;
    private int selectedIndex = -1;
    /**
     * Read from the dotImageResouce attribute, falling back to the default dot drawable.
     */
    private @DrawableRes int dotResource = DEFAULT_DOT_RESOURCE;
    private int dotSizePx = 10;
    private int spacingPx = 10;
    /**
     * Target scale of the selected dot, read from the dotScaleFactor attribute.
     */
    private float scaleFactor = DEFAULT_SCALE_FACTOR;
    @NonNull
    private final List<ImageView> dots = new ArrayList<>();

    private static final @DrawableRes int DEFAULT_DOT_RESOURCE = R.drawable.page_indicator_dot;

    public DotPagerIndicator(@NonNull Context context)
    {
        this(context, null);
    }

    public DotPagerIndicator(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public DotPagerIndicator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        this.setOrientation(HORIZONTAL);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DotPagerIndicator, 0, 0);

        try {
            // Size and spacing both fall back to 10 px when the attribute is absent.
            dotSizePx = typedArray.getDimensionPixelSize(R.styleable.DotPagerIndicator_dotSize, DEFAULT_SIZE_PX);
            spacingPx = typedArray.getDimensionPixelSize(R.styleable.DotPagerIndicator_spacing, DEFAULT_SIZE_PX);
            dotResource = typedArray.getResourceId(R.styleable.DotPagerIndicator_dotImageResouce, DEFAULT_DOT_RESOURCE);
            scaleFactor = typedArray.getFloat(R.styleable.DotPagerIndicator_dotScaleFactor, DEFAULT_SCALE_FACTOR);

        } finally {
            typedArray.recycle();
        }
    }

    private @NonNull ImageView createDot()
    {
        ImageView dot = new ImageView(this.getContext());

        // These params fit the FrameLayout box that wraps the dot and center it there.
        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(dotSizePx, dotSizePx);
        layoutparams.gravity = Gravity.CENTER;

        dot.setLayoutParams(layoutparams);
        dot.setImageResource(dotResource);
        dot.setScaleType(ImageView.ScaleType.FIT_CENTER);

        return dot;
    }

    private @NonNull FrameLayout createDotInBox(int index)
    {
        FrameLayout box = new FrameLayout(this.getContext());

        ImageView dot = createDot();
        dot.setAlpha(UNSELECTED_ALPHA);
        box.addView(dot);
        dots.add(dot);

        // Each box is sized for a dot enlarged by 1.4, so a 10 px dot gets a 14 px box. Three dots
        // with 10 px spacing take 14*3 + 20 = 62 px.
        ViewGroup.MarginLayoutParams linearLayoutParams = new LinearLayoutCompat.LayoutParams(
                (int) (dotSizePx * DEFAULT_SCALE_FACTOR),
                (int) (dotSizePx * DEFAULT_SCALE_FACTOR));
        // Only boxes after the first get a leading margin, so the row has no spacing before the
        // first dot.
        if (index > 0){
            linearLayoutParams.setMargins(spacingPx, 0, 0, 0);
        }
        box.setLayoutParams(linearLayoutParams);

        return box;
    }

    public void attach(@NonNull ViewPager viewPager)
    {
        viewPager.addOnPageChangeListener(this);

        if(viewPager.getAdapter() != null) {
            // The count is read only at attach time; with 20 pages only 15 dots are built, and
            // pages from index 15 on fail the range check in setSelectedIndex, so the dots do not
            // change there.
            setPageCount(viewPager.getAdapter().getCount()<=15?viewPager.getAdapter().getCount():15);
        }
    }

    @Override
    public void onPageScrolled(int i, float offset, int pos)
    {
        //show index when we are closer to the next one as when we are to the last
        setSelectedIndex(Math.round(i + offset));
    }

    @Override
    public void onPageSelected(int i) {}

    @Override
    public void onPageScrollStateChanged(int i) {}

    void setPageCount(int pageCount)
    {
        // The dots are rebuilt only when the count actually changes.
        if(pageCount == this.pageCount) {
            return;
        }
        this.pageCount = pageCount;

        removeAllViews();
        dots.clear();
        for (int i = 0; i < pageCount; i++)
        {
            this.addView(createDotInBox(i));
        }

        // If the old selection lies beyond the new count, the range check rejects it and
        // selectedIndex stays -1 with no dot highlighted.
        int lastSelIndex = selectedIndex;
        selectedIndex = - 1; //reset so the previous index is applied again to the new dots
        setSelectedIndex(lastSelIndex);
    }

    void setSelectedIndex(int newIndex)
    {
        // Out-of-range indices, including -1 or any index while there are no dots, are ignored, as
        // is reselecting the current dot.
        boolean validIndex = (newIndex >= 0 && newIndex <= pageCount - 1);
        if (!validIndex || newIndex == selectedIndex) {
            return;
        }

        //inactivate dot
        int oldIndex = selectedIndex;
        // When nothing was selected yet, the old index -1 is clamped to 0, so dot 0 receives the
        // reset animation, which matches its starting state.
        ImageView oldDot = dots.get(Util.clamp(oldIndex, 0, dots.size()-1));
        new AndroidAnimationBuilder(oldDot)
                .scaleX(1)
                .scaleY(1)
                .ms(150)
                .alpha(UNSELECTED_ALPHA)
                .decelerate()
                .execute();

        //activate dot
        ImageView newDot = dots.get(Util.clamp(newIndex, 0, dots.size()-1));
        // The X scale runs first in 50 ms; the Y scale and full opacity come in the step after
        // then(), over 100 ms.
        new AndroidAnimationBuilder(newDot)
                .scaleX(scaleFactor)
                .ms(50)
                .then().scaleY(scaleFactor)
                .ms(100)
                .alpha(1.0f)
                .execute();

        // The index is recorded only after both animations start, so the next call resets the
        // right dot.
        selectedIndex = newIndex;
    }
}
