/*
 * Gson and Parceler model of one poll answer. Its numeric fields are primitives, so a reply
 * missing "id", "votes_count" or "percentage" leaves 0 rather than null; only text can be null.
 */
package de.galvovio.core.network.model.polls;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * One answer of a poll with its votes so far.
 */
@Parcel
public class PollChoiceItemSource {

    @SerializedName("id") int id;
    @Nullable @SerializedName("text") String text;
    @SerializedName("votes_count") int votesCount;
    @SerializedName("percentage") double percentage;

    public int getId() {
        return id;
    }

    @Nullable
    public String getText() {
        return text;
    }

    public int getVotesCount() {
        return votesCount;
    }

    public double getPercentage() {
        return percentage;
    }
}
