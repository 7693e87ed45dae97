/*
 * Turns match facts into one flat list of lineup rows and binds that list to a RecyclerView. Each
 * team gets a club header, one row per starting player and one row holding all its substitutes.
 * The app's club is placed first when it is one of the first two teams. The public setMatchFacts
 * rebuilds listItems and the parallel lineupPlayers list from the teams, attaches goals, cards and
 * substitutions to lineupPlayers by player id, and copies that data back into the rows. It then
 * matches squad players to rows before notifying the view. getItemViewType and onBindViewHolder
 * pick and fill the holder for each row, coloring it by whether the row's club id equals the club
 * held by Data.club().
 */
package de.galvovio.core.view.home.lineup;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.galvovio.core.EbApplication;
import de.galvovio.core.R;
import de.galvovio.core.dataprovider.Data;
import de.galvovio.core.network.model.Card;
import de.galvovio.core.network.model.Club;
import de.galvovio.core.network.model.Emblem;
import de.galvovio.core.network.model.Goal;
import de.galvovio.core.network.model.MatchFactsResponse;
import de.galvovio.core.network.model.MatchPlayer;
import de.galvovio.core.network.model.MatchTeam;
import de.galvovio.core.network.model.Squad;
import de.galvovio.core.network.model.SquadPlayer;
import de.galvovio.core.network.model.Substitution;
import de.galvovio.core.view.home.lineup.model.LineupItem;
import de.galvovio.core.view.home.lineup.model.SquadHeaderItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Single-list lineup adapter; all state lives in the two lists below, which are rebuilt only
 * through setMatchFacts.
 */
public class SingleListLineupsAdapter extends LineupsFragment.AbstractLineupAdapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on by both onCreateViewHolder and
     * onBindViewHolder, so all three must stay in step.
     */
    private static final int HEADER = 0;
    private static final int STARTER = 1;
    private static final int SUBSTITUTE = 2;
    /**
     * Rows in display order: per team an optional header, then starters, then at most one
     * substitutes row; also exposed through getAdapterData.
     */
    @NonNull
    private ArrayList<LineupItem> listItems = new ArrayList<>();
    /**
     * One LineupPlayer per match player of every team, separate objects from those inside
     * listItems; facts are collected here by id and later pushed into the rows.
     */
    @NonNull
    private ArrayList<LineupPlayer> lineupPlayers = new ArrayList<>();

    public SingleListLineupsAdapter() {
    }

    @Override
    public List<?> getAdapterData() {
        return listItems;
    }

    /**
     * Reads a dimension resource as a raw float through TypedValue, resolving references, so alpha
     * values can be kept in resources.
     */
    private float getFloat(@DimenRes int resId) {
        TypedValue value = new TypedValue();
        EbApplication.getInstance().getResources().getValue(resId, value, true);
        return value.getFloat();
    }

    @Override
    public int getItemViewType(int position) {
        // The header check comes first, then substitution; any other item is treated as a starter
        // row.
        if (listItems.get(position).isHeader())
            return HEADER;
        else if (listItems.get(position).isSubstitution())
            return SUBSTITUTE;
        return STARTER;
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LineupItem item = listItems.get(position);
        // Local means the row's club id equals the id of the club held by Data.club(); it drives
        // every local/opponent color choice below.
        final boolean isLocal = item.getClubId() == Data.club().getData().getId();

        switch (holder.getItemViewType()) {
            case HEADER: {
                ViewHolderSegment viewHolderSegment = (ViewHolderSegment) holder;

                // A null club name is shown as empty text so a recycled header does not keep the
                // previous team's name.
                viewHolderSegment.headerTextView.setText((item.getClubName() != null) ? item.getClubName() : "");

                if (item.getEmblemUrl() != null) {
                    Glide.with(viewHolderSegment.headerImageView)
                            .load(item.getEmblemUrl())
                            .into(viewHolderSegment.headerImageView);
                }

                holder.itemView.setBackgroundColor(ContextCompat.getColor(EbApplication.getInstance(),
                        (isLocal) ? R.color.squad_category_background_local :
                                R.color.squad_category_background_opponent));
                break;
            }
            case STARTER: {

                LineupViewHolder lineupViewHolder = (LineupViewHolder) holder;

                LineupPlayer lineupPlayer = item.getLineupPlayer();

                // A starter item without a lineup player is left unbound.
                if (lineupPlayer == null)
                    return;

                MatchPlayer matchPlayer = lineupPlayer.getMatchPlayer();

                // Mark the item using the club it belongs to.
                lineupViewHolder.playerMainLayout
                        .setBackgroundColor(ContextCompat.getColor(EbApplication.getInstance(),
                                (isLocal) ? R.color.squad_player_list_background_local :
                                        R.color.squad_player_list_background_opponent));

                /// Set the name text
                lineupViewHolder.nameTextView.setText(matchPlayer.getNicknameOrName());

                // A player without a uniform number hides the number view entirely (GONE) instead
                // of showing an empty box.
                if (matchPlayer.getUniformNumber() != null) {
                    lineupViewHolder.numberTextView.setVisibility(View.VISIBLE);
                    lineupViewHolder.numberTextView.setText(String.valueOf(matchPlayer.getUniformNumber()));
                } else
                    lineupViewHolder.numberTextView.setVisibility(View.GONE);

                // Set the match position
                if (matchPlayer.getPositionMatch() != null) {
                    // The view looked up from playerPosition receives the position text; it is
                    // cleared otherwise so a reused row does not show the previous player's
                    // position.
                    String matchPosition = matchPlayer.getMatchPositionAsText(EbApplication.getInstance(),
                            matchPlayer.getPositionMatch());
                    lineupViewHolder.nationalityTextView.setText(matchPosition);
                } else
                    lineupViewHolder.nationalityTextView.setText("");

                // Player image, or the club emblem when there is no usable image.
                setPlayerItemImage(item, lineupViewHolder);

                // Card indicators
                if (lineupPlayer.getCards().isEmpty()) {
                    // With no cards both indicators are hidden but keep their space, since
                    // INVISIBLE still takes part in layout.
                    lineupViewHolder.redCardsLayout.setVisibility(View.INVISIBLE);
                    lineupViewHolder.yellowCardsLayout.setVisibility(View.INVISIBLE);
                } else {
                    // Each card reapplies the indicator state, so the last card in the list
                    // decides what is shown. Example: [Yellow, Red] first shows the yellow count
                    // and hides red, then setRedCards shows red with 1 and keeps yellow visible if
                    // any plain yellow cards exist. [Red, Yellow] ends with red hidden.
                    for (Card card : lineupPlayer.getCards()) {
                        if (card.getType().equals(Card.CardType.YellowCard)) {
                            setYellowCardsLayout(lineupViewHolder, lineupPlayer.getYellowCards().size());
                            lineupViewHolder.yellowCardsImageView.setImageResource(R.drawable.yellow_card);
                        } else if (card.getType().equals(Card.CardType.YellowRedCard)) {
                            // A yellow-red card reuses the yellow indicator with the same count
                            // but swaps its icon, so a later plain yellow card sets the icon back.
                            setYellowCardsLayout(lineupViewHolder, lineupPlayer.getYellowCards().size());
                            lineupViewHolder.yellowCardsImageView.setImageResource(R.drawable.yellow_red_card);
                        } else if (card.getType().equals(Card.CardType.RedCard))
                            setRedCards(lineupViewHolder, lineupPlayer);
                        else {
                            // An unrecognized card type hides both indicators, undoing anything an
                            // earlier card in the loop showed.
                            lineupViewHolder.yellowCardsLayout.setVisibility(View.INVISIBLE);
                            lineupViewHolder.redCardsLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                // Only regular goals are counted; what counts as regular is decided by
                // LineupPlayer.
                ArrayList<Goal> regularGoals = lineupPlayer.getOnlyRegularGoals();

                if (regularGoals.isEmpty()) {
                    lineupViewHolder.goalsLayout.setVisibility(View.INVISIBLE);
                    // Width 0 on top of INVISIBLE makes the hidden goals box take no horizontal
                    // space; the visible branch restores WRAP_CONTENT because holders are reused.
                    lineupViewHolder.goalsLayout.getLayoutParams().width = 0;
                } else {
                    lineupViewHolder.goalsLayout.setVisibility(View.VISIBLE);
                    lineupViewHolder.goalsLayout.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    // The count uses a fixed German locale, so digits do not depend on the device
                    // locale; 2 goals shows "2".
                    lineupViewHolder.numGoalsTextView.setText(String.format(Locale.GERMANY, "%d", regularGoals.size()));
                }

                // Set substitution info (if present)
                if (lineupPlayer.isSubstitutedIn()) {
                    // A single image view shows either the up icon for a player who came on or the
                    // down icon for one who went off. "In" is checked first, so a player who is
                    // both shows only up.
                    lineupViewHolder.playerSubstituteIn.setVisibility(View.VISIBLE);
                    lineupViewHolder.playerSubstituteIn.setImageResource(R.drawable.up4x);
                } else if (lineupPlayer.isSubstitutedOut()) {
                    lineupViewHolder.playerSubstituteIn.setVisibility(View.VISIBLE);
                    lineupViewHolder.playerSubstituteIn.setImageResource(R.drawable.down4x);
                } else {
                    lineupViewHolder.playerSubstituteIn.setVisibility(View.GONE);
                }

                // Separator color depends on the club.
                lineupViewHolder.playerSeparator
                        .setBackgroundColor(ContextCompat.getColor(EbApplication.getInstance(),
                                (isLocal) ? R.color.squad_separator_local :
                                        R.color.squad_separator_opponent));

                break;
            }
            case SUBSTITUTE: {
                SubstituteViewHolder substituteViewHolder = (SubstituteViewHolder) holder;

                // Running count of placed substitutes, compared with the split index to choose a
                // column.
                int i = 0;
                List<LineupPlayer> substituteLineupPlayers = item.getSubstitutes();

                // First update the header and frame colors.
                // (Rendered differently depending on local/opponent)
                substituteViewHolder.substituteHeaderTextView
                        .setText(String.format(substituteViewHolder.itemView.getContext().getString(R.string.fragment_lineups_reserves_header_text), item.getClubName()));

                if (isLocal) {
                    substituteViewHolder.substituteHeaderLinearLayout
                            .setBackgroundColor(ContextCompat.getColor(EbApplication.getInstance(), R.color.squad_substitutes_header_background_local));
                    substituteViewHolder.substituteContainerMain
                            .setBackgroundColor(ContextCompat.getColor(EbApplication.getInstance(), R.color.squad_substitutes_content_background_local));
                } else {
                    substituteViewHolder.substituteHeaderLinearLayout
                            .setBackgroundColor(ContextCompat.getColor(EbApplication.getInstance(), R.color.squad_substitutes_header_background_opponent));
                    substituteViewHolder.substituteContainerMain
                            .setBackgroundColor(ContextCompat.getColor(EbApplication.getInstance(), R.color.squad_substitutes_content_background_opponent));
                }

                // Now lets fill the containers with the Substitutions.
                // At first we want to clean up what was already there.
                substituteViewHolder.substituteContainer1.removeAllViews();
                // Both columns are emptied first because a recycled holder still holds the
                // substitute views from its previous row; without this players would pile up.
                substituteViewHolder.substituteContainer2.removeAllViews();

                // Create counter to split the players on both views.
                // (The first will have one more if the count is odd)
                int subsRemaining = substituteLineupPlayers.size();
                // Ceiling of half the count, giving the first column the extra player. Example: 5
                // substitutes give 5 - 2 = 3 in the first column and 2 in the second; 4 give 2 and
                // 2; 0 adds nothing.
                int subsSplitIndex = subsRemaining - (subsRemaining / 2);

                // Add the players in both containers.
                for (LineupPlayer lineupPlayer : substituteLineupPlayers) {
                    // Create a player item
                    LineupSubstitutionView lineupSubstitutionView = new LineupSubstitutionView(substituteViewHolder.substituteContainer1.getContext());
                    // A fresh substitution view is created and bound for every substitute on each
                    // bind; none are reused.
                    lineupSubstitutionView.bind(lineupPlayer);

                    // Add the player item into any of the containers
                    i++;
                    // i is incremented before the check, so players 1 to subsSplitIndex go to the
                    // first container and the rest to the second.
                    if (i <= subsSplitIndex)
                        substituteViewHolder.substituteContainer1.addView(lineupSubstitutionView);
                    else
                        substituteViewHolder.substituteContainer2.addView(lineupSubstitutionView);
                }

                // Separator color depends on the club.
                substituteViewHolder.substituteSeparator
                        .setBackgroundColor(ContextCompat.getColor(EbApplication.getInstance(),
                                (isLocal) ? R.color.squad_separator_local :
                                        R.color.squad_separator_opponent));

                break;
            }
        }

    }

    /**
     * Shows the yellow indicator with the given count and always hides red, so a yellow card
     * processed after a red one removes the red indicator.
     */
    private void setYellowCardsLayout(LineupViewHolder lineupViewHolder, int size) {
        lineupViewHolder.yellowCardsLayout.setVisibility(View.VISIBLE);
        // Restores WRAP_CONTENT because setRedCards can have collapsed this layout to width 0 on
        // an earlier bind of the same holder.
        lineupViewHolder.yellowCardsLayout.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
        lineupViewHolder.numYellowCardsTextView.setText(String.format(Locale.GERMANY, "%d", size));
        lineupViewHolder.redCardsLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the red indicator and keeps the yellow one only if the player also has plain yellow
     * cards; otherwise yellow is hidden and collapsed to width 0.
     */
    private void setRedCards(LineupViewHolder lineupViewHolder, LineupPlayer lineupPlayer) {
        lineupViewHolder.redCardsLayout.setVisibility(View.VISIBLE);

        if (lineupPlayer.getOnlyYellowCards().isEmpty()) {
            lineupViewHolder.yellowCardsLayout.setVisibility(View.INVISIBLE);
            lineupViewHolder.yellowCardsLayout.getLayoutParams().width = 0;
        } else {
            lineupViewHolder.yellowCardsLayout.setVisibility(View.VISIBLE);
            lineupViewHolder.yellowCardsLayout.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
        }

        // The red count is always 1, no matter how many red cards the player has.
        lineupViewHolder.numRedCardsTextView.setText(String.format(Locale.GERMANY, "%d", 1));
    }

    /**
     * Chooses between the player's photo and the club emblem, and sets scale type and alpha to
     * match, since a reused view keeps its previous settings.
     */
    private void setPlayerItemImage(LineupItem item, LineupViewHolder lineupViewHolder) {

        // If we have a valid public image, we render it.
        String imageUrl = item.getPlayerImage();

        // A URL containing "missing" in any letter case is treated like no image at all.
        if (imageUrl == null || imageUrl.toLowerCase().contains("missing")) {

            // No player image: render the club emblem instead.
            if (item.getEmblemUrl() != null)
                Glide.with(lineupViewHolder.photoImageView)
                        .load(item.getEmblemUrl())
                        .placeholder(R.drawable.ic_no_image)
                        .into(lineupViewHolder.photoImageView);
            else
                Glide.with(lineupViewHolder.photoImageView)
                        .load(R.drawable.ic_no_image)
                        .into(lineupViewHolder.photoImageView);

            // The emblem is fitted whole and dimmed with the opponent alpha from resources.
            lineupViewHolder.photoImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            lineupViewHolder.photoImageView.setAlpha(getFloat(R.dimen.squad_player_image_alpha_opponent));

        } else {
            // A usable photo is loaded with the no-image drawable as placeholder, centered without
            // upscaling, at the local alpha.
            Glide.with(lineupViewHolder.photoImageView)
                    .load(item.getPlayerImage())
                    .placeholder(R.drawable.ic_no_image)
                    .into(lineupViewHolder.photoImageView);

            lineupViewHolder.photoImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            lineupViewHolder.photoImageView.setAlpha(getFloat(R.dimen.squad_player_image_alpha_local));
        }
    }

    /**
     * Inflates the layout for the three known view types without attaching it, since RecyclerView
     * attaches rows itself.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null when viewType matches none of the three cases.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;

        switch (viewType) {
            case HEADER: {
                view = inflater.inflate(R.layout.row_lineups_header_layout, parent, false);
                holder = new ViewHolderSegment(view);
                break;
            }
            case STARTER: {
                view = inflater.inflate(R.layout.row_lineups_item_layout, parent, false);
                holder = new LineupViewHolder(view);
                break;
            }
            case SUBSTITUTE: {
                view = inflater.inflate(R.layout.row_lineups_substitute_layout, parent, false);
                holder = new SubstituteViewHolder(view);
                break;
            }
        }
        return holder;
    }

    /**
     * Links a row's lineup player to the squad player with the same id or, failing that, the same
     * names ignoring case; with several matches the last one wins, as the loop does not stop on a
     * match.
     */
    private void addSquadImageToLineupItems(@NonNull LineupItem item, @NonNull Squad squad) {
        if (squad.getPlayers() == null)
            return;

        for (SquadPlayer squadPlayer : squad.getPlayers()) {
            // A null squad entry ends the whole scan, so squad players after it are never
            // compared.
            if (squadPlayer == null)
                return;

            // Items without a lineup player, such as header rows built from SquadHeaderItem,
            // return here on the first pass.
            if (item.getLineupPlayer() == null)
                return;

            MatchPlayer matchPlayer = item.getLineupPlayer().getMatchPlayer();

            if (matchPlayer.getId() == squadPlayer.getId() || matchPlayer.equalsNamesIgnoringCase(squadPlayer)) {
                item.getLineupPlayer().setSquadPlayer(squadPlayer);
            }
        }
    }

    /**
     * Both lists are cleared first so repeated calls rebuild from scratch instead of appending
     * duplicate rows.
     */
    private void createListItems(@NonNull List<MatchTeam> teams) {
        listItems.clear();
        lineupPlayers.clear();

        for (MatchTeam matchTeam : getTeamsOrdered(teams)) {
            Club club = matchTeam.getClub();

            // The header is added only when club, emblem, team name and club id are all present,
            // while the team's players are still added without it.
            if (club != null && club.getEmblem() != null && matchTeam.getName() != null && club.getId() != null)
                listItems.add(new SquadHeaderItem(club.getEmblem(), matchTeam.getName(), club.getId()));

            createLineupItems(matchTeam);
        }
    }

    /**
     * Returns the first two teams swapped unless the first team belongs to the app's configured
     * club, in which case all teams keep their order. Fewer than two teams, or a null club on the
     * first team, yields an empty list and so no rows.
     */
    @NonNull
    private ArrayList<MatchTeam> getTeamsOrdered(@NonNull List<MatchTeam> matchTeams) {
        ArrayList<MatchTeam> teams = new ArrayList<>();

        if (!matchTeams.isEmpty() && (matchTeams.size() > 1)) {
            Club club = matchTeams.get(0).getClub();

            if (club != null) {
                if (Objects.equals(club.getId(), EbApplication.getInstance().getClubConfiguration().getAppClubId())) {
                    teams.addAll(matchTeams);
                } else {
                    teams.add(matchTeams.get(1));
                    teams.add(matchTeams.get(0));
                }
            }
        }
        return teams;
    }

    private void createLineupItems(@NonNull MatchTeam team) {
        if (team.getPlayers() == null)
            return;

        ArrayList<LineupPlayer> substitutes = new ArrayList<>();
        Club club = team.getClub();
        // Missing club data falls back to an empty Emblem and club id 0 so every row still has
        // non-null values.
        Emblem emblem = (club != null && club.getEmblem() != null) ? club.getEmblem() : new Emblem();
        int clubId = (club != null && club.getId() != null) ? club.getId() : 0;

        for (MatchPlayer matchPlayer : team.getPlayers()) {
            // Every status other than STARTER counts as a substitute.
            if (matchPlayer.getStatus() == MatchPlayer.Status.STARTER) {
                LineupPlayer lineupPlayer = new LineupPlayer(matchPlayer);
                listItems.add(new LineupItem(lineupPlayer, emblem, team.getName(),
                        clubId, ""));
            } else {
                substitutes.add(new LineupPlayer(matchPlayer));
            }
            // Each player also gets a second, separate LineupPlayer in lineupPlayers; the facts
            // collected there reach the rows only through updateLineupItems.
            lineupPlayers.add(new LineupPlayer(matchPlayer));
        }

        // All substitutes of a team share one row, placed after that team's starters.
        if (!substitutes.isEmpty())
            listItems.add(new LineupItem(true, substitutes, team.getName(), clubId));
    }

    /**
     * Goals, cards and substitutions must be attached to lineupPlayers before updateLineupItems
     * copies them into the rows; running the update first would give rows without that data.
     */
    private void setMatchFacts(@NonNull MatchFactsResponse.MatchFacts matchFacts) {
        setGoalsToPlayers(matchFacts);
        setCardsToPlayers(matchFacts);
        setSubstitutionsToPlayers(matchFacts);
        updateLineupItems(matchFacts);
    }

    private void setCardsToPlayers(@NonNull MatchFactsResponse.MatchFacts matchFacts) {
        if (matchFacts.getCards() == null)
            return;

        for (Card card : matchFacts.getCards()) {
            for (LineupPlayer player : lineupPlayers) {
                // A card is added to every lineup player whose id matches its player id; null
                // cards are skipped.
                if ((card != null) && (player.getMatchPlayer().getId() == (card.getPlayerId())))
                    player.getCards().add(card);
            }
        }
    }

    private void setSubstitutionsToPlayers(@NonNull MatchFactsResponse.MatchFacts matchFacts) {
        if (matchFacts.getSubstitutions() == null)
            return;

        for (Substitution substitution : matchFacts.getSubstitutions()) {
            for (LineupPlayer player : lineupPlayers) {
                // A substitution is stored on both the player going off and the player coming on;
                // if a player appears in several substitutions, the last one processed is kept.
                if ((player != null) && (substitution != null)
                        && (player.getId().equals(substitution.getPlayerOutId())
                        || player.getId().equals(substitution.getPlayerInId())))
                    player.setSubstitution(substitution);
            }
        }
    }

    /**
     * Relies on the facts having a non-null team list, which the public setMatchFacts checks
     * before calling. Each goal is matched against every team's players by id.
     */
    private void setGoalsToPlayers(@NonNull MatchFactsResponse.MatchFacts matchFacts) {
        if (matchFacts.getGoals() == null)
            return;

        for (Goal goal : matchFacts.getGoals()) {
            for (MatchTeam team : matchFacts.getTeams()) {
                if (team.getPlayers() == null)
                    continue;
                for (MatchPlayer player : team.getPlayers()) {
                    if (player != null && player.getId() == goal.getPlayerId())
                        mapGoalToPlayer(player, goal);
                }
            }
        }
    }

    /**
     * Adds the goal to the first lineup player with the same id; a goal whose player has no lineup
     * entry is dropped.
     */
    private void mapGoalToPlayer(@NonNull MatchPlayer player, @NonNull Goal goal) {
        LineupPlayer playerFound = null;

        for (LineupPlayer listPlayer : lineupPlayers) {
            if (listPlayer.getMatchPlayer().getId() == player.getId()) {
                playerFound = listPlayer;
                break;
            }
        }

        if (playerFound != null) {
            playerFound.getGoals().add(goal);
        }
    }

    @Override
    public void setMatchFacts(@Nullable MatchFactsResponse.MatchFacts matchFacts, Squad squad) {
        // Without facts or a team list the existing rows are kept unchanged, yet the squad is
        // still applied and the view refreshed.
        if ((matchFacts != null) && (matchFacts.getTeams() != null)) {
            createListItems(matchFacts.getTeams());
            setMatchFacts(matchFacts);
        }
        // Runs after the rows are rebuilt so the squad matching sees the new starter rows.
        setSquad(squad);
        notifyDataSetChanged();
    }

    @Override
    public void setSquad(@Nullable Squad squad) {
        // Only starter rows can take squad data; other rows return early in
        // addSquadImageToLineupItems.
        if ((squad != null) && (squad.getPlayers() != null)) {
            for (LineupItem listItem : listItems) {
                addSquadImageToLineupItems(listItem, squad);
            }
        }
    }

    /**
     * For every match player, every lineup player with the same id is pushed into the rows, so
     * duplicate ids lead to repeated updates.
     */
    private void updateLineupItems(@NonNull MatchFactsResponse.MatchFacts matchFacts) {
        for (MatchTeam team : matchFacts.getTeams()) {
            if (team.getPlayers() == null)
                continue;

            for (MatchPlayer exMatchPlayer : team.getPlayers()) {
                for (LineupPlayer lineupPlayer : lineupPlayers) {
                    if (lineupPlayer.getMatchPlayer().getId() == exMatchPlayer.getId())
                        updateListItemsWithPlayersData(exMatchPlayer, lineupPlayer);
                }
            }
        }
    }

    /**
     * Starter rows get their LineupPlayer replaced by the instance that carries the facts;
     * substitute entries keep their own object and get goals, cards and substitution copied in.
     */
    private void updateListItemsWithPlayersData(@NonNull MatchPlayer matchPlayer, @NonNull LineupPlayer playerWithData) {
        for (LineupItem listItem : listItems) {
            if (listItem.isHeader())
                continue;

            if (listItem.isSubstitution()) {
                for (LineupPlayer substitute : listItem.getSubstitutes()) {
                    if (substitute.getId() == matchPlayer.getId()) {

                        // Integrate the gained information.
                        substitute.setGoals(playerWithData.getGoals());
                        substitute.setCards(playerWithData.getCards());
                        substitute.setSubstitution(playerWithData.getSubstitution());
                    }
                }
            } else {
                if (listItem.getLineupPlayer() != null)
                    if (listItem.getLineupPlayer().getId() == matchPlayer.getId()) {
                        listItem.setLineupPlayer(playerWithData);
                    }
            }
        }
    }

    /**
     * Holds the views of a starter row, looked up once from row_lineups_item_layout.
     */
    static class LineupViewHolder extends RecyclerView.ViewHolder {

        TextView numberTextView;
        TextView nameTextView;
        TextView nationalityTextView;
        ImageView photoImageView;
        RelativeLayout playerMainLayout;

        LinearLayout goalsLayout;
        LinearLayout yellowCardsLayout;
        LinearLayout redCardsLayout;

        TextView numRedCardsTextView;
        TextView numYellowCardsTextView;
        TextView numGoalsTextView;

        ImageView playerSubstituteIn;
        ImageView yellowCardsImageView;
        View playerSeparator;

        LineupViewHolder(@NonNull View itemView) {
            super(itemView);

            numberTextView = itemView.findViewById(R.id.playerNumber);
            nameTextView = itemView.findViewById(R.id.playerName);
            nationalityTextView = itemView.findViewById(R.id.playerPosition);
            photoImageView = itemView.findViewById(R.id.playerProfileImage);
            playerMainLayout = itemView.findViewById(R.id.playerMainLayout);

            goalsLayout = itemView.findViewById(R.id.goalsLayout);
            yellowCardsLayout = itemView.findViewById(R.id.yellowCardsLayout);
            redCardsLayout = itemView.findViewById(R.id.redCardsLayout);
            numRedCardsTextView = itemView.findViewById(R.id.numRedCards);
            numYellowCardsTextView = itemView.findViewById(R.id.numYellowCards);
            numGoalsTextView = itemView.findViewById(R.id.numGoalReached);

            playerSubstituteIn = itemView.findViewById(R.id.playerSubstituteIn);
            yellowCardsImageView = itemView.findViewById(R.id.yellowCardsImageView);
            playerSeparator = itemView.findViewById(R.id.playerSeparator);
        }
    }

    /**
     * Holds the substitutes row: a header, a frame and the two columns that onBindViewHolder
     * fills.
     */
    static class SubstituteViewHolder extends RecyclerView.ViewHolder {

        TextView substituteHeaderTextView;
        LinearLayout substituteContainerMain;
        LinearLayout substituteHeaderLinearLayout;
        LinearLayout substituteContainer1;
        LinearLayout substituteContainer2;
        View substituteSeparator;

        SubstituteViewHolder(@NonNull View itemView) {
            super(itemView);

            substituteHeaderTextView = itemView.findViewById(R.id.substituteHeaderTextView);
            substituteContainerMain = itemView.findViewById(R.id.substituteContainerMain);
            substituteHeaderLinearLayout = itemView.findViewById(R.id.substituteHeaderLinearLayout);
            substituteContainer1 = itemView.findViewById(R.id.substituteContainer1);
            substituteContainer2 = itemView.findViewById(R.id.substituteContainer2);
            substituteSeparator = itemView.findViewById(R.id.substituteSeparator);
        }
    }

    /**
     * Holds the team header row's club name text and emblem image.
     */
    static class ViewHolderSegment extends RecyclerView.ViewHolder {

        TextView headerTextView;
        ImageView headerImageView;

        ViewHolderSegment(View itemView) {
            super(itemView);

            headerTextView = itemView.findViewById(R.id.lineup_headerTextView);
            headerImageView = itemView.findViewById(R.id.lineup_headerImageView);
        }
    }
}
