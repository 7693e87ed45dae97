package de.galvovio.core.network.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * A player of a team. Fields are package-private so the $$Parcelable wrappers of subclasses can
 * read and write them directly.
 */
@Parcel
public class Player extends Person {

    @SerializedName("id")
    int id;

    @Nullable
    @SerializedName("name")
    String name;

    @Nullable
    @SerializedName("nickname")
    String nickname;

    @Nullable
    @SerializedName("uniform_number")
    Integer uniformNumber;

    @Nullable
    @SerializedName("club_id")
    Integer clubId;

    public int getId() {
        return id;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getNickname() {
        return nickname;
    }

    /**
     * The nickname when one is set, the name otherwise.
     */
    @Nullable
    public String getNicknameOrName() {
        return TextUtils.isEmpty(nickname) ? name : nickname;
    }

    @Nullable
    public Integer getUniformNumber() {
        return uniformNumber;
    }

    @Nullable
    public Integer getClubId() {
        return clubId;
    }

    public void setClubId(@Nullable Integer clubId) {
        this.clubId = clubId;
    }

    /**
     * Players are equal by id, so they can be used as map keys.
     */
    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return id == ((Player) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
