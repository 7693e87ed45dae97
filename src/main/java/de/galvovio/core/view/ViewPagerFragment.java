/*
 * Base class for pager pages that react to EventBus events. A page-selected event whose title
 * resource id equals getTitleResId calls onSelected. Every match-carousel event passes its match
 * to onMatchSelected. A scroll-to-top event smooth-scrolls the subclass's RecyclerView to position
 * 0. Subclasses supply the list and the title id and override the empty hooks as needed.
 */
package de.galvovio.core.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import de.galvovio.core.network.model.Match;
import de.galvovio.core.util.L;
import de.galvovio.core.view.events.PageSelectedEvent;
import de.galvovio.core.view.events.ScrollToTopEvent;
import de.galvovio.core.view.matchCenter.MatchCarouselMatchSelectedEvent;

import org.greenrobot.eventbus.Subscribe;

public abstract class ViewPagerFragment extends EbFragment {

    @Subscribe
    public void onPageSelectedEvent(@NonNull PageSelectedEvent event) {
        // The title resource id serves as the page identity, so two pages sharing one id both
        // react.
        if (event.getPageTitleResId() == getTitleResId()) {
            onSelected();
        }
    }

    @Subscribe
    public void onMatchCarouselMatchSelectedEvent(@NonNull MatchCarouselMatchSelectedEvent event) {
        // No filtering by page: every receiving instance gets each match selection.
        onMatchSelected(event.getMatch());
    }

    protected void onSelected() {
    }

    protected void onMatchSelected(@NonNull Match match) {
    }

    @Subscribe
    public void onScrollToTopEvent(@Nullable ScrollToTopEvent event) {
        // A null list means the view does not exist at that moment, so the event is logged and
        // dropped.
        if (getRecyclerView() == null) {
            L.w(this, "Received onScrollToTopEvent out of life cycle. Ignored.");
            return;
        }

        // A title id of 0 targets every page; any other value scrolls only the page whose
        // getTitleResId matches.
        if (event.getFragmentTitleRes() == 0 || event.getFragmentTitleRes() == getTitleResId()) {
            getRecyclerView().smoothScrollToPosition(0);

        }
    }

    @Nullable
    protected abstract RecyclerView getRecyclerView();

    @StringRes
    public abstract int getTitleResId();
}
