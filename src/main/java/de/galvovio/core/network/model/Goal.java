package de.galvovio.core.network.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * A goal in the match facts. The scoring player is not sent; callers look it up by playerId and
 * set it.
 */
public class Goal {

    public enum GoalEventType {
        @SerializedName("own_goal") OWN_GOAL
    }

    @SerializedName("player_id")
    int playerId;

    @Nullable
    @SerializedName("team_id")
    Integer teamId;

    @Nullable
    @SerializedName("club_id")
    Integer clubId;

    @Nullable
    @SerializedName("minutes_elapsed")
    Integer minutesElapsed;

    @Nullable
    @SerializedName("type")
    GoalEventType type;

    /**
     * Set at run time from the lineups, never read from or written to JSON.
     */
    @Nullable
    transient MatchPlayer player;

    public int getPlayerId() {
        return playerId;
    }

    @Nullable
    public Integer getTeamId() {
        return teamId;
    }

    @Nullable
    public Integer getClubId() {
        return clubId;
    }

    @Nullable
    public Integer getMinutesElapsed() {
        return minutesElapsed;
    }

    @Nullable
    public GoalEventType getType() {
        return type;
    }

    @Nullable
    public MatchPlayer getPlayer() {
        return player;
    }

    public void setPlayer(@Nullable MatchPlayer player) {
        this.player = player;
    }
}
