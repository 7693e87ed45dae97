/*
 * Base fragment that shows one match's team statistics in a RecyclerView with pull-to-refresh,
 * leaving the match id, adapter and layout manager to subclasses. onCreateView inflates the
 * layout, installs the subclass adapter and hides both error views. onViewCreated then calls
 * updateData, and subclasses push values into the adapter through updateAdapter. The refresh
 * spinner follows the loading state from Data.teamStatsData for the current match and is turned
 * off on each TeamStatsDataLoadingChanged event; a pull asks that data to force a refresh.
 */
package de.galvovio.core.view.home.teamStats;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.galvovio.core.R;
import de.galvovio.core.dataprovider.AData;
import de.galvovio.core.dataprovider.Data;
import de.galvovio.core.dataprovider.TeamStatsData;
import de.galvovio.core.dataprovider.TeamStatsType;
import de.galvovio.core.dataprovider.events.TeamStatsDataLoadingChanged;
import de.galvovio.core.util.L;
import de.galvovio.core.util.tracking.EbAnalyticsTracking;
import de.galvovio.core.view.ViewPagerMatchFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

@SuppressWarnings("WeakerAccess")
public abstract class TeamStatsFragment extends ViewPagerMatchFragment {

    /**
     * Display order of stats types for subclasses; nothing in this class reads it.
     */
    protected static final TeamStatsType[] STATS_TYPE_ORDER = {
            TeamStatsType.possession,
            TeamStatsType.passes,
            TeamStatsType.accurate_passes_in_percentage,
            TeamStatsType.shots,
            TeamStatsType.shots_on_goal,
            TeamStatsType.shots_on_goal,
            TeamStatsType.duels_won,
            TeamStatsType.duels_won_in_percentage,
            TeamStatsType.corners,
            TeamStatsType.saves,
            TeamStatsType.fouls_committed,
            TeamStatsType.yellow_cards,
            TeamStatsType.yellow_red_cards,
            TeamStatsType.red_cards
    };

    /**
     * Set in onCreateView and null before that; updateAdapter checks it, so data that arrives
     * outside the view lifecycle is dropped with a warning.
     */
    @Nullable
    private AbstractTeamStatsAdapter adapter;

    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeToRefreshContainer;
    protected View networkErrorView;
    protected View noContentView;

    @Nullable
    protected abstract Integer getMatchId();
    @NonNull
    protected abstract AbstractTeamStatsAdapter createAdapter();
    @NonNull
    protected abstract RecyclerView.LayoutManager createLayoutManager();


    @Nullable
    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @NonNull
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_matchday_team_stats, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        swipeToRefreshContainer = view.findViewById(R.id.swipeToRefreshContainer);
        // network error
        networkErrorView = view.findViewById(R.id.networkErrorView);
        noContentView = view.findViewById(R.id.noContentErrorView);

        adapter = createAdapter();

        // Tells RecyclerView that adapter changes don't alter its own size, so it can skip
        // relaying itself out on updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(adapter);

        // Set pull to refresh listener.
        swipeToRefreshContainer.setOnRefreshListener(this::onRefresh);
        // Hide the error views initially
        networkErrorView.setVisibility(View.GONE);
        noContentView.setVisibility(View.GONE);
        // Brings the spinner in line with the current loading state once the views exist.
        updateLoading();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        updateData();
    }

    @Override
    protected void trackOnResume() {
        EbAnalyticsTracking.instance()
                .trackMatchDayTeamStats();
    }

    protected final void updateAdapter(@NonNull ArrayList<TeamStatsData.MatchTeamStatsData.StatsValue> statsValues) {
        if (adapter == null) {
            L.w(this, "Not updating data: Out of lifecycle");
            return;
        }

        adapter.update(statsValues);
    }

    protected void updateLoading() {
        if (swipeToRefreshContainer != null) {
            // Posted to the container's message queue, so the loading state is read and applied on
            // a later pass of the UI thread rather than during view creation.
            swipeToRefreshContainer.post(() -> {
                if (getMatchId() == null) { //Show loading indicator until match is selected
                    if (swipeToRefreshContainer != null) {
                        swipeToRefreshContainer.setRefreshing(true);
                    }
                    return;
                }

                AData aData = Data.teamStatsData()
                        .getTeamsStatsForMatch(getMatchId());
                if (swipeToRefreshContainer != null) {
                    // A match whose stats are still loading keeps the spinner on; once they are
                    // loaded it is switched off.
                    swipeToRefreshContainer.setRefreshing(aData.isLoading());
                }
            });
        }
    }

    @Subscribe
    public void onTeamStatsLoadingChangedEvent(@NonNull TeamStatsDataLoadingChanged event) {
        // Tell view to not show progress loading view.
        if (swipeToRefreshContainer != null) {
            // Any loading change turns the spinner off, whatever the event holds; the loading
            // state isn't reread from the data here.
            swipeToRefreshContainer.setRefreshing(false);
        }
    }

    private void onRefresh() {
        // A pull before a match is selected does nothing.
        if (getMatchId() == null) { return; }

        // forceRefresh gets null; the spinner is later cleared by onTeamStatsLoadingChangedEvent
        // rather than here.
        Data.teamStatsData()
                .getTeamsStatsForMatch(getMatchId())
                .forceRefresh(null);
    }
}
