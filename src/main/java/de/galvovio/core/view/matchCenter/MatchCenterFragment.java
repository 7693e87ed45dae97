/*
 * Match center screen combining an app bar, a match carousel and a paged content area steered by a
 * compass navigation. onCreateView binds the schedule's matches into the carousel, selects the
 * most relevant one and attaches a CarouselContentAdapter to the pager. onViewCreated then builds
 * the compass adapter around that pager adapter and registers the compass as a page listener,
 * which onDestroyView removes again. Schedule changes arrive over the event bus, carousel
 * selections are relayed onto it, and subclasses supply the pages through updatePages.
 */
package de.galvovio.core.view.matchCenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.AppBarLayout;

import de.galvovio.core.R;
import de.galvovio.core.dataprovider.Data;
import de.galvovio.core.dataprovider.events.ScheduleChangedEvent;
import de.galvovio.core.network.model.Match;
import de.galvovio.core.util.Bus;
import de.galvovio.core.util.L;
import de.galvovio.core.util.tracking.EbAnalyticsTracking;
import de.galvovio.core.view.EbFragment;
import de.galvovio.core.view.ICarouselPage;
import de.galvovio.core.view.events.CollapseHeaderEvent;
import de.galvovio.core.view.matchCarousel.MatchCarouselView;
import de.galvovio.core.view.matchCarousel.MatchSelectedInMatchCarouselMatchCenterEvent;
import de.galvovio.core.view.viewUtil.genericViews.CompassNavigationArrayAdapter;
import de.galvovio.core.view.viewUtil.genericViews.CompassNavigationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public abstract class MatchCenterFragment extends EbFragment implements MatchCarouselView.OnMatchSelectedListener {

    public MatchCarouselView matchCarouselView;
    public ScrollControlledViewPager viewPager;
    AppBarLayout appBarLayout;
    protected CompassNavigationView compassNavigationView;
    @Nullable
    protected CarouselContentAdapter viewPagerAdapter;
    /**
     * This Adapter is responsible for holding the items inside the compass view
     */
    @Nullable
    protected CompassNavigationArrayAdapter<ICarouselPage> compassNavigationAdapter;


    @Subscribe
    public void onCollapseHeaderEvent(CollapseHeaderEvent event) {
        // The single-argument setExpanded animates the collapse.
        appBarLayout.setExpanded(false);
    }

    @NonNull
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_match_center, container, false);

        appBarLayout = rootView.findViewById(R.id.appbar);
        compassNavigationView = rootView.findViewById(R.id.compassNavigation);
        matchCarouselView = rootView.findViewById(R.id.matchCarousel);
        viewPager = rootView.findViewById(R.id.viewPager);

        // Registered before the data is bound and the most relevant match selected, so any
        // selection callback those calls trigger already reaches onMatchSelected.
        matchCarouselView.setOnMatchSelectedListener(this);

        updateMatchCarouselData();

        // Must come after updateMatchCarouselData, since a selection needs the bound matches.
        matchCarouselView.setMostRelevantMatchSelected();

        // The circular flag comes from the compass so both agree on wrap-around. The adapter must
        // exist here because onViewCreated passes it to the compass adapter.
        viewPagerAdapter = new CarouselContentAdapter(getChildFragmentManager(), compassNavigationView.isCircular());
        viewPagerAdapter.attachToPager(viewPager);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        viewPager.removeOnPageChangeListener(compassNavigationView);
        super.onDestroyView();
    }

    private void updateMatchCarouselData() {
        Match[] matches = Data.schedule().getMatches();
        // An empty schedule leaves the carousel's current matches unchanged.
        if (matches.length > 0) {
            matchCarouselView.bindValues(Arrays.asList(matches));
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(ScheduleChangedEvent scheduleChangedEvent) {
        updateMatchCarouselData();
        // Subclass hook, called after the carousel has been refreshed.
        onScheduleChanged();
    }

    protected void onScheduleChanged() {
    }

    @Override
    public void onMatchSelected(@NonNull Match match) {
        // The selection is forwarded to bus subscribers instead of being handled here.
        Bus.post(new MatchCarouselMatchSelectedEvent(match));
        L.d("match onMatchSelected ---> " + match);
    }

    @Subscribe
    public void onMatchSelectedInMatchCarouselMatchCenterEvent(MatchSelectedInMatchCarouselMatchCenterEvent event) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Keeps two pages on each side of the current one alive, so neighbouring fragments aren't
        // recreated on every swipe.
        viewPager.setOffscreenPageLimit(2);

        // Starts with no pages; the real list comes in through updatePages.
        compassNavigationAdapter = new CompassNavigationAdapter(getActivity(), new ArrayList<>(), viewPagerAdapter);
        viewPager.addOnPageChangeListener(compassNavigationView);
    }

    @Override
    protected void trackOnResume() {
        EbAnalyticsTracking.instance().trackMatchcenter();
    }

    protected final void updatePages(@NonNull List<ICarouselPage> pages) {
        // Does nothing until onCreateView has created the pager adapter.
        if (viewPagerAdapter != null) {

            // update adapter
            viewPagerAdapter.updatePages(pages);

            // notify compass about the change
            compassNavigationView.onPageSelected(viewPagerAdapter.getCurrentItem());
            // The compass and the pager adapter both hear about the current item before the
            // compass gets the new data and its adapter is set again.
            viewPagerAdapter.onPageSelected(viewPagerAdapter.getCurrentItem());
            compassNavigationAdapter.setData(pages);
            compassNavigationView.setAdapter(compassNavigationAdapter);

            // Posted so that the adapter is notified only after the current pass on the UI thread
            // has finished.
            viewPager.post(() -> viewPagerAdapter.notifyDataSetChanged());
        }
    }
}
