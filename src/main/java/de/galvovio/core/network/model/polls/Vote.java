package de.galvovio.core.network.model.polls;

import com.google.gson.annotations.SerializedName;

/**
 * The choice voted for and the voting device.
 */
public class Vote {

    @SerializedName("choice_id")
    public int voteId;

    @SerializedName("uuid")
    public String uuid;
}
