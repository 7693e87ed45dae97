package de.galvovio.core.network.model.polls;

import com.google.gson.annotations.SerializedName;

/**
 * A vote signed with an HMAC; JsonVoteRequestAdapter writes the HMAC bytes as Base64.
 */
public class VoteRequest {

    @SerializedName("vote")
    public Vote vote;

    @SerializedName("hmac")
    public byte[] hmac;
}
