/*
 * Draws a horizontal strip of navigation items plus a moving selection indicator and keeps both in
 * step with a ViewPager through the page-change callbacks. The adapter supplies one view per item
 * and one indicator per row. Each row of items is a LinearLayout kept in contentViewGroups, and
 * each indicator is kept in selectionViews. onPageScrolled interpolates the indicator's position
 * and width, marks the selected item and scrolls so that item sits centered, while dispatchDraw
 * places rows and indicators by translation. Touch dragging and flinging change only the scroll
 * offset; in circular mode rows are tiled left and right so the strip wraps without end.
 */
package de.galvovio.core.view.viewUtil.genericViews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import de.galvovio.core.R;
import de.galvovio.core.util.L;
import de.galvovio.core.util.Util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"NullableProblems", "ViewConstructor"})
public class CompassNavigationView extends FrameLayout implements ViewPager.OnPageChangeListener {
    // Compile-time switch; it is not read anywhere below.
    private static final   boolean                   DEBUG            = false;
    // Shared fallback with all margins zero, returned by getMarginLayoutParams for views without
    // MarginLayoutParams; callers only read it, since a write would affect every such lookup.
    private static final   MarginLayoutParams        emptyMarginLayoutParams = new MarginLayoutParams(0, 0);

    @Nullable
    private ICompassNavigationViewAdapter adapter;
    // Rows of navigation views, each holding one child per adapter item in adapter order; index 0
    // is the reference row for every width, child and position measurement.
    @NonNull
    private List<LinearLayout>       contentViewGroups   = new ArrayList<>(2);
    // Indicator views, one added per row by addContentGroup, so the list grows with
    // contentViewGroups in circular mode.
    @NonNull
    private List<View>               selectionViews      = new ArrayList<>();
    // Rebuilds everything when adapter data changes: the old rows and indicators are dropped, then
    // two fresh copies are added so a second row exists for wrapping before the first draw.
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateViews();
            addContentGroup();
            addContentGroup();
        }
    };
    @NonNull
    private TouchState               touchState          = TouchState.IDLE;
    private ViewConfiguration viewConfiguration;
    @NonNull
    private                 Scroller                 flingScroller;
    @Nullable
    private VelocityTracker          velocityTracker;
    private boolean                 initialPageSyncLeft = false;
    // Pointer id whose x drives panning; -1 means no gesture is being tracked.
    private         int                      activePointerId     = -1;
    private         PointF                   touchDownPoint      = new PointF();
    // Integer.MIN_VALUE marks that no previous x exists yet, so the next scroll() call only
    // records a position instead of moving.
    private         int                      lastX               = Integer.MIN_VALUE;
    // Each navigation view carries its item index as a tag, set in addJustContent; tapping the
    // item that is already selected asks the adapter to scroll to the top, and any other item asks
    // it to switch page.
    private OnClickListener onNavigationViewClickedListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (adapter == null) {
                return;
            }
            int index = (int) v.getTag();
            if (index == lastSelectedIndex) {
                adapter.scrollToTop(index);
            } else {
                adapter.scrollToPage(index);
            }
        }
    };

    // these are updated in onPageScrolled() and used in dispatchDraw()
    private         int                      selectedPosition       = -1;
    private         float                    selectedPositionOffset = -1f;
    // Index last marked selected by setSubViewsSelected; invalidateViews resets it to -1 so no tap
    // is treated as a repeat tap after a rebuild.
    private int lastSelectedIndex     = -1;
    // Indicator x offset and width inside one row, in row coordinates, computed by
    // recomputeBasicIndicatorPositions; -1 until the first computation.
    private         int                      baseIndicatorPosition  = -1;
    private         int                      baseIndicatorWidth     = -1;

    // Both are read from XML attributes in readAttributes, which overwrites these defaults with
    // its own (circular on, gravity CENTER).
    private boolean  circularMode        = false;
    private int nonCircularGravity = 0;

    public CompassNavigationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes must be read before setup so circularMode and nonCircularGravity are set
        // before any scroll clamping runs.
        readAttributes(context, attrs);
        setup(context);
    }

    public CompassNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        setup(context);

    }

    // Reads the circular flag (default true) and the non-circular gravity (default CENTER). An
    // exception only logs a warning and leaves the defaults, and the TypedArray is recycled in
    // every case.
    private void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CompassNavigationView);
        try {
            this.circularMode = a.getBoolean(R.styleable.CompassNavigationView_circlify,true);
            this.nonCircularGravity = a.getInt(R.styleable.CompassNavigationView_non_circle_gravity,
                    CompassNavigationView.NonCircularGravity.CENTER);
        } catch (Exception e) {
            L.wOnce(this, "Caught exception when reading attributes: "+e);
            L.wOnce(this, "Investigate! The layout may be wrong now!");
        } finally {
            a.recycle();
        }
    }

    // Builds one row containing a fresh navigation view for every adapter item and adds it as a
    // child; without an adapter nothing happens.
    private void addJustContent() {
        if (this.adapter == null) {
            return;
        }

        LinearLayout contentGroup = new LinearLayout(getContext());
        contentGroup.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        contentGroup.setOrientation(LinearLayout.HORIZONTAL);

        for (int i = 0; i < adapter.getItemCount(); i++) {
            View subView = this.adapter.getNavigationView(i, null, contentGroup);
            subView.setOnClickListener(this.onNavigationViewClickedListener);
            // The boxed index is what the click listener casts back to int.
            subView.setTag(Integer.valueOf(i));
            contentGroup.addView(subView);
        }
        contentViewGroups.add(contentGroup);
        addView(contentGroup);
    }

    // Adds one row and, if the adapter returns one, its matching indicator.
    private void addContentGroup() {
        addJustContent();

        View selectionIndicator = adapter != null ? adapter.getSelectionIndicatorView(this) : null;
        if (selectionIndicator != null) {
            selectionIndicator.setLayoutParams(new FrameLayout
                    .LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // Pivot at the left edge, so any scaling keeps the left edge in place.
            selectionIndicator.setPivotX(0);
            // The indicator joins the view tree later through post. The contains check skips it if
            // invalidateViews cleared the list first, and index 0 puts it before the rows in child
            // order, so FrameLayout draws it underneath them.
            post(() -> {
                if (selectionViews.contains(selectionIndicator)) {
                    addView(selectionIndicator, 0);
                }
            });

            selectionViews.add(selectionIndicator);
        }
    }

    // Removes every row and indicator from both the layout and the bookkeeping lists, leaving the
    // view empty until addContentGroup runs again.
    private void invalidateViews() {
        for (ViewGroup viewGroup : contentViewGroups) {
            removeView(viewGroup);
        }
        contentViewGroups.clear();
        for (View v : selectionViews) {
            removeView(v);
        }
        selectionViews.clear();
        lastSelectedIndex = -1;
    }

    private void setup(Context context) {
        invalidateViews();

        this.viewConfiguration = ViewConfiguration.get(context);
        this.flingScroller = new Scroller(context);

        setClickable(true);
        setFocusableInTouchMode(true);
    }

    // Each ViewPager scroll step cancels any user pan or fling, so the pager always wins over
    // manual scrolling. It then stores the position modulo the item count, recomputes indicator
    // geometry, marks the selected item and shifts the scroll so the interpolated item center
    // lands in the view's center.
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (touchState != TouchState.IDLE) {
            setTouchState(TouchState.IDLE);
        }
        recycleVelocityTracker();
        flingScroller.forceFinished(true);

        selectedPosition = computeBasePositionFromServerPosition(position);
        selectedPositionOffset = positionOffset;
        if (adapter == null || this.contentViewGroups.size() <= 0) {
            return;
        }
        ViewGroup firstContentViewGroup = this.contentViewGroups.get(0);
        // Skips all geometry while the reference row does not yet hold one child per item, because
        // child indices would not match positions.
        if (firstContentViewGroup.getChildCount() != this.adapter.getItemCount()) {
            return;
        }

        recomputeBasicIndicatorPositions();

        setSubViewsSelected();

        // measure, layout, reposition happens automagically when the scroll offset changes
        // so now that everything is in place, we can adjust the scroll offset so that we
        // have no unnecessary delta while traversing the items
        int smallestDelta = findClosestScrollDeltaSelection();
        setScrollX(getScrollX() + smallestDelta);

        ViewCompat.postInvalidateOnAnimation(this);
    }


    // Returns how far to change scrollX so the point between the selected item and the next one,
    // at the current offset, lands in the view's horizontal center. Any missing adapter, empty
    // row, zero width or negative position gives 0.
    private int findClosestScrollDeltaSelection() {
        if (contentViewGroups.isEmpty() || adapter== null) {
            return 0;
        }
        ViewGroup firstContentViewGroup = contentViewGroups.get(0);
        if (firstContentViewGroup.getChildCount() != adapter.getItemCount()) {
            return 0;
        }
        if (firstContentViewGroup.getChildCount() < 1) {
            return 0;
        }
        int viewGroupWidth = firstContentViewGroup.getWidth();
        if (viewGroupWidth <= 0) {
            return 0;
        }
        if (this.selectedPosition < 0) {
            return 0;
        }
        View baseSubView = firstContentViewGroup.getChildAt(selectedPosition);
        // Modulo wraps the last item's neighbour to the first, e.g. position 4 of 5 pairs with
        // child 0.
        View nextSubView = firstContentViewGroup.getChildAt((selectedPosition + 1) % firstContentViewGroup.getChildCount());

        // Center-to-center distance from this item to the next: widths 80 and 120 with margins 10
        // and 10 give 40 + 60 + 20 = 120.
        int interSubviewDistance = (baseSubView.getWidth() + nextSubView.getWidth()) / 2 + getRightMargin(baseSubView)
                + getLeftMargin(nextSubView);
        // Target point in row coordinates, e.g. left 100, width 80, offset 0.5, distance 120 give
        // 100 + 40 + 60 = 200.
        int pixelOffset = (int) (baseSubView.getLeft() + baseSubView.getWidth() / 2 + selectedPositionOffset * interSubviewDistance);


        // The absolute scroll position corresponding to the pixel at the view's center.
        // This might be outside [0, viewGroupWidth].
        int viewCenterPositionProjectedInCycle = (getWidth() / 2 + getScrollX()) % viewGroupWidth;
        // viewCenterPositionProjectedInCycle might be outside [0, viewGroupWidth] which is not what we actually
        // need. We need the value where viewCenterPositionProjectedInCycle translated to the "positive"
        // position by viewGroupWidth.
        if (viewCenterPositionProjectedInCycle < 0) {
            // Example: view width 400, scrollX -300, row width 1000 gives (200 - 300) % 1000 =
            // -100, moved to 900.
            viewCenterPositionProjectedInCycle = viewCenterPositionProjectedInCycle + viewGroupWidth;
        }
        int scrollDeltaOfPixelSeenInCenterToTargetPixel =
                pixelOffset - viewCenterPositionProjectedInCycle;

        if (circularMode) {
            // In circular mode the target can be reached in either direction, so a delta larger
            // than half a row is replaced by the shorter way around: row 1000 turns +700 into -300
            // and -600 into +400.
            if (Math.abs(scrollDeltaOfPixelSeenInCenterToTargetPixel) > viewGroupWidth / 2) {
                // smallest delta is the other way around
                if (scrollDeltaOfPixelSeenInCenterToTargetPixel > 0) {
                    scrollDeltaOfPixelSeenInCenterToTargetPixel = -(viewGroupWidth - scrollDeltaOfPixelSeenInCenterToTargetPixel);
                } else {
                    scrollDeltaOfPixelSeenInCenterToTargetPixel = viewGroupWidth - Math.abs
                            (scrollDeltaOfPixelSeenInCenterToTargetPixel);
                }
            }
        } else {
            // Without wrapping, the delta is limited so scrollX plus the delta stays between 0 and
            // row width minus view width.
            scrollDeltaOfPixelSeenInCenterToTargetPixel = Util.clamp(scrollDeltaOfPixelSeenInCenterToTargetPixel,
                    -getScrollX(), viewGroupWidth - getWidth() - getScrollX());
        }
        return scrollDeltaOfPixelSeenInCenterToTargetPixel;
    }

    private static int getBottomMargins(@Nullable View subView) {
        //noinspection ConstantConditions
        return getMarginLayoutParams(subView).bottomMargin;
    }

    // Returns the view's own MarginLayoutParams when it has them, otherwise the shared all-zero
    // instance, so the margin helpers never return null.
    @NonNull
    private static MarginLayoutParams getMarginLayoutParams(@Nullable View subView) {
        if (subView != null && subView.getLayoutParams() != null
                && subView.getLayoutParams() instanceof MarginLayoutParams) {
            return (MarginLayoutParams) subView.getLayoutParams();
        }
        return emptyMarginLayoutParams;
    }

    private static int getLeftMargin(@Nullable View subView) {
        //noinspection ConstantConditions
        return getMarginLayoutParams(subView).leftMargin;
    }

    private static int getRightMargin(@Nullable View subView) {
        //noinspection ConstantConditions
        return getMarginLayoutParams(subView).rightMargin;
    }

    // Only a real position change resets the offset to 0; a repeated selection keeps the offset
    // from the latest onPageScrolled.
    @Override
    public void onPageSelected(int position) {
        int currSubviewPosition = computeBasePositionFromServerPosition(position);
        if (selectedPosition != currSubviewPosition) {
            selectedPosition = currSubviewPosition;
            selectedPositionOffset = 0f;
        }
    }

    // Maps the pager position into item range, e.g. position 12 with 5 items gives 2; with no
    // adapter or no items the position passes through unchanged.
    private int computeBasePositionFromServerPosition(int position) {
        return adapter != null && adapter.getItemCount() > 0 ? position % adapter.getItemCount() : position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureSpec = MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED);
        for (ViewGroup subViewGroup : contentViewGroups) {
            subViewGroup.measure(measureSpec, heightMeasureSpec);
        }

        // Height used when no row exists yet.
        int minHeightFromContentViews = 50;
        if (contentViewGroups.size() > 0) {
            LinearLayout viewToMeasure = contentViewGroups.get(0);
            minHeightFromContentViews = viewToMeasure.getMeasuredHeight();
            if (viewToMeasure.getLayoutParams() instanceof MarginLayoutParams) {
                minHeightFromContentViews = minHeightFromContentViews
                        + ((MarginLayoutParams) viewToMeasure.getLayoutParams()).topMargin
                        + ((MarginLayoutParams) viewToMeasure.getLayoutParams()).bottomMargin;
            }
        }

        // Every indicator is forced to the exact height of the reference row, including its
        // vertical margins.
        int exactHeightMeasurementSpec = MeasureSpec.makeMeasureSpec(minHeightFromContentViews,
                MeasureSpec.EXACTLY);

        for (View selectionView : selectionViews) {
            selectionView.measure(MeasureSpec.makeMeasureSpec
                            (selectionView.getLayoutParams().width, MeasureSpec.EXACTLY),
                    exactHeightMeasurementSpec);
        }
        int measuredHeight = minHeightFromContentViews;
        int measuredHeightWithPadding = measuredHeight + getPaddingTop() + getPaddingBottom();
        // Width is always the size from the parent's spec, whatever its mode; height is the row
        // height plus vertical padding.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), measuredHeightWithPadding);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Reapplies the last pager state once children have their laid-out sizes, so indicator
        // geometry and centering use real widths.
        onPageScrolled(selectedPosition,selectedPositionOffset,0);
    }

    // Rows and indicators are repositioned on each frame before the children draw, so any scrollX
    // change is reflected in the same frame.
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (circularMode) {
            repositionViewsForCircularMode();
        } else {
            repositionViewsForBoringMode();
        }
        super.dispatchDraw(canvas);
    }

    // Non-circular mode shows a single row at its natural position, so only the first indicator is
    // placed.
    private void repositionViewsForBoringMode() {
        if (contentViewGroups.size() < 1 || selectionViews.size() < 1) {
            return;
        }
        placeSelector(selectionViews.get(0));
    }

    // Width is changed only when both the drawn width and the requested width differ from the
    // computed one, which avoids a layout request on each frame; the x position is applied by
    // translation.
    private void placeSelector(View selector) {
        if (selector.getWidth() != this.baseIndicatorWidth && selector.getLayoutParams().width != this.baseIndicatorWidth) {
            selector.getLayoutParams().width = this.baseIndicatorWidth;
            selector.requestLayout();
        }
        selector.setTranslationX(this.baseIndicatorPosition);
    }

    /**
     * layout children.
     * translates the elements when we move too far to the left/right, so
     * there is always a textGroup (= child) on the screen
     */
    private void repositionViewsForCircularMode() {
        // The reference row is translated to the start of the row-width cycle that holds the
        // view's center. The other rows go one width to its left or right, the next free cycle
        // each time, wherever the viewport still has a gap. More rows are added when the right
        // side is not yet covered. Indicators follow their rows at baseIndicatorPosition.
        if (contentViewGroups.size() < 1) {
            return;
        }
        int center = getWidth() / 2;

        LinearLayout firstTextGroup = contentViewGroups.get(0);

        int viewGroupWidth = firstTextGroup.getWidth();
        if (viewGroupWidth <= 0) {
            return;
        }
        // snap to the start of the cycle containing the view's center
        float x = (center + getScrollX()) / viewGroupWidth * viewGroupWidth;
        // Integer division truncates toward zero, so for a negative scrollX one more row width is
        // subtracted.
        if (getScrollX() < 0) {
            x -= viewGroupWidth;
        }
        firstTextGroup.setTranslationX(x);

        float translateX = x + viewGroupWidth;
        float leftX = x;
        for (int i = 1; i < contentViewGroups.size(); i++) {
            LinearLayout textGroupToBeArranged = contentViewGroups.get(i);
            // If the left edge of the rows placed so far is still right of the viewport's left
            // edge, this row fills the gap on the left; otherwise it extends the chain to the
            // right.
            if (leftX > getScrollX()) {
                leftX -= viewGroupWidth;
                textGroupToBeArranged.setTranslationX(leftX);
            } else {
                textGroupToBeArranged.setTranslationX(translateX);
                translateX += viewGroupWidth;
            }
        }
        if (translateX < getScrollX() + getWidth()) {
            // The rightmost row ends before the viewport's right edge, so another row and
            // indicator are added, and the next draw places them.
            addContentGroup();
        }

        int selectorIndex;
        // Indicators are first placed in the reference cycle and cycles to its right, stopping at
        // the first one that starts beyond the right edge of the viewport.
        for (selectorIndex = 0; selectorIndex < selectionViews.size(); selectorIndex++) {
            float relX = x + selectorIndex * viewGroupWidth;
            relX += this.baseIndicatorPosition;
            if (relX > getScrollX() + getWidth()) {
                break;
            }
            View selector = selectionViews.get(selectorIndex);
            selector.setTranslationX(relX);
            selector.layout(0, 0, this.baseIndicatorWidth, selector.getMeasuredHeight());
        }
        // Indicators still unplaced go into cycles to the left of the reference row, one row width
        // further left each time.
        for (int i = 1; selectorIndex < selectionViews.size(); i++, selectorIndex++) {
            float relX = x - i * viewGroupWidth;
            relX += this.baseIndicatorPosition;
            View selector = selectionViews.get(selectorIndex);
            selector.setTranslationX(relX);
            selector.layout(0, 0, this.baseIndicatorWidth, selector.getMeasuredHeight());
        }
    }

    // Interpolates the indicator between the selected item and the next one by the pager offset.
    // Example: left 100, width 80, margins 10 and 10, next width 120, offset 0.5 give position 100
    // + 0.5 * 100 = 150 and width 80 + 0.5 * 40 = 100.
    private void recomputeBasicIndicatorPositions() {
        if (this.contentViewGroups.isEmpty() || selectionViews.isEmpty() || adapter == null) {
            return;
        }
        ViewGroup firstView = contentViewGroups.get(0);
        if (firstView.getChildCount() < selectedPosition) {
            return;
        }
        if (firstView.getChildCount() < 1) {
            return;
        }
        if (this.selectedPosition < 0) {
            return;
        }
        View baseChild = firstView.getChildAt(this.selectedPosition);
        View nextChild = firstView.getChildAt((this.selectedPosition + 1) % firstView.getChildCount());
        int baseWidth = baseChild.getWidth();
        int nextWidth = nextChild.getWidth();

        this.baseIndicatorPosition = (int) (baseChild.getLeft()
                + this.selectedPositionOffset * (baseWidth + getRightMargin(baseChild)
                + getLeftMargin(nextChild)));

        this.baseIndicatorWidth = (int) (baseWidth + (nextWidth - baseWidth)*this.selectedPositionOffset);
    }

    // Moves the content by the finger's x change since the last call; it only acts while PANNING,
    // and otherwise logs and returns.
    private void scroll(int currentX) {
        if (touchState != TouchState.PANNING) {
            // this method assumes us to be in panning mode.
            // if it is not right, this call is probably a bug
            L.w("scrolling although not in panning mode! This is probably a bug! Aborted!");
            return;
        }
        if (lastX != Integer.MIN_VALUE) {
            int deltaX = currentX - lastX;
            // the content moves against the finger delta, like in ViewPager
            setScrollX(getScrollX() - deltaX);
        }
        // the repositioning itself happens during dispatchDraw
        lastX = currentX;
    }

    // The item nearest the interpolated position is selected, wrapping with the item count:
    // position 4, offset 0.6 and 5 items give (4 + 1) % 5 = 0. The same index is marked in every
    // row copy.
    private void setSubViewsSelected() {
        if (adapter == null || adapter.getItemCount() < 1) {
            return;
        }

        int selectedIndex = (selectedPosition + Math.round(selectedPositionOffset)) % adapter.getItemCount();
        lastSelectedIndex = selectedIndex;
        for (ViewGroup contentGroup: contentViewGroups) {
            for (int j = 0; j < contentGroup.getChildCount(); j++) {
                contentGroup.getChildAt(j).setSelected(j == selectedIndex);
            }
        }
    }

    // Turns a touch into a pan once the finger has moved farther than the system touch slop from
    // the down point. The parent is then told not to intercept, and the first scroll() call
    // records only the x because lastX still holds the sentinel, so the slop distance is not
    // applied as a jump.
    private boolean startScrolling(int currentX) {
        float dist = currentX - touchDownPoint.x;
        boolean thresholdExceeded = Math.abs(dist) > viewConfiguration.getScaledTouchSlop();
        if (thresholdExceeded) {
            setTouchState(TouchState.PANNING);
            disallowParentTouchInterception();
            scroll(currentX);
            return true;
        }
        return false;
    }

    private void disallowParentTouchInterception() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private void allowParentTouchInterception() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }



    // Velocity is negated because scrollX moves opposite to the finger; the bounds are unlimited,
    // and setScrollX applies any clamping as the fling advances in computeScroll.
    private void startFlinging(float velocity) {
        flingScroller.fling(getScrollX(), 0, -(int) velocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer
                .MIN_VALUE, Integer.MAX_VALUE);

        ViewCompat.postInvalidateOnAnimation(this);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    // Intercepts from the children only when a drag passes the touch slop, or when a down arrives
    // during a fling, so taps still reach the navigation views while drags and fling stops come to
    // onTouchEvent.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        flingScroller.forceFinished(true);
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // lastX is reset so the first scroll of a new gesture starts from this touch and
                // not from the previous one.
                activePointerId = event.getPointerId(event.getActionIndex());

                touchDownPoint.set(event.getX(), event.getY());
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(event);
                lastX = Integer.MIN_VALUE;
                if (touchState == TouchState.FLINGING) {
                    // While flinging in panning mode, interrupt and prevent subviews from being touched.
                    return true;
                }

                setTouchState(TouchState.TOUCHED_DOWN);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (touchState == TouchState.TOUCHED_DOWN) {
                    int pointerIndex = event.findPointerIndex(activePointerId);
                    // If the tracked pointer is no longer in the event, the first pointer takes
                    // over.
                    if (pointerIndex == -1) {
                        pointerIndex = 0;
                        activePointerId = event.getPointerId(pointerIndex);
                    }
                    int x = (int) event.getX(pointerIndex);
                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    }
                    velocityTracker.addMovement(event);
                    if (startScrolling(x)) {
                        return true;
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Defensive cleanup
                activePointerId = -1;
                recycleVelocityTracker();
                break;
        }

        return false;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Simulate the same behavior of `View.onTouchEvent`:
            // the return value is determined by the clickable property.
            return isClickable() || isLongClickable();
        }

        // Any touch stops a running fling at once.
        flingScroller.forceFinished(true);

        final int action = event.getAction();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = event.getPointerId(0);

                touchDownPoint.set(event.getX(), event.getY());
                // Touching during a fling goes straight to PANNING, so the drag continues without
                // passing the slop again.
                if (touchState == TouchState.FLINGING) {
                    // While flinging in panning mode, interrupt and prevent sub views from being touched.
                    setTouchState(TouchState.PANNING);
                } else {
                    setTouchState(TouchState.TOUCHED_DOWN);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    pointerIndex = 0;
                    activePointerId = event.getPointerId(pointerIndex);
                }
                int x = (int) event.getX(pointerIndex);
                if (touchState == TouchState.TOUCHED_DOWN) {
                    startScrolling(x);
                    // To actually START scrolling, a constant threshold must be passed.
                    // if we are not at the point where we start scrolling, there is nothing for us to do,
                    // just eat the event so that the others do not get any.
                    break;
                } else {
                    scroll(x);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                recycleVelocityTracker();
                // Defensive cleanup
                activePointerId = -1;
                break;
            }
            case MotionEvent.ACTION_UP: {
                // cleanup, start flinging, release move listeners and so on
                allowParentTouchInterception();
                // A release before the slop was passed ends the gesture without scrolling.
                if (touchState == TouchState.TOUCHED_DOWN) {
                    // scrolling has never actually begun
                    setTouchState(TouchState.IDLE);

                } else if (touchState == TouchState.PANNING) {
                    // Velocity in pixels per second; a speed below the system minimum fling
                    // velocity just stops, anything faster starts a fling.
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocityX = velocityTracker.getXVelocity(activePointerId);
                    if (Math.abs(velocityX) < viewConfiguration.getScaledMinimumFlingVelocity()) {
                        setTouchState(TouchState.IDLE);
                    } else {
                        setTouchState(TouchState.FLINGING);
                        startFlinging(velocityX);
                    }
                } else {
                    L.w("Unexpected touch state in touch up: " + touchState + ". Investigate.");
                }

                setPressed(false);
                recycleVelocityTracker();
                // Defensive cleanup
                activePointerId = -1;
                break;
            }
        }
        return true;
    }

    // Stores the new state; the first state other than IDLE also sets initialPageSyncLeft to true,
    // and nothing sets it back.
    private void setTouchState(@NonNull TouchState touchState) {
        this.touchState = touchState;
        if (!initialPageSyncLeft && touchState != TouchState.IDLE) {
            this.initialPageSyncLeft = true;
        }
    }

    // Called during drawing: while the fling scroller is running it moves scrollX and asks for
    // another animation frame; once it is finished, a FLINGING state returns to IDLE.
    @Override
    public void computeScroll() {
        int oldX = getScrollX();
        int x = oldX;
        boolean needsInvalidate = false;
        if (flingScroller.computeScrollOffset()) {
            x = flingScroller.getCurrX();
            needsInvalidate = true;
        } else {
            if (flingScroller.isFinished()) {
                if (touchState == TouchState.FLINGING) {
                    setTouchState(TouchState.IDLE);
                }
            }
        }
        if (x != getScrollX()) {
            setScrollX(x);
        }

        if (needsInvalidate) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void setScrollX(int value) {
        // value == value clamped between scroll borders
        if (contentViewGroups.size() < 1) {
            // With no rows there is nothing to scroll, so the offset is kept at 0.
            super.setScrollX(0);
        } else {
            if (circularMode) {
                super.setScrollX(value);
            } else {
                // Non-circular mode keeps scrollX between 0 and row width minus view width. If the
                // row is narrower than the view, the offset depends on gravity: CENTER with row
                // 600 and view 1000 gives maxScroll -400 and scroll -200, which centers the row.
                // LEFT gives 0, and any other gravity value leaves scrollX as it was.
                int viewGroupWidth = contentViewGroups.get(0).getMeasuredWidth();
                int maxScroll = viewGroupWidth - getWidth();
                if (maxScroll < 0) {
                    if (this.nonCircularGravity == NonCircularGravity.CENTER) {
                        super.setScrollX(maxScroll / 2);
                    } else if (this.nonCircularGravity == NonCircularGravity.LEFT) {
                        super.setScrollX(0);
                    }
                } else {
                    super.setScrollX(Util.clamp(value, 0, maxScroll));
                }
            }
        }
    }

    // Calls from other threads are re-posted to the view's handler, so the view tree is only
    // changed on the main thread. The old adapter's observer is unregistered, one row is built for
    // the new adapter and the last pager state is reapplied.
    public void setAdapter(@Nullable ICompassNavigationViewAdapter adapter) {
        if (Looper.getMainLooper().getThread().getId() != Thread.currentThread().getId()) {
            post(() -> setAdapter(adapter));
            return;
        }
        invalidateViews();

        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(this.dataSetObserver);
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(this.dataSetObserver);
        }
        addContentGroup();
        onPageScrolled(selectedPosition,selectedPositionOffset,0);
    }

    // When a child disallows interception, tracked velocity is dropped so stale samples do not
    // count toward a later fling.
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (disallowIntercept) {
            recycleVelocityTracker();
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    private static int getTopMargin(@Nullable View subView) {
        //noinspection ConstantConditions
        return getMarginLayoutParams(subView).topMargin;
    }

    private static int getTopAndBottomMargins(@Nullable View subView) {
        ViewGroup.MarginLayoutParams lp = getMarginLayoutParams(subView);
        return lp.topMargin + lp.bottomMargin;
    }

    public boolean isCircular() {
        return this.circularMode;
    }

    public
    @Nullable
    ICompassNavigationViewAdapter getAdapter() {
        return this.adapter;
    }

    // IDLE -> TOUCHED_DOWN on touch, -> PANNING past the slop, -> FLINGING on a fast release, then
    // back to IDLE when the fling ends, on a slow release or on any pager scroll.
    private enum TouchState {
        IDLE,
        TOUCHED_DOWN,
        PANNING,
        FLINGING
    }

    // Supplies item views and indicators and receives taps. getSelectionIndicatorView is called
    // once per row, so it must return a new view each time, because a view can only have one
    // parent.
    public interface ICompassNavigationViewAdapter {
        @NonNull
        View getNavigationView(final int position, @Nullable View convertView, @NonNull ViewGroup container);

        void registerDataSetObserver(DataSetObserver observer);

        void scrollToTop(int index);

        void scrollToPage(int index);

        void unregisterDataSetObserver(DataSetObserver dataSetObserver);

        @NonNull
        View getSelectionIndicatorView(ViewGroup parent);

        int getItemCount();
    }

    // Int constants for the non_circle_gravity attribute, checked only at compile time.
    @Retention(RetentionPolicy.SOURCE)
    @interface NonCircularGravity {
        int LEFT = 1;
        int CENTER = 0;
    }
}
