/*
 * Shows the current season's squad as a sticky-header list, reading players from the shared season
 * squad data. onCreateView inflates the layout and reads the cached players, then onViewCreated
 * builds the adapter through createSquadAdapter and attaches it with a StickyLayoutManager. A
 * swipe forces a refresh of the squad data; when a loading-changed event arrives, the players are
 * read again, the spinner stops and the adapter is refilled. A network error view is shown only
 * while the player list is empty and no connectivity is available.
 */
package de.galvovio.core.view.matchCenter.squad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brandongogetap.stickyheaders.StickyLayoutManager;

import de.galvovio.core.R;
import de.galvovio.core.dataprovider.Data;
import de.galvovio.core.dataprovider.events.ConnectivityChangedEvent;
import de.galvovio.core.dataprovider.events.CurrentSeasonsLoadingChangedEvent;
import de.galvovio.core.network.model.Squad;
import de.galvovio.core.network.model.SquadPlayer;
import de.galvovio.core.network.model.SquadResponse;
import de.galvovio.core.util.tracking.EbAnalyticsTracking;
import de.galvovio.core.view.ViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class SquadFragment extends ViewPagerFragment {

    protected RecyclerView squadRecyclerView;
    protected SwipeRefreshLayout swipeToRefreshContainer;
    private SquadAdapter squadAdapter;

    /**
     * Never null: it starts empty and is replaced only when a response holds a squad with a player
     * list.
     */
    @NonNull
    private List<SquadPlayer> players = new ArrayList<>();
    protected View networkErrorView;

    /**
     * If the response, its squad or its list is null, the previous players stay, so an empty
     * refresh keeps what was already shown.
     */
    private void getPlayersFromDataResponse() {
        SquadResponse data = Data.getSeasonSquadData().getData();
        if (data != null) {
            Squad squad = data.getSquad();
            if (squad != null && squad.getPlayers() != null) {
                players = squad.getPlayers();
            }
        }
    }

    @Override
    @Nullable
    public RecyclerView getRecyclerView() {
        return squadRecyclerView;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_squad, container, false);
        swipeToRefreshContainer = v.findViewById(R.id.swipeToRefreshContainer);
        squadRecyclerView = v.findViewById(R.id.squadRecyclerView);
        networkErrorView = v.findViewById(R.id.networkErrorView);
        // Must run before onViewCreated, which passes players to the new adapter.
        getPlayersFromDataResponse();
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        squadAdapter = createSquadAdapter(players);

        if (squadRecyclerView != null) {
            squadRecyclerView.setHasFixedSize(true);
            // The adapter is also passed as the StickyHeaderHandler, so the manager can read its
            // data list.
            StickyLayoutManager layoutManager = new StickyLayoutManager(getActivity(), squadAdapter);
            squadRecyclerView.setLayoutManager(layoutManager);
            squadRecyclerView.setAdapter(squadAdapter);
        }

        // The result arrives later through CurrentSeasonsLoadingChangedEvent, which stops the
        // spinner.
        swipeToRefreshContainer.setOnRefreshListener(() -> Data.getSeasonSquadData().forceRefresh(null));
    }

    /**
     * The default adapter has no team image row; subclasses can override this to build a different
     * one.
     */
    @NonNull
    protected SquadAdapter createSquadAdapter(@NonNull List<SquadPlayer> players) {
        return new SquadAdapter(players, getActivity());
    }

    @Override
    protected void trackOnResume() {
        EbAnalyticsTracking.instance().trackSquad();
    }

    protected void updateLoading(Boolean value) {
        swipeToRefreshContainer.setRefreshing(value);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateNetworkWarningView();
    }


    /**
     * Delivered on the main thread because it touches views; the adapter is null until
     * onViewCreated has run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CurrentSeasonsLoadingChangedEvent event) {
        getPlayersFromDataResponse();
        updateLoading(false);
        if (squadAdapter != null) {
            squadAdapter.setData(players);
        }
    }

    @Subscribe
    public void onEvent(ConnectivityChangedEvent event) {
        updateNetworkWarningView();
    }

    /**
     * The error view shows only when nothing is cached and there is no connectivity; cached
     * players with no network keep it hidden.
     */
    private void updateNetworkWarningView() {
        boolean showNoResultWarning = players.isEmpty() && !Data.networkConnectivity().isConnectivityAvailable();
        networkErrorView.setVisibility(showNoResultWarning ? View.VISIBLE : View.GONE);
    }

    @NonNull
    protected abstract Object getScrollToTopEventIdentifier();
}
