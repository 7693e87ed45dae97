/*
 * Shows one squad player's details: name, an age-and-nationality line, biography, portrait and a
 * banner image. The player arrives through the fragment arguments, is read in onCreate and is
 * bound to the views in onCreateView. Pulling to refresh forces a reload of the season squad data.
 * When its loading-changed event arrives, the player with the same id is taken from the new squad
 * and the views are bound again. While the fragment is resumed, the window background is switched
 * to the news-details colour and restored on pause.
 */
package de.galvovio.core.view.squad;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;

import de.galvovio.core.R;
import de.galvovio.core.dataprovider.Data;
import de.galvovio.core.dataprovider.events.CurrentSeasonsLoadingChangedEvent;
import de.galvovio.core.network.model.PlayerDetailsComponent;
import de.galvovio.core.network.model.PlayerPageDetails;
import de.galvovio.core.network.model.Squad;
import de.galvovio.core.network.model.SquadPlayer;
import de.galvovio.core.network.model.SquadResponse;
import de.galvovio.core.util.tracking.EbAnalyticsTracking;
import de.galvovio.core.view.EbFragment;
import de.galvovio.core.view.viewUtil.genericViews.AppBarCustomLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

public class SquadPlayerDetailsFragment extends EbFragment {
    /**
     * Bundle key under which newInstance stores the wrapped player and from which onCreate reads
     * it back.
     */
    protected static final String EXTRA_PLAYER = "PlayerKey";

    ImageView bannerImage;
    ImageView profilePictureImage;
    TextView biographyTextView;
    TextView playerNameTextView;
    TextView playerAgeAndNationalityTextView;
    AppBarCustomLayout appbarLayout;

    protected SwipeRefreshLayout swipeToRefreshContainer;
    private SquadPlayer player;
    private static final String HTML_TAGS_PATTERN = "<[^>]+/{0,1}>";
    private static final String CLOSING_PARAGRAPH_PATTERN = "</p>";

    @NonNull
    public static SquadPlayerDetailsFragment newInstance(@NonNull SquadPlayer player) {
        SquadPlayerDetailsFragment squadPlayerDetailsFragment = new SquadPlayerDetailsFragment();
        Bundle arguments = new Bundle();
        // The player is wrapped with Parceler because the bundle holds Parcelables; onCreate
        // unwraps it with the same key.
        arguments.putParcelable(EXTRA_PLAYER, Parcels.wrap(player));
        squadPlayerDetailsFragment.setArguments(arguments);
        return squadPlayerDetailsFragment;
    }

    @Override
    protected void trackOnResume() {
        if (player != null)
            EbAnalyticsTracking.instance().trackSquadPlayerDetails(player.getName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle argumentsBundle = getArguments();
        // Expects the arguments set by newInstance; getArguments() returns null for an instance
        // built any other way.
        player = Parcels.unwrap(argumentsBundle.getParcelable(EXTRA_PLAYER));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View parentView = inflater.inflate(R.layout.fragment_squad_player_details, container, false);

        appbarLayout = parentView.findViewById(R.id.appbar);
        swipeToRefreshContainer = parentView.findViewById(R.id.swipeToRefreshContainer);
        bannerImage = parentView.findViewById(R.id.squadPlayerImage);
        profilePictureImage = parentView.findViewById(R.id.squadPlayerProfilePicture);
        biographyTextView = parentView.findViewById(R.id.squadPlayerDetailsBiography);
        playerNameTextView = parentView.findViewById(R.id.squadPlayerName);
        playerAgeAndNationalityTextView = parentView.findViewById(R.id.squadPlayerAgeAndNationality);

        // populatePlayerInfoView writes into the views found above, so binding happens only after
        // they are looked up.
        if (player != null) {
            populatePlayerInfoView(player);
        }
        setToolbarTitle();

        return parentView;
    }

    private void populatePlayerInfoView(SquadPlayer player) {
        String bio = player.getBio() != null ? player.getBio() : "";
        biographyTextView.setText(bio);
        playerNameTextView.setText(player.getNicknameOrName());
        String ageAndNationality = getString(R.string.squad_player_details_subtitle, player.getAge(), player.getNationality());
        playerAgeAndNationalityTextView.setText(ageAndNationality);

        Glide.with(profilePictureImage)
                .load(player.getPortraitImageUrl())
                .into(profilePictureImage);

        // The banner prefers the back signature card image and falls back to the front one. When
        // neither has a background URL, nothing is loaded and the banner is left as it was.
        if (player.getSignatureCardBackImage() != null && player.getSignatureCardBackImage().getBackgroundImageUrl() != null) {
            Glide.with(bannerImage)
                    .load(player.getSignatureCardBackImage().getBackgroundImageUrl())
                    .into(bannerImage);
        } else if (player.getSignatureCardFrontImage() != null && player.getSignatureCardFrontImage().getBackgroundImageUrl() != null) {
            Glide.with(bannerImage)
                    .load(player.getSignatureCardFrontImage().getBackgroundImageUrl())
                    .into(bannerImage);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Forces a reload of the season squad. The result comes back through onEvent, which also
        // stops the refresh indicator.
        swipeToRefreshContainer.setOnRefreshListener(() -> {
            Data.getSeasonSquadData().forceRefresh(null);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The colour is set on the activity window's decor view, which outlives this fragment, so
        // onPause puts the default background drawable back.
        setBackgroundColor();
    }

    @Override
    public void onPause() {
        super.onPause();
        resetBackgroundColor();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CurrentSeasonsLoadingChangedEvent event) {
        SquadResponse squadResponse = (SquadResponse) Data.getSeasonSquadData().getData();
        if (squadResponse != null) {
            Squad squad = squadResponse.getSquad();
            if (squad != null) {
                List<SquadPlayer> players = squad.getPlayers();
                if (players != null) {
                    // Replaces the held player with the one of equal id from the reloaded squad;
                    // if none matches, the old player is kept.
                    for (SquadPlayer player : players) {
                        if (player.getId() == this.player.getId()) {
                            this.player = player;
                        }
                    }
                }
            }
        }

        // Runs on every loading-changed event, even when no squad data is available.
        swipeToRefreshContainer.setRefreshing(false);
        if (player != null) {
            populatePlayerInfoView(player);
        }
    }

    // BackgroundHelpers
    protected void resetBackgroundColor() {
        getActivity().getWindow().getDecorView().setBackgroundResource(R.drawable.background);
    }

    @ColorInt
    protected int getBackgroundColor(@NonNull Context context) {
        return ContextCompat.getColor(context, R.color.newsDetails_background);
    }

    private void setBackgroundColor() {
        Activity activity = getActivity();
        // Skips the change while the fragment is detached and has no activity.
        if (activity != null && isAdded()) {
            activity.getWindow().getDecorView().setBackgroundColor(getBackgroundColor(activity));
        }
    }

    /**
     * Builds a plain-text biography from the page's text components and replaces the bio view's
     * text; a null page or an empty component list leaves the current text. Each component's HTML
     * is trimmed, every </p> becomes two line breaks and the remaining tags are removed, then the
     * joined result is trimmed. For example, "<p>Born here.</p><p>Joined us.</p>" gives "Born
     * here.", a blank line, then "Joined us.", with the trailing breaks trimmed away.
     */
    public void setPlayerDetailsPage(PlayerPageDetails playerPageDetails) {
        if(playerPageDetails != null && playerPageDetails.getComponents() != null && playerPageDetails.getComponents().length != 0) {
            StringBuilder biography = new StringBuilder();
            for (PlayerDetailsComponent component : playerPageDetails.getComponents()) {
                // Components whose type is anything other than "text" are skipped.
                if (component.getType().equals("text")) {
                    biography.append(component.getHtml().trim().replaceAll(CLOSING_PARAGRAPH_PATTERN, "\n\n").replaceAll(HTML_TAGS_PATTERN, ""));
                }
            }
            String biographyString = biography.toString().trim();

            biographyTextView.setText(biographyString);
        }
    }

    private void setToolbarTitle() {
        appbarLayout.setTitleText(player.getName());

        // The left button acts as the activity's back action.
        appbarLayout.getLeftButton().setOnClickListener(view -> getActivity().onBackPressed());

        appbarLayout.setRightButtonVisible(false);
    }
}
