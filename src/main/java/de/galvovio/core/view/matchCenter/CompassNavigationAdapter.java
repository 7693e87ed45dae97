/*
 * Feeds a compass-style page navigation with the titles of carousel pages. Each item's title
 * string resource becomes the text of a reused or newly inflated text view, and a separate
 * indicator view marks the selection. Selecting a page tells the shared circular fragment pager
 * adapter to switch to it, while a scroll-to-top request goes out on the event bus, keyed by the
 * page's title resource.
 */
package de.galvovio.core.view.matchCenter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.R;
import de.galvovio.core.util.Bus;
import de.galvovio.core.view.ICarouselPage;
import de.galvovio.core.view.events.ScrollToTopEvent;
import de.galvovio.core.view.viewUtil.genericViews.CircularFragmentPagerAdapter;
import de.galvovio.core.view.viewUtil.genericViews.CompassNavigationArrayAdapter;

import java.util.List;

public class CompassNavigationAdapter extends CompassNavigationArrayAdapter<ICarouselPage> {
    @NonNull
    private final CircularFragmentPagerAdapter viewPagerAdapter;

    public CompassNavigationAdapter(@NonNull Context context,
                                    @NonNull List<ICarouselPage> items,
                                    @NonNull CircularFragmentPagerAdapter viewPagerAdapter) {
        super(context);
        this.viewPagerAdapter = viewPagerAdapter;
        setData(items);
    }

    @NonNull
    @Override
    public View getNavigationView(int realPosition, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            // The casts below assume the root of this layout is a TextView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.compass_navigation_item, parent, false);
        }

        // With one or two pages, each item takes half the display width and centers its text; a
        // 1080-pixel-wide display, for example, gives 540-pixel items. With more pages, items keep
        // the layout's own width.
        if (getItemCount() <= 2) {
            int displayWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            convertView.getLayoutParams().width = displayWidth / 2;
            ((TextView) convertView).setGravity(Gravity.CENTER);
        }

        ICarouselPage item = getItem(realPosition);
        // A null item leaves the view's previous text in place.
        if (item != null) {
            ((TextView) convertView).setText(mContext.getString(item.getPageTitleResource()));
        }

        return convertView;
    }

    @NonNull
    @Override
    public View getSelectionIndicatorView(ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(R.layout.compass_navigation_selection_indicator, parent, false);
    }

    @Override
    public void scrollToPage(int realPosition) {
        // The true flag requests a smooth scroll rather than a jump.
        viewPagerAdapter.setCurrentItem(realPosition, true);
    }

    @Override
    public void scrollToTop(int realPosition) {
        ICarouselPage item = getItem(realPosition);
        // Receivers identify the page by its title resource; 0 is sent when there is no item at
        // the position.
        Bus.post(new ScrollToTopEvent(item != null ? item.getPageTitleResource() : 0));
    }
}
