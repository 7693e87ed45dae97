/*
 * Holds match facts per match id, covering teams, players, goals and start time. The facts are
 * stored under a match-specific key, count as valid for one minute and are polled every 30
 * seconds. getMatchFactsDataForMatch creates and sets up one item per match id on first request.
 * The goal accessors pick the home or away team by alignment and attach each goal's scoring
 * player. Polling runs only while a facts-changed listener exists and the current time is within
 * four hours after the match start, and any read of the data may restart it.
 */
package de.galvovio.core.dataprovider;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.dataprovider.events.MatchFactsChangedEvent;
import de.galvovio.core.dataprovider.events.MatchFactsLoadingStateChangedEvent;
import de.galvovio.core.dataprovider.internal.DataPoller;
import de.galvovio.core.network.IRequestCallback;
import de.galvovio.core.network.Network;
import de.galvovio.core.network.model.Goal;
import de.galvovio.core.network.model.MatchFactsResponse.MatchFacts;
import de.galvovio.core.network.model.MatchPlayer;
import de.galvovio.core.network.model.MatchTeam;
import de.galvovio.core.network.model.Player;
import de.galvovio.core.util.Bus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Match facts information API.
 */
public class MatchFactsData extends BaseDataSubModule {
    /**
     * One item per match id; this class never removes entries.
     */
    private SparseArray<MatchFactsDataItem> matchFactsByMatchId = new SparseArray<>();

    @NonNull
    public MatchFactsDataItem getMatchFactsDataForMatch(int matchId) {
        MatchFactsDataItem matchFactsData = matchFactsByMatchId.get(matchId);
        if(matchFactsData == null) {
            matchFactsData = new MatchFactsDataItem(matchId);
            // Unlike the gallery module, setUp runs before the item is stored in the cache.
            matchFactsData.setUp(applicationContext, network, cloudMessagingClient, locationsFactory, dataStorage, clubConfig, dataConfig, appConfig);
            matchFactsByMatchId.put(matchId, matchFactsData);
        }
        return matchFactsData;
    }

    public static class MatchFactsDataItem extends AData<MatchFacts> implements DataPoller.IDataPollerClient {

        private int matchId;

        MatchFactsDataItem(int matchId) {
            super();
            this.matchId = matchId;
        }

        @NonNull
        @Override
        protected Object createDataChangedEvent() {
            return new MatchFactsChangedEvent(matchId);
        }

        @NonNull
        @Override
        protected Object createLoadingStateChangedEvent() {
            return new MatchFactsLoadingStateChangedEvent(matchId);
        }

        @Override
        public void forceRefresh() {
            forceRefresh(null);
        }

        @NonNull
        public List<Goal> getAwayTeamGoals() {
            // getData may restart the poller, so asking for goals has that side effect too.
            MatchFacts matchFacts = getData();
            if(matchFacts == null) {
                return Collections.emptyList();
            } else {
                return getScorerGoals(matchFacts, MatchTeam.Alignment.AWAY);
            }
        }

        @NonNull
        private List<Goal> getScorerGoals(MatchFacts matchFacts, MatchTeam.Alignment teamAlignment) {
            // Without a teams list no team can be matched, so the result is an empty list.
            if(matchFacts.getTeams() != null) {
                MatchTeam relevantTeam = null;
                // The first team with the requested alignment wins; if none matches, the result
                // stays empty.
                for (MatchTeam team : matchFacts.getTeams()) {
                    if (team.getAlignment() == teamAlignment) {
                        relevantTeam = team;
                        break;
                    }
                }

                // A player id of 0 marks a goal without a known scorer, and such goals are left
                // out.
                final int unknownScorer = 0;
                List<Goal> scorerGoals = new ArrayList<>();
                if (matchFacts.getGoals() != null && relevantTeam != null && relevantTeam.getPlayers() != null) {
                    // Players of both teams are indexed, and each one gets its team's club id set
                    // on the shared MatchFacts objects on every call.
                    SparseArray<Player> allPlayers = new SparseArray<>();
                    for (MatchTeam team : matchFacts.getTeams()) {
                        if (team.getPlayers() == null) continue;

                        for (MatchPlayer player : team.getPlayers()) {
                            if (team.getClub() != null) {
                                player.setClubId(team.getClub().getId());
                            }
                            allPlayers.put(player.getId(), player);
                        }
                    }

                    for (Goal goal : matchFacts.getGoals()) {
                        // A goal belongs to the requested team only when its team id equals that
                        // team's id.
                        if (goal.getTeamId().equals(relevantTeam.getId()) && goal.getPlayerId() != unknownScorer) {
                            // If the scorer id is not among the indexed players, the lookup yields
                            // null and the goal is still added with a null player.
                            goal.setPlayer((MatchPlayer) allPlayers.get(goal.getPlayerId()));
                            scorerGoals.add(goal);
                        }
                    }
                }
                if (!scorerGoals.isEmpty()) {
                    // Returns the goals in the opposite order to the response's goal list, e.g. A,
                    // B, C becomes C, B, A.
                    Collections.reverse(scorerGoals);
                }
                return scorerGoals;
            } else
                return Collections.emptyList();
        }

        @NonNull
        public List<Goal> getHomeTeamGoals() {
            MatchFacts matchFacts = getData();
            if(matchFacts == null) {
                return Collections.emptyList();
            } else {
                return getScorerGoals(matchFacts, MatchTeam.Alignment.HOME);
            }
        }

        @Nullable
        @Override
        protected Class<MatchFacts> getDataClass() {
            return MatchFacts.class;
        }

        // POLLING
        /**
         * In ms.
         */
        private static final long POLLING_INTERVAL_MS = 1000 * 30; // 30 sec
        @NonNull
        private final DataPoller poller = new DataPoller(this, POLLING_INTERVAL_MS);

        @NonNull
        @Override
        protected String getStorageKey() {
            // Appending the match id keeps each match's cached facts apart, e.g. the base key plus
            // "_42".
            return super.getStorageKey() + "_" + matchId;
        }

        @Override
        protected void onRequestFinished(boolean success) {
            // The poller is told of every finished request, successful or not.
            poller.requestComplete();
        }

        @Override
        public boolean shouldStillBePolled() {
            // check for event listeners
            boolean shouldPoll = Bus.hasListenersForEventType(MatchFactsChangedEvent.class);
            if(!shouldPoll) return false;
            MatchFacts matchFacts = getData();
            // With no facts loaded yet there is no start time, so polling stops until data arrives
            // through another read or refresh.
            if(matchFacts == null) return false;

            DateTime matchStart = matchFacts.getStartDateTime();

            DateTime now = new DateTime();
            if(matchStart != null) {
                // Fixed window: a 15:00 start polls strictly between 15:00 and 19:00, and a
                // missing start time never polls.
                DateTime matchEnd = matchStart.plusHours(4); // TODO configurable?
                if (now.isAfter(matchStart) && now.isBefore(matchEnd)) {
                    return true;
                }
            }

            return false;
        }

        @Override
        public MatchFacts getData() {
            // Reads can revive polling once listeners or the match window return.
            poller.restartPollingIfNecessary();
            return super.getData();
        }

        @Override
        protected void loadData(@NonNull Network network, @NonNull IRequestCallback<MatchFacts> callback) {
            network.fetchMatchFacts(matchId, callback);
        }

        /**
         * In ms.
         */
        private static final int VALIDITY_TIME_MS = 1000 * 60; // 1 min

        @Override
        protected long getValidityTimeMs() {
            // Cached facts count as valid for 60,000 ms.
            return VALIDITY_TIME_MS;
        }
    }
}
