/*
 * Gson reads a match card from JSON, and Parceler can pass it through a Parcel. Only the card type
 * and player id have getters; the boxed ids stay null when they are not sent.
 */
package de.galvovio.core.network.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * A card shown to a player in a match.
 */
@Parcel
public class Card {

    /**
     * JSON uses the SerializedName strings; parcels store name().
     */
    public enum CardType {
        /**
         * Gson matches the incoming type string against these names; a string that matches none
         * leaves type null.
         */
        @SerializedName("yellow_card") YellowCard,
        @SerializedName("red_card") RedCard,
        @SerializedName("yellow_red_card") YellowRedCard
    }

    @Nullable
    @SerializedName("team_id")
    Integer teamId;

    @Nullable
    @SerializedName("club_id")
    Integer clubId;

    @Nullable
    @SerializedName("id")
    Integer id;

    @Nullable
    @SerializedName("match_id")
    Integer matchId;

    @Nullable
    @SerializedName("type")
    CardType type;

    /**
     * Primitive, so a card without player_id reads as player 0 rather than null.
     */
    @SerializedName("player_id")
    int playerId;

    @Nullable
    public CardType getType() {
        return type;
    }

    public int getPlayerId() {
        return playerId;
    }
}
