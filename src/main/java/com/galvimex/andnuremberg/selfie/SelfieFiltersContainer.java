/*
 * Shows selfie filters as pages of a ViewPager, where the adapter inflates one SelfieFilterView
 * per filter, binds it and records it by position so the current page can be found for rendering.
 * The constructor reads attributes before onFinishInflate runs, and onFinishInflate uses
 * showIndicator to attach or hide the dot indicator and creates the adapter. So setFilters,
 * getCurrentPage, renderCurrentFilter and getFilterCount need onFinishInflate to have run first.
 * Selecting a page passes the filter at that index to the optional listener.
 */
package com.galvimex.andnuremberg.selfie;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvimex.andnuremberg.R;

import de.galvovio.core.dataprovider.SelfieFilterData;
import de.galvovio.core.util.L;
import de.galvovio.core.view.viewUtil.genericViews.DotPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A view pager with one page per selfie filter and an optional dot
 * indicator of the current page.
 */
public class SelfieFiltersContainer extends RelativeLayout {


    /**
     * Created in onFinishInflate and null before it.
     */
    SelfieFiltersAdapter adapter;
    /**
     * Read from a styled attribute in the constructor, defaulting to false, and consumed by
     * onFinishInflate.
     */
    boolean showIndicator;
    DotPagerIndicator pageIndicator;
    ViewPager pager;
    /**
     * May be null, in which case page selections notify nobody.
     */
    FilterSelectedListener filterListener;

    /**
     * Callback fired when a filter page is selected.
     */
    public interface FilterSelectedListener {
        void onFilterSelected(SelfieFilterData.SelfieFilter selectedFilter);
    }

    public SelfieFiltersContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }


    private void readAttributes(AttributeSet attrs) {
        // The TypedArray is recycled right after the single boolean is read.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.a);
        showIndicator = typedArray.getBoolean(R.styleable.b, false);
        typedArray.recycle();
    }

    /**
     * Renders the filter selected at the current position into the given bitmap.
     */
    public void renderCurrentFilter(Bitmap destCanvas) {
        // Null when no page view is registered for the current index, for example before any
        // filters are set.
        SelfieFilterView currentFilterView = getCurrentPage();
        if (currentFilterView == null) {
            L.e(this, "No current filter. Nothing to render.");
            return;
        }
        currentFilterView.drawFilter(destCanvas);
    }

    /**
     * @return The currently active filter, if any.
     */
    @Nullable
    SelfieFilterView getCurrentPage() {
        // Looks up the current pager index in viewsByPosition, so it yields null for a position
        // that was never instantiated or has since been destroyed.
        return adapter.getPageView(pager.getCurrentItem());
    }

    private class SelfieFiltersAdapter extends PagerAdapter {

        /**
         * Holds the live page views by position: instantiateItem adds to it and destroyItem
         * removes from it.
         */
        private final SparseArray viewsByPosition;
        private final List filters;

        SelfieFiltersAdapter() {
            viewsByPosition = new SparseArray();
            filters = new ArrayList();
        }


        SelfieFilterData.SelfieFilter getFilter(int position) {
            return (SelfieFilterData.SelfieFilter) filters.get(position);
        }

        SelfieFilterView getPageView(int position) {
            return (SelfieFilterView) viewsByPosition.get(position);
        }

        void updateFilters(SelfieFilterData.SelfieFilter[] filterArray) {
            filters.clear();
            // A null array throws here, while an empty one gives zero pages.
            filters.addAll(Arrays.asList(filterArray));
            // getItemPosition is not overridden, so PagerAdapter treats pages already instantiated
            // as unchanged and they keep their earlier filter binding.
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The map entry is removed before the parent check, so getCurrentPage stops returning
            // this view even when the early return below is taken.
            viewsByPosition.remove(position);

            View view = (View) object;
            ViewGroup parent = ((ViewGroup) view.getParent());
            // A view with no parent is already detached, so this path logs and skips recycle.
            if (parent == null) {
                L.e(this, "Can't destroy item that was already destroyed!");
                return;
            }
            parent.removeView(view);
            ((SelfieFilterView) object).recycle();
        }

        @Override
        public int getCount() {
            // Zero pages in the layout editor, so the preview inflates no filter views.
            if (isInEditMode()) {
                return 0;
            }
            return filters.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // First instantiate the view
            Context ctx = getContext();
            if (ctx == null) {
                throw new RuntimeException("Missing context when trying to instantiate filter page");
            }
            LayoutInflater inflater = LayoutInflater.from(ctx);
            // Inflated without attaching, then added explicitly, because the pager expects each
            // page to be in the container.
            SelfieFilterView view = (SelfieFilterView) inflater.inflate(R.layout.u, container, false);
            container.addView(view);

            // Then bind it to the filter
            view.setFilter((SelfieFilterData.SelfieFilter) filters.get(position));
            view.onShown();

            // Registered so that getCurrentPage can later find the view by the pager's current
            // index.
            viewsByPosition.put(position, view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the key object, so an identity check is
            // enough.
            return view == object;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        pager = findViewById(R.id.x0);
        pageIndicator = findViewById(R.id.w0);

        // Pager
        adapter = new SelfieFiltersAdapter();
        pager.setAdapter(adapter);
        if (showIndicator) {
            pageIndicator.attach(pager);
            pageIndicator.setVisibility(VISIBLE);
        } else {
            pageIndicator.setVisibility(GONE);
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                if (filterListener != null) {
                    // The selected index addresses the filters list directly.
                    filterListener.onFilterSelected(adapter.getFilter(i));
                }
            }
        });
    }

    public void setFilters(SelfieFilterData.SelfieFilter[] filterArray) {
        adapter.updateFilters(filterArray);
        // Reattached after every data change even when showIndicator is false, and its visibility
        // is only set in onFinishInflate.
        pageIndicator.attach(pager);
    }

    public void setOnFilterSelectedListener(FilterSelectedListener listener) {
        filterListener = listener;
    }

    /**
     * @return The number of filters.
     */
    public int getFilterCount() {
        // Reports 0 in edit mode regardless of the filters.
        return adapter.getCount();
    }
}
