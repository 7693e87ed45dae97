/*
 * Shows the lineups of the currently selected match in a list with sticky headers. loadData looks
 * up the cached match facts for the current match id and copies their teams into the teams list.
 * It then picks squad data by the facts' tournament or by season, and hands facts and squad to the
 * adapter from createAdapter, which subclasses may override. Loading is started by view creation,
 * resuming while visible, becoming visible, swipe-to-refresh and several EventBus events. The
 * teams list is the shared state: when empty, nothing is loaded, which shows the network error
 * view while offline and lets a loading-state event retry.
 */
package de.galvovio.core.view.home.lineup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brandongogetap.stickyheaders.StickyLayoutManager;
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler;

import de.galvovio.core.R;
import de.galvovio.core.dataprovider.BaseSquadData;
import de.galvovio.core.dataprovider.Data;
import de.galvovio.core.dataprovider.MatchFactsData;
import de.galvovio.core.dataprovider.events.ConnectivityChangedEvent;
import de.galvovio.core.dataprovider.events.MatchFactsChangedEvent;
import de.galvovio.core.dataprovider.events.MatchFactsLoadingStateChangedEvent;
import de.galvovio.core.network.model.MatchFactsResponse;
import de.galvovio.core.network.model.Squad;
import de.galvovio.core.network.model.Team;
import de.galvovio.core.util.L;
import de.galvovio.core.util.tracking.EbAnalyticsTracking;
import de.galvovio.core.view.ViewPagerMatchFragment;
import de.galvovio.core.view.matchCarousel.MatchSelectedInMatchCarouselMatchCenterEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public abstract class LineupsFragment extends ViewPagerMatchFragment {

    @NonNull
    private List<Team> teams = new ArrayList<>();
    private AbstractLineupAdapter lineupsAdapter;
    /**
     * Holds the last value from setUserVisibleHint; onResume reloads only when it is true.
     */
    private boolean isFragmentVisible;
    protected RecyclerView lineupRecyclerView;
    protected SwipeRefreshLayout swipeToRefreshContainer;
    protected View networkErrorView;

    /**
     * With a known tournament id the squad data of that tournament is used, otherwise the season's
     * squad data. The swipe refresh picks its source the same way.
     */
    private BaseSquadData getSquadData(@Nullable Integer tournamentId) {
        if (tournamentId != null) {
            return Data.getSquadsData().getSquadDataByTournament(tournamentId);
        }
        return Data.getSeasonSquadData();
    }

    private void loadData() {
        Integer matchId = getCurrentMatch() != null ? getCurrentMatch().getId() : null;
        L.d("+++ loadData called with " + matchId);
        // Without a current match the teams are cleared and the adapter is not updated.
        if (matchId == null) {
            L.d("+++ lineups matchId is NULL ");
            teams.clear();
            return;
        }
        MatchFactsData.MatchFactsDataItem matchFactsDataItem = Data.matchFactsData().getMatchFactsDataForMatch(matchId);
        MatchFactsResponse.MatchFacts matchFacts = matchFactsDataItem.getData();
        // Missing facts or teams return early and leave the teams list as it was. When that list
        // is empty, a later loading-state event can retry.
        if (matchFacts == null || matchFacts.getTeams() == null) {
            L.d("+++ matchFacts is NULL ");
            return;
        }
        teams.clear();
        teams.addAll(matchFacts.getTeams());
        // The log message reads the first two entries, so the facts here are expected to hold at
        // least two teams.
        L.d("+++ lineups matchId is there " + matchId + ", teams are: " + matchFacts.getTeams().get(0).getName() + "" + matchFacts.getTeams().get(1).getName());
        Squad squad = null;
        BaseSquadData squadsData = getSquadData(matchFacts.getTournamentId());
        // The squad stays null while the squad data holds nothing; the adapter accepts a null
        // squad.
        if (squadsData.getData() != null) {
            squad = squadsData.getData().getSquad();
        }
        setLoading(false);
        lineupsAdapter.setMatchFacts(matchFacts, squad);
    }

    private void updateNetworkWarningView() {
        // The warning appears only when nothing is loaded and the device reports no connectivity,
        // so loaded lineups stay visible offline.
        boolean showNetworkErrorView = teams.isEmpty() && !Data.networkConnectivity().isConnectivityAvailable();
        networkErrorView.setVisibility(showNetworkErrorView ? View.VISIBLE : View.GONE);
    }

    @NonNull
    protected AbstractLineupAdapter createAdapter() {
        return new SingleListLineupsAdapter();
    }


    @Override
    @Nullable
    public RecyclerView getRecyclerView() {
        return lineupRecyclerView;
    }

    @Override
    public int getTitleResId() {
        return R.string.home_pageTitle_lineups;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lineups, container, false);
        lineupsAdapter = createAdapter();
        updateData();
        return view;
    }

    @Subscribe
    public void onEvent(@NonNull ConnectivityChangedEvent event) {
        updateNetworkWarningView();
    }

    @Subscribe
    public void onEvent(@NonNull MatchFactsChangedEvent event) {
        // Teams are cleared first so loadData rebuilds them from the new facts.
        // onMatchFactsChangedEvent also subscribes to this event type and loads again.
        teams.clear();
        swipeToRefreshContainer.setRefreshing(false);
        loadData();
    }

    @Subscribe
    public void onEvent(@NonNull MatchFactsLoadingStateChangedEvent event) {
        // This event is ignored until onViewCreated has found the refresh container, and only an
        // empty teams list triggers a reload.
        if (swipeToRefreshContainer != null) {
            swipeToRefreshContainer.setRefreshing(false);
            if (teams.isEmpty()) {
                loadData();
            }
        }
    }

    @Subscribe
    public void onMatchFactsChangedEvent(MatchFactsChangedEvent event) {
        loadData();
    }

    @Subscribe
    public void onMatchSelectedInMatchCarouselMatchCenterEvent(MatchSelectedInMatchCarouselMatchCenterEvent event) {
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateNetworkWarningView();
        if (isFragmentVisible) {
            loadData();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lineupRecyclerView = view.findViewById(R.id.recyclerView);
        swipeToRefreshContainer = view.findViewById(R.id.swipeToRefreshContainer);
        networkErrorView = view.findViewById(R.id.networkErrorView);
        if (lineupRecyclerView != null) {
            lineupRecyclerView.setHasFixedSize(true);
            lineupRecyclerView.setItemViewCacheSize(25);
            lineupRecyclerView.setDrawingCacheEnabled(true);
            lineupRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            // The adapter also serves as the StickyHeaderHandler the sticky layout manager reads
            // headers from, so it must already exist from onCreateView.
            lineupRecyclerView.setLayoutManager(new StickyLayoutManager(getActivity(), lineupsAdapter));
            lineupRecyclerView.setAdapter(lineupsAdapter);
            swipeToRefreshContainer.setRefreshing(false);
        }
        loadData();
        // The match facts refresh is requested first. The tournament id is then read from whatever
        // facts are cached for the match. With no match or no facts, the season squad is refreshed
        // instead.
        swipeToRefreshContainer.setOnRefreshListener(() -> {
            Integer currentMatchId = getCurrentMatch() != null ? getCurrentMatch().getId() : null;
            Integer tournamentId = null;
            if (currentMatchId != null) {
                MatchFactsData.MatchFactsDataItem matchFactsDataItem = Data.matchFactsData().getMatchFactsDataForMatch(currentMatchId);
                matchFactsDataItem.forceRefresh(null);
                MatchFactsResponse.MatchFacts matchFacts = matchFactsDataItem.getData();
                if (matchFacts != null) {
                    tournamentId = matchFacts.getTournamentId();
                }
            }
            getSquadData(tournamentId).forceRefresh(null);
        });
    }

    protected void setLoading(boolean isLoading) {
        if (swipeToRefreshContainer != null) {
            swipeToRefreshContainer.setRefreshing(isLoading);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored so that onResume reloads only the page the user is looking at.
        isFragmentVisible = isVisibleToUser;
        if (isVisibleToUser) {
            loadData();
        }
    }

    @Override
    protected void trackOnResume() {
        EbAnalyticsTracking.instance().trackLineups();
    }

    @Override
    protected void updateData() {
        loadData();
        // Reloads first so the full redraw shows the latest facts.
        lineupsAdapter.notifyDataSetChanged();
    }

    /**
     * Adapter contract for lineup lists; implementing StickyHeaderHandler lets one instance serve
     * as both adapter and header source for StickyLayoutManager. setMatchFacts and setSquad take
     * nullable values, so implementations must cope with missing facts or a missing squad.
     */
    public static abstract class AbstractLineupAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements StickyHeaderHandler {

        @Override
        public abstract List getAdapterData();

        public abstract void setMatchFacts(@Nullable MatchFactsResponse.MatchFacts matchFacts, @Nullable Squad squad);

        public abstract void setSquad(@Nullable Squad squad);

    }

}
