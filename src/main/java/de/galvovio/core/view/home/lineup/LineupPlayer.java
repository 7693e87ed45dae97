/*
 * Wraps one match player from the lineup data and gathers the cards, goals, substitution and
 * optional squad entry attached to that player, so a lineup row can read everything from one
 * object. Identity, name, number and formation position come straight from the match player. The
 * other data is filled in later through the setters. The package-private helpers each build a new
 * filtered list and leave the stored lists unchanged.
 */
package de.galvovio.core.view.home.lineup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.network.model.Card;
import de.galvovio.core.network.model.Goal;
import de.galvovio.core.network.model.MatchPlayer;
import de.galvovio.core.network.model.SquadPlayer;
import de.galvovio.core.network.model.Substitution;

import java.util.ArrayList;
import java.util.Objects;

public class LineupPlayer {

    @NonNull
    private final MatchPlayer matchPlayer;

    @Nullable
    private SquadPlayer squadPlayer;

    /**
     * Starts empty so the getter returns a list even when no cards were set. The setter stores the
     * caller's list itself and getCards hands out that same list, so changes made on either side
     * are shared.
     */
    @NonNull
    private ArrayList<Card> cards = new ArrayList<>();

    @NonNull
    private ArrayList<Goal> goals = new ArrayList<>();

    @Nullable
    private Substitution substitution;

    LineupPlayer(@NonNull MatchPlayer matchPlayer) {
        this.matchPlayer = matchPlayer;
    }

    @NonNull
    public ArrayList<Card> getCards() {
        return cards;
    }

    @Nullable
    public Integer getFormationPosition() {
        return matchPlayer.getFormationPosition();
    }

    @NonNull
    public ArrayList<Goal> getGoals() {
        return goals;
    }

    Integer getId() {
        return matchPlayer.getId();
    }

    @NonNull
    public MatchPlayer getMatchPlayer() {
        return matchPlayer;
    }

    @Nullable
    public String getName() {
        return matchPlayer.getName();
    }

    @NonNull
    ArrayList<Goal> getOnlyRegularGoals() {
        ArrayList<Goal> regularGoals = new ArrayList<>();
        for (Goal goal : goals) {
            // Objects.equals keeps goals whose type is null. For example, goals typed regular, own
            // goal and regular yield a list of two.
            if (Objects.equals(goal.getType(), Goal.GoalEventType.OWN_GOAL)) continue;
            regularGoals.add(goal);
        }

        return regularGoals;
    }

    @NonNull
    ArrayList<Card> getOnlyYellowCards() {
        ArrayList<Card> cardList = new ArrayList<>();

        for (Card card : cards) {
            // Only red cards are dropped, so yellow-red cards and cards of any other or null type
            // stay in the result. getYellowCards differs: it keeps just yellow and yellow-red
            // cards.
            if (Objects.equals(card.getType(), Card.CardType.RedCard)) continue;
            cardList.add(card);
        }

        return cardList;
    }

    @Nullable
    public String getPlayerImage() {
        return this.squadPlayer != null ? this.squadPlayer.getPortraitImageUrl() : null;
    }

    @Nullable
    public SquadPlayer getSquadPlayer() {
        return squadPlayer;
    }

    @Nullable
    public Substitution getSubstitution() {
        return substitution;
    }

    @Nullable
    public Integer getUniformNumber() {
        return matchPlayer.getUniformNumber();
    }

    @NonNull
    ArrayList<Card> getYellowCards() {
        ArrayList<Card> cardList = new ArrayList<>();

        for (Card card : cards) {
            if (Objects.equals(card.getType(), Card.CardType.YellowCard) ||
                    Objects.equals(card.getType(), Card.CardType.YellowRedCard)) {
                cardList.add(card);
            }
        }

        return cardList;
    }

    public boolean isSubstitutedIn() {
        // Both checks read the same single substitution and compare one of its ids with this
        // player's id. When neither id matches, both methods return false.
        return this.substitution != null && this.substitution.getPlayerInId().intValue() == matchPlayer.getId();
    }

    public boolean isSubstitutedOut() {
        return this.substitution != null && this.substitution.getPlayerOutId().intValue() == matchPlayer.getId();
    }

    public void setCards(@NonNull ArrayList<Card> cards) {
        this.cards = cards;
    }

    public void setGoals(@NonNull ArrayList<Goal> goals) {
        this.goals = goals;
    }

    public void setSquadPlayer(@Nullable SquadPlayer squadPlayer) {
        this.squadPlayer = squadPlayer;
    }

    public void setSubstitution(@Nullable Substitution substitution) {
        this.substitution = substitution;
    }

}
