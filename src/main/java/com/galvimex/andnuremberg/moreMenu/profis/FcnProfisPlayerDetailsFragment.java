/*
 * Shows one squad player's details as a list with sticky headers. newInstance stores the player in
 * a static field, and the player is flattened into PlayerDetailsItem rows: an image row, then
 * headed sections for personal data, season stats and career stats. FcnProfisPlayerDetailsAdapter
 * displays the rows. Pull-to-refresh forces a squad reload for the tournament array {1,9}. The
 * squad change event then swaps in the player with the same id from the new data and rebuilds the
 * rows. On resume the screen posts its ad page and tracks the player's name.
 */
package com.galvimex.andnuremberg.moreMenu.profis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brandongogetap.stickyheaders.StickyLayoutManager;
import com.galvimex.andnuremberg.R;
import com.galvimex.andnuremberg.advertising.AdPageFcn;

import de.galvovio.core.advertising.AdPage;
import de.galvovio.core.dataprovider.Data;
import de.galvovio.core.dataprovider.SquadsData;
import de.galvovio.core.network.model.Squad;
import de.galvovio.core.network.model.SquadPlayer;
import de.galvovio.core.network.model.SquadResponse;
import de.galvovio.core.util.Bus;
import de.galvovio.core.util.StatusBarUtil;
import de.galvovio.core.util.tracking.EbAnalyticsTracking;
import de.galvovio.core.view.EbFragment;
import de.galvovio.core.view.events.PageSelectedEvent;
import de.galvovio.core.view.viewUtil.genericViews.AppBarCustomLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.format.DateTimeFormat;

public class FcnProfisPlayerDetailsFragment extends EbFragment {

    protected SwipeRefreshLayout refreshLayout;
    private AppBarCustomLayout toolbar;
    /**
     * Static, so one value is shared by all instances; newInstance writes it and onDataChangeEvent
     * may replace it with fresher data.
     */
    private static SquadPlayer selectedPlayer;
    RecyclerView recyclerView;
    /**
     * The adapter's row list; populatePlayerInfoView only appends, so onDataChangeEvent clears it
     * before rebuilding.
     */
    private List playerItems = new ArrayList<PlayerDetailsItem>();

    /**
     * Appends rows in display order: the image row with name and uniform number, then three
     * sections, each led by a header row and followed by label/value rows. The birth date is
     * formatted with Joda's long date style, and numbers become text through string concatenation.
     */
    private void populatePlayerInfoView(final SquadPlayer player) {
        // Add players image, name and number to dataset
        playerItems.add(new PlayerDetailsItem(true, player.getPortraitImageUrl(), player.getName(), "" + player.getUniformNumber()));

        // Add section header to dataset
        playerItems.add(new PlayerDetailsItem(getResources().getString(R.string.l0)));

        // Add players birth date
        playerItems.add(new PlayerDetailsItem(getResources().getString(R.string.e0),
                player.getBirthDate().toString(DateTimeFormat.longDate())));

        // Add players height
        playerItems.add(new PlayerDetailsItem(getResources().getString(R.string.h0), "" + player.getHeight()));

        // Add players weight
        playerItems.add(new PlayerDetailsItem(getResources().getString(R.string.q0), "" + player.getWeight()));

        // Add players native country
        playerItems.add(new PlayerDetailsItem(getResources().getString(R.string.f0), player.getNativeCountry()));

        // Add section header to dataset
        playerItems.add(new PlayerDetailsItem(getResources().getString(R.string.n0)));

        // Add players matches played
        playerItems.add(new PlayerDetailsItem(getResources().getString(R.string.i0), "" + player.getMatchesPlayed()));

        // Add players goals
        playerItems.add(new PlayerDetailsItem(getResources().getString(R.string.g0), "" + player.getGoals()));

        // Add players assists
        playerItems.add(new PlayerDetailsItem(getResources().getString(R.string.d0), "" + player.getAssists()));

        // Add players yellow cards
        playerItems.add(new PlayerDetailsItem(getResources().getString(R.string.r0), "" + player.getYellowCards()));

        // Add players yellow-red cards
        playerItems.add(new PlayerDetailsItem(getResources().getString(R.string.s0), "" + player.getYellowRedCards()));

        // Add players red cards
        playerItems.add(new PlayerDetailsItem(getResources().getString(R.string.m0), "" + player.getRedCards()));

        // Add players substitutions out
        playerItems.add(new PlayerDetailsItem(getResources().getString(R.string.p0), "" + player.getSubstitutionsOut()));

        // Add players substitutions in
        playerItems.add(new PlayerDetailsItem(getResources().getString(R.string.o0), "" + player.getSubstitutionsIn()));

        // Add players minutes played
        playerItems.add(new PlayerDetailsItem(getResources().getString(R.string.j0), "" + player.getMinutesPlayed()));

        // Add players career information
        // Add section header to dataset
        playerItems.add(new PlayerDetailsItem(getResources().getString(R.string.k0)));

        // Add players career matches played
        playerItems.add(new PlayerDetailsItem(getResources().getString(R.string.i0), "" + player.getCareerMatchesPlayed()));

        // Add players career goals
        playerItems.add(new PlayerDetailsItem(getResources().getString(R.string.g0), "" + player.getCareerGoals()));

    }

    private void setToolbarTitle() {
        // The status bar height is added as top padding so the toolbar sits below the status bar.
        StatusBarUtil.INSTANCE.addStatusBarHeightAsPaddingTop(toolbar);
        toolbar.setTitleText(getResources().getString(R.string.O));
        // The toolbar's left button hands back navigation to the activity's back handling.
        toolbar.getLeftButton().setOnClickListener(v -> requireActivity().onBackPressed());
        toolbar.setRightButtonVisible(false);
    }

    private FcnProfisPlayerDetailsAdapter createAdapter(List models) {
        return new FcnProfisPlayerDetailsAdapter(models);
    }

    /**
     * Three row kinds: a header holding only a title, a label/value row, and an image row with
     * URL, name and number; isHeader and hasImage tell them apart for the adapter.
     */
    public static class PlayerDetailsItem {

        public boolean isHeader;

        public boolean hasImage;

        public String title;
        public String value;
        public String imageUrl;

        PlayerDetailsItem(String titleString, String valueString) {
            title = titleString;
            value = valueString;
            isHeader = false;
            hasImage = false;
        }

        PlayerDetailsItem(String titleString) {
            title = titleString;
            isHeader = true;
            hasImage = false;
        }

        /**
         * hasImage comes from the caller; populatePlayerInfoView passes true for the first row.
         */
        PlayerDetailsItem(boolean hasImagePassed, String imageUrlString, String titleString, String valueString){
            title = titleString;
            imageUrl = imageUrlString;
            value = valueString;
            hasImage = hasImagePassed;
            isHeader = false;
        }
    }

    /**
     * The player is kept in the static field rather than in the arguments, so the fragment shows
     * whichever player was passed to the latest newInstance call.
     */
    public static FcnProfisPlayerDetailsFragment newInstance(SquadPlayer player) {
        FcnProfisPlayerDetailsFragment f = new FcnProfisPlayerDetailsFragment();
        selectedPlayer = player;
        return f;
    }

    @Override
    public AdPage getAdPage() {
        return AdPageFcn.DERCLUB_PROS_DETAILS;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.m, container, false);
        toolbar = v.findViewById(R.id.c);
        refreshLayout = v.findViewById(R.id.I1);
        recyclerView = v.findViewById(R.id.s0);
        // With no player the list stays empty, but the adapter and layout manager are still
        // attached.
        if (selectedPlayer != null) {
            populatePlayerInfoView(selectedPlayer);
        }
        final FcnProfisPlayerDetailsAdapter adapter = createAdapter(playerItems);
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);
            // The sticky layout manager takes the adapter to find header rows; the first call
            // turns header elevation on and the second sets it to 4.
            final StickyLayoutManager sm = new StickyLayoutManager(getActivity(), adapter);
            sm.elevateHeaders(true);
            sm.elevateHeaders(4);
            recyclerView.setLayoutManager(sm);
            recyclerView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();

        return v;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChangeEvent(SquadsData.SquadDataChangedEvent event) {
        // Reads the same squad source, tournament array {1,9}, that pull-to-refresh reloads.
        SquadResponse squadResponse = Data.getSquadsData().getSquadDataByTournament(new int[]{1,9}).getData();
        if (squadResponse != null) {
            Squad squad = squadResponse.getSquad();
            if (squad != null && squad.getPlayers() != null) {
                final List<SquadPlayer> allplayers = squad.getPlayers();
                if (allplayers != null && selectedPlayer != null) {
                    for (SquadPlayer p : allplayers) {
                        // The loop does not break on a match, so if ids repeat, the last matching
                        // player wins.
                        if (p.getId() == selectedPlayer.getId()) {
                            selectedPlayer = p;
                        }
                    }
                }
            }
        }

        // The spinner stops whether or not the player was found in the new data.
        refreshLayout.setRefreshing(false);
        if (selectedPlayer != null) {
            // Clearing first keeps the rows from being appended a second time.
            playerItems.clear();
            populatePlayerInfoView(selectedPlayer);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Bus.post(new PageSelectedEvent(0, getAdPage()));
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbarTitle();

        // Only starts the reload; the spinner is turned off in onDataChangeEvent.
        refreshLayout.setOnRefreshListener(() -> Data.getSquadsData().getSquadDataByTournament(new int[]{1,9}).forceRefresh(null));

    }

    @Override
    protected void trackOnResume() {
        // Tracking is skipped when no player has been set.
        if(selectedPlayer != null) {
            EbAnalyticsTracking.instance().trackSquadPlayerDetails(selectedPlayer.getName());
        }
    }
}
