/*
 * Shows one dot for each page of a ViewPager's adapter, in a horizontal, centred row, and animates
 * the dots as the pager scrolls. setViewPager drives the setup: setUpDots inflates the dots, and
 * setUpDotsAnimators installs a page change listener that widens and recolours dots from the
 * scroll offset. setUpViewPager then registers a DataSetObserver that reruns all three steps when
 * the adapter's data changes. The dots list and currentPage are shared between the dot builder and
 * the listener, so the dots must exist before the listener looks them up by page index.
 */
package de.galvovio.core.view.viewUtil.genericViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import de.galvovio.core.EbApplication;
import de.galvovio.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides a way to show a nice little dot ViewPager indicator.
 */
public class DotViewPagerIndicator extends LinearLayout
{
    /**
     * Width of a settled selected dot relative to its base size; at offset 0 the selected dot is
     * dotSize * 1.2, so 16 px becomes 19 px after the int cast.
     */
    public static final float DOTS_WIDTH_FACTOR = 1.2f;

    /**
     * Dot image views in page order; index i belongs to adapter item i, which the listener relies
     * on when it looks dots up by page.
     */
    private List<ImageView> dots;
    private ViewPager viewPager;

    private boolean dotsClickable;
    private boolean isGoingBackPossible;
    private int dotsColorSelected;
    private int dotsColorDefault;
    private float dotSize;
    private float dotsWidthFactor;

    /**
     * Page whose dot is treated as the widened one; taken from the pager when the listener is
     * built and moved by the listener while scrolling.
     */
    private int currentPage;
    /**
     * Kept so the listener can be removed before a new one is added, so rebuilding never leaves
     * two of this view's listeners on a pager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Adapter the observer is registered on; used to skip registering twice on the same adapter
     * and to unregister from a replaced one.
     */
    private PagerAdapter observedAdapter;
    private DataSetObserver dataSetObserver;

    public DotViewPagerIndicator(Context context)
    {
        super(context);
        init(context, null);
    }

    public DotViewPagerIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public DotViewPagerIndicator(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs)
    {
        removeViewsIfNeeded();
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        DisplayMetrics metrics  = context.getResources().getDisplayMetrics();
        // Base dot size of 8 dp in pixels, e.g. 16 px at density 2.
        dotSize = 8 * metrics.density;
        //default if no attribute is set or no attribute set is found.
        dotsWidthFactor = DOTS_WIDTH_FACTOR;

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.DotViewPagerIndicator,
                0, 0);

        dotsColorSelected = ContextCompat.getColor(EbApplication.getInstance(), R.color.viewpager_indicator_dot_color_highlighted);
        dotsColorDefault = ContextCompat.getColor(EbApplication.getInstance(), R.color.viewpager_indicator_dot_color);

        // Recycled in finally so the TypedArray is returned even if reading the attribute throws.
        try {
            dotsWidthFactor = a.getDimension(R.styleable.DotViewPagerIndicator_sizeDotsFloat, DOTS_WIDTH_FACTOR);
        } finally {
            a.recycle();
        }

        dotsClickable = false;

        setUpCircleColors(dotsColorSelected);
    }

    /**
     * Removes all views from this view group to get a fresh start.
     */
    private void removeViewsIfNeeded()
    {
        if(getChildCount() > 0)
            removeAllViews();
    }

    /**
     * Recolours every existing dot; does nothing before the dots are built, and dots created later
     * still start with dotsColorDefault.
     */
    private void setUpCircleColors(int colorToSet)
    {
        if(dots != null) {
            for (ImageView imageView : dots) {
                ((GradientDrawable)imageView.getBackground()).setColor(colorToSet);
            }
        }
    }

    private void setUpDots()
    {
        // Clears the previous dots so a rebuild after a data change does not append a second row.
        removeViewsIfNeeded();

        // Without a pager or adapter the indicator stays empty.
        if(viewPager == null || viewPager.getAdapter() == null)
            return;

        dots = new ArrayList<>();
        for(int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            // Inflated without attaching so the row gets LayoutParams from this layout but is
            // added explicitly below; the dot is its child with id indicatorDot.
            View parentView = LayoutInflater.from(getContext()).inflate(R.layout.viewpager_indicator_layout, this, false);

            ImageView dot = parentView.findViewById(R.id.indicatorDot);
            ((GradientDrawable)dot.getBackground()).setColor(dotsColorDefault);
            // The width is forced to the base size while the height comes from the inflated
            // layout; a corner radius of half the base size rounds the dot.
            dot.getLayoutParams().width = (int)dotSize;
            ((GradientDrawable)dot.getBackground()).setCornerRadius(dotSize / 2);

            final int position = i;
            parentView.setOnClickListener(view -> {
                if(dotsClickable && viewPager != null && viewPager.getAdapter() != null){
                    // The adapter may have shrunk since this listener was made, so the index is
                    // checked against the current count; clicks do nothing unless
                    // setDotsClickable(true) was called.
                    if(position < viewPager.getAdapter().getCount()) {
                        viewPager.setCurrentItem(position, true);
                    }
                }
            });

            dots.add(dot);
            addView(parentView);
        }
    }

    private void setUpDotsAnimators()
    {
        // Removing the old listener first keeps a rebuild from stacking listeners on the same
        // pager.
        if(viewPager != null && pageChangeListener != null)
            viewPager.removeOnPageChangeListener(pageChangeListener);
        // With no items there is no dot at currentPage to index, so no listener is installed.
        if(viewPager == null || viewPager.getAdapter() == null || viewPager.getAdapter().getCount() <= 0)
            return;

        currentPage = viewPager.getCurrentItem();

        pageChangeListener = new ViewPager.OnPageChangeListener() {

            private int lastPage;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixel) {

                // Posted to the pager's message queue so the dot layout changes run after the
                // scroll callback returns.
                viewPager.post(() -> handleChangingDots(position, positionOffset));
            }

            // position is the left-hand page of the scroll and positionOffset its fraction toward
            // the next page. First the active page moves: when the scroll settles on another page
            // or passes currentPage going forward, the old dot is reset to base width and
            // currentPage follows, and a jump of more than one page resets that dot and falls back
            // to lastPage. Then "from" and "to" are picked, with fromWidth largest at offset 0 and
            // toWidth at offset 1.
            private void handleChangingDots(int position, float positionOffset)
            {
                if((position != currentPage && positionOffset == 0) || currentPage < position){
                    setDotWidth(dots.get(currentPage), (int)dotSize, dotsColorSelected);
                    currentPage = position;
                }

                if(Math.abs(currentPage - position) > 1){
                    setDotWidth(dots.get(currentPage), (int)dotSize, dotsColorDefault);
                    currentPage = lastPage;
                }

                ImageView from = dots.get(currentPage);
                ImageView to = null;

                // Forward case: the next dot, if any, becomes "to"; on the last page "to" stays
                // null and only "from" is sized.
                if(currentPage == position && currentPage + 1 < dots.size())
                    to = dots.get(currentPage + 1);
                else if(currentPage > position) {
                    to = from;
                    from = dots.get(currentPage - 1);
                }

                // Example with dotSize 16, factor 1.2 and offset 0.25: fromWidth = 16 + 3.2 * 0.75
                // = 18 after the cast, toWidth = 16 + 3.2 * 0.25 = 16.
                final int fromWidth = (int)(dotSize + (dotSize * (dotsWidthFactor - 1) * (1 - positionOffset)));
                final int toWidth = (int)(dotSize + (dotSize * (dotsWidthFactor - 1) * positionOffset));

                setDotWidth(from, fromWidth, dotsColorSelected);
                if(to != null)
                    setDotWidth(to, toWidth, dotsColorDefault);

                // Remembered so a jump over several pages can restore the previous active page.
                lastPage = position;
            }

            private void setDotWidth(@Nullable ImageView imageView, int dotWidth, int color)
            {
                if(imageView == null)
                    return;
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // Height moves by the same amount as the width, keeping their difference from the
                // inflated layout; e.g. 16 x 20 widened to 19 becomes 19 x 23.
                params.height = params.height + dotWidth - params.width;
                params.width = dotWidth;
                imageView.setLayoutParams(params);

                ((GradientDrawable) imageView.getBackground()).setColor(color);
            }

            @Override
            public void onPageSelected(int position) {}

            @Override
            public void onPageScrollStateChanged(int state) {}
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Static helpers the adapter observer calls with the outer instance.
     */
    private static void refreshDots(DotViewPagerIndicator dotViewPagerIndicator) { dotViewPagerIndicator.setUpDots(); }
    private static void refreshDotsAnimators(DotViewPagerIndicator dotViewPagerIndicator) { dotViewPagerIndicator.setUpDotsAnimators(); }
    private static void refreshViewPager(DotViewPagerIndicator dotViewPagerIndicator) { dotViewPagerIndicator.setUpViewPager(); }

    private void setUpViewPager()
    {
        // Registers only when the adapter differs from the observed one, so repeated calls for the
        // same adapter add no second observer; the old adapter's observer is removed first.
        if(viewPager.getAdapter() != null && viewPager.getAdapter() != observedAdapter){
            if(observedAdapter != null)
                observedAdapter.unregisterDataSetObserver(dataSetObserver);
            observedAdapter = viewPager.getAdapter();
            dataSetObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    // The dots are rebuilt before the listener so the listener reads the new dots
                    // list.
                    refreshDots(DotViewPagerIndicator.this);
                    refreshDotsAnimators(DotViewPagerIndicator.this);
                    refreshViewPager(DotViewPagerIndicator.this);
                }
            };
            observedAdapter.registerDataSetObserver(dataSetObserver);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setDotsClickable(boolean dotsClickable)
    {
        this.dotsClickable = dotsClickable;
    }

    public void setPointsColor(int pointsColor)
    {
        setUpCircleColors(pointsColor);
    }

    public void setViewPager(ViewPager viewPager)
    {
        // Detaches the listener from the previous pager so it stops resizing these dots; then
        // dots, listener and observer are set up in that order.
        if(this.viewPager != null && pageChangeListener != null)
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        this.viewPager = viewPager;
        setUpDots();
        setUpDotsAnimators();
        setUpViewPager();
    }
}
