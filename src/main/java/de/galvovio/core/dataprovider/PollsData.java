/*
 * Loads the polls of each match and sends votes signed with HMAC-SHA256. getMatchPollsData creates
 * one MatchPollsData per match id the first time it is asked for, sets it up with this module's
 * dependencies and keeps it in a SparseArray. voteForPoll passes each vote to that object, which
 * reads the device's ANDROID_ID and then, on a new thread, builds a VoteRequest and sends it,
 * handing the network result on to the caller's callback. The signature covers a form-style string
 * built from the choice and uuid, with the polls secret appended, and it is keyed with that same
 * secret.
 */
package de.galvovio.core.dataprovider;

import android.provider.Settings;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.dataprovider.events.BaseMatchIdEvent;
import de.galvovio.core.network.IRequestCallback;
import de.galvovio.core.network.Network;
import de.galvovio.core.network.model.polls.PollSource;
import de.galvovio.core.network.model.polls.Vote;
import de.galvovio.core.network.model.polls.VoteRequest;
import de.galvovio.core.util.L;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class PollsData extends BaseDataSubModule {

    private static final String HMAC_SHA_256 = "HmacSHA256";

    private SparseArray<MatchPollsData> matchPolls = new SparseArray<>();

    static VoteRequest buildVoteRequest(String uuid, int voteId, String pollsSecret) {
        return createVoteRequest(uuid, voteId, pollsSecret);
    }

    @NonNull
    private static VoteRequest createVoteRequest(@NonNull String uuid, int voteId, @NonNull String pollsSecret) {
        // For example, voteId 3 and uuid "abc" give "vote[choice_id]=3&vote[uuid]=abc" with the
        // secret appended directly.
        String input = "vote[choice_id]=" + voteId + "&vote[uuid]=" + uuid + pollsSecret;

        Vote vote = new Vote();
        vote.voteId = voteId;
        vote.uuid = uuid;
        VoteRequest voteRequest = new VoteRequest();
        voteRequest.vote = vote;

        // Runs after vote is filled in; if the MAC cannot be built, the request is still returned,
        // just without hmac being set here.
        PollsData.setHmac(pollsSecret, input, voteRequest);

        return voteRequest;
    }

    private static void setHmac(@NonNull String pollsSecret, String input, VoteRequest voteRequest)
    {
        try {
            Mac sha256HMAC = Mac.getInstance(PollsData.HMAC_SHA_256);
            // String.getBytes() uses the platform default charset, so the key bytes depend on it.
            SecretKeySpec secretKey = new SecretKeySpec(pollsSecret.getBytes(), PollsData.HMAC_SHA_256);
            sha256HMAC.init(secretKey);


            // The raw MAC bytes (32 for SHA-256) are stored, not a hex or Base64 string.
            voteRequest.hmac = sha256HMAC.doFinal(input.getBytes());

        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            // The error is caught here, so callers always get a VoteRequest back.
            L.e("polls -> error creating vote request: ", e);
        }
    }

    @NonNull
    public MatchPollsData getMatchPollsData(int matchId)
    {
        MatchPollsData matchPollsData = matchPolls.get(matchId);

        if (matchPollsData == null)
        {
            matchPollsData = new MatchPollsData(matchId);
            matchPollsData.setUp(applicationContext, network, cloudMessagingClient, locationsFactory, dataStorage, clubConfig, dataConfig, appConfig);
            matchPolls.put(matchId, matchPollsData);
        }

        return matchPollsData;
    }

    /**
     * Creates the match's polls data if it does not exist yet, so voting works even before the
     * polls were loaded.
     */
    public void voteForPoll(int matchId, int pollId, int voteId, IRequestCallback callback) {
        MatchPollsData matchPollsData = getMatchPollsData(matchId);
        matchPollsData.voteForPoll(pollId, voteId, callback);
    }

    public static class PollsDataChangedEvent
            extends BaseMatchIdEvent {

        PollsDataChangedEvent(int matchId) {
            super(matchId);
        }
    }

    public static class PollsLoadingStateChangedEvent
            extends BaseMatchIdEvent {

        PollsLoadingStateChangedEvent(int matchId) {
            super(matchId);
        }
    }

    public static class MatchPollsData extends AData<List<PollSource>> {

        private final int matchId;

        MatchPollsData(int matchId) {
            this.matchId = matchId;
        }

        @Override
        @NonNull
        protected Object createDataChangedEvent() {
            return new PollsDataChangedEvent(matchId);
        }

        @Override
        @NonNull
        protected Object createLoadingStateChangedEvent() {
            return new PollsLoadingStateChangedEvent(matchId);
        }

        @Override
        @Nullable
        protected Class<List<PollSource>> getDataClass() {
            // Returns null because a generic List type cannot be given as a Class object.
            return null;
        }

        @Override
        protected void loadData(@NonNull Network network, @NonNull IRequestCallback<List<PollSource>> callback) {
            network.fetchPolls(matchId, callback);
        }

        void voteForPoll(final int pollId, final int voteId, final IRequestCallback callback) {

            // Read on the calling thread, before the background thread starts.
            final String uuid = Settings.Secure.getString(applicationContext.getContentResolver(), Settings.Secure.ANDROID_ID);

            // A new thread is started for every vote, so the HMAC work and the request do not run
            // on the caller's thread.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // Build the vote request.
                    VoteRequest voteRequest = PollsData.buildVoteRequest(uuid, voteId, clubConfig.getPollsSecret());

                    // This code does not switch threads, so the caller's callback runs on whatever
                    // thread the network callback uses.
                    network.voteForPoll(pollId, voteRequest, new IRequestCallback<PollSource>() {
                        @Override
                        public void onFailure(Throwable throwable) {
                            callback.onFailure(throwable);
                        }

                        @Override
                        public void onResponse(@NonNull PollSource pollSource) {
                            L.d("polls -> voteForPoll onResponse ::: " + pollSource);
                            // The updated poll is forwarded unchanged; the cached polls list of
                            // this match is not changed here.
                            callback.onResponse(pollSource);
                        }
                    });
                }
            }).start();
        }
    }


}
