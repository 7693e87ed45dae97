package de.galvovio.core.network.model.stream;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import de.galvovio.core.EbApplication;

/**
 * A match event of one team, told apart by the club id.
 */
public abstract class AStreamItemMatchTeamEventSource extends AStreamItemMatchEventSource {

    @Nullable
    @SerializedName("club_id")
    Integer clubId;

    @Nullable
    public Integer getClubId() {
        return clubId;
    }

    /**
     * @return true if the event belongs to the app's own club.
     */
    public boolean isLocalClub() {
        return EbApplication.isLocalClub(clubId);
    }
}
