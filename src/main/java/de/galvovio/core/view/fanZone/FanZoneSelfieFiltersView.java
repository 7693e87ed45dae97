/*
 * Shows selfie filters as swipeable pages in a ViewPager, one page per filter in the selfie filter
 * data, with a dot indicator that appears only when the showPageIndicator attribute is set. The
 * owner calls onStart and onStop to receive data change events, which refresh the count and rebind
 * pages already created. Created pages are tracked by position, so the current one can report
 * whether it is ready and draw its filter onto a selfie bitmap.
 */
package de.galvovio.core.view.fanZone;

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

import de.galvovio.core.R;
import de.galvovio.core.dataprovider.Data;
import de.galvovio.core.dataprovider.events.LocationDataChangedEvent;
import de.galvovio.core.dataprovider.events.SelfieFilterDataChangedEvent;
import de.galvovio.core.util.Bus;
import de.galvovio.core.util.L;
import de.galvovio.core.view.viewUtil.genericViews.DotPagerIndicator;

import org.greenrobot.eventbus.Subscribe;

public class FanZoneSelfieFiltersView extends RelativeLayout {

    /**
     * Read from the layout attributes during construction, before onFinishInflate uses it;
     * defaults to false.
     */
    boolean shouldShowPageIndicator;

    ViewPager viewPager;
    DotPagerIndicator pagingIndicator;
    FanZoneSelfieFiltersAdapter adapter;


    public FanZoneSelfieFiltersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public FanZoneSelfieFiltersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        final TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.FanZoneSelfieFiltersView);
        if (attributes == null) {
            return;
        }

        shouldShowPageIndicator = attributes.getBoolean(R.styleable.FanZoneSelfieFiltersView_showPageIndicator, false);

        attributes.recycle();
    }

    /**
     * Null when no page is held for the current position, for example before the adapter has
     * created it.
     */
    @Nullable
    FanZoneFilterPage getCurrentPage() {
        return adapter.getPage(viewPager.getCurrentItem());
    }

    /**
     * Falls back to 0 while inflation has not yet found the pager.
     */
    public int getCurrentSelectedIndex() {
        if (viewPager != null) {
            return viewPager.getCurrentItem();
        }
        return 0;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public boolean isCurrentFilterReady() {
        final FanZoneFilterPage currentPage = getCurrentPage();
        // A missing page counts as ready, so callers are not held back when no filter page exists.
        return currentPage == null || currentPage.filterIsReady();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        viewPager = findViewById(R.id.selfieFilterPager);
        pagingIndicator = findViewById(R.id.selfieFilterIndicator);
        adapter = new FanZoneSelfieFiltersAdapter();
        viewPager.setAdapter(adapter);

        if (shouldShowPageIndicator) {
            pagingIndicator.attach(viewPager);
            pagingIndicator.setVisibility(VISIBLE);
        } else {
            pagingIndicator.setVisibility(GONE);
        }
    }

    @Subscribe
    public void onLocationDataChanged(LocationDataChangedEvent e) {
        adapter.rebindFilterPages();
    }

    @Subscribe
    public void onSelfieFilterDataChanged(SelfieFilterDataChangedEvent e) {
        // The count is refreshed before rebinding, because rebindFilterPages loops up to getCount.
        adapter.notifyDataSetChanged();
        adapter.rebindFilterPages();
        // Re-fill the pager indicator to reflect the change.
        pagingIndicator.attach(viewPager);
    }

    public void onStart() {
        Bus.register(this);
    }

    public void onStop() {
        Bus.unregister(this);
    }

    public void renderCurrentFilterOnSelfie(Bitmap selfie) {
        final FanZoneFilterPage filter = getCurrentPage();
        if (filter == null) {
            L.e(this,"No current filter. Nothing to render.");
            return;
        }
        filter.renderOnSelfie(selfie);
    }

    /**
     * Counts and binds pages from the current selfie filter data, and keeps created pages in
     * pageById keyed by position so they can be looked up or rebound later.
     */
    private class FanZoneSelfieFiltersAdapter extends PagerAdapter {

        private final SparseArray<FanZoneFilterPage> pageById;

        public FanZoneSelfieFiltersAdapter() {
            pageById = new SparseArray<>();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The entry is dropped before the parent check, so a page that is already detached is
            // still forgotten.
            pageById.remove(position);

            final View view = (View) object;
            final ViewGroup viewGroupParent = (ViewGroup) view.getParent();
            if (viewGroupParent == null) {
                L.e(this, "Can't destroy item that was already destroyed!");
                return;
            }
            viewGroupParent.removeView(view);
        }

        @Override
        public int getCount() {
            // Layout previews report no pages, so the editor never reads the filter data.
            if (isInEditMode()) {
                return 0;
            }
            return Data.selfieFilterData().getFilters().length;
        }

        @Nullable
        FanZoneFilterPage getPage(int position) {
            return pageById.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching and then added by hand, so the page view itself is
            // returned as the key object that isViewFromObject compares.
            final FanZoneFilterPage page = (FanZoneFilterPage) LayoutInflater.from(getContext()).inflate(R.layout.page_fan_zone_filter, container, false);
            container.addView(page);
            page.bind(Data.selfieFilterData().getFilters()[position]);
            pageById.put(position, page);

            return page;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        void rebindFilterPages() {
            // Only pages the pager currently holds are rebound: with six filters and pages 2 to 4
            // created, positions 0, 1 and 5 are skipped and get bound when they are created.
            for (int i = 0; i < getCount(); i++) {
                FanZoneFilterPage page = pageById.get(i);
                if (page == null) {
                    continue;
                }
                page.bind(Data.selfieFilterData().getFilters()[i]);
            }
        }
    }

}
