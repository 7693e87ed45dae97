/*
 * Extends Player with match-specific data: role in the lineup, formation slot, starter or
 * substitute status and portrait URL, each mapped from JSON through Gson names and parcelled with
 * Parceler.
 */
package de.galvovio.core.network.model;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import de.galvovio.core.R;

import org.parceler.Parcel;

@Parcel
public class MatchPlayer extends Player {

    @SerializedName(value = "position_match")
    @Nullable
    PositionMatch positionMatch;

    @SerializedName(value = "status")
    @Nullable
    Status status;

    /**
     * A primitive int, so it reads 0 when nothing sets it.
     */
    @SerializedName(value = "formation_position")
    int formationPosition;

    @SerializedName(value = "portrait_image_url")
    String imageUrl;

    public int getFormationPosition() {
        return formationPosition;
    }

    public enum Status {
        @SerializedName("starter") STARTER,
        @SerializedName("substitute") SUBSTITUTE
    }

    public enum PositionMatch {
        @SerializedName("goalie") GOALKEEPER,
        @SerializedName("defenseman") DEFENDER,
        @SerializedName("mid-fielder") MIDFIELDER,
        @SerializedName("striker") STRIKER
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Maps the four known positions to localized strings from the app resources. The positionMatch
     * argument is used rather than the field. Any other value falls back to the enum constant
     * name.
     */
    public String getMatchPositionAsText(Context context, PositionMatch positionMatch) {
        if (positionMatch == PositionMatch.GOALKEEPER) {
            return context.getString(R.string.lineup_player_goalkeeper);
        } else if (positionMatch == PositionMatch.MIDFIELDER) {
            return context.getString(R.string.lineup_player_midfielder);
        } else if (positionMatch == PositionMatch.DEFENDER) {
            return context.getString(R.string.lineup_player_defender);
        } else if (positionMatch == PositionMatch.STRIKER) {
            return context.getString(R.string.lineup_player_striker);
        } else
            return positionMatch.name();
    }

    @Nullable
    public PositionMatch getPositionMatch() {
        return positionMatch;
    }

    @Nullable
    public Status getStatus() {
        return status;
    }

}
