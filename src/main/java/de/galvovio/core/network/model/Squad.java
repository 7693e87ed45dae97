package de.galvovio.core.network.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A team of the club in a season, with its players.
 */
public class Squad extends Team {

    @Nullable
    @SerializedName("players")
    List<SquadPlayer> players;

    @Override
    @Nullable
    public List<SquadPlayer> getPlayers() {
        return players;
    }
}
