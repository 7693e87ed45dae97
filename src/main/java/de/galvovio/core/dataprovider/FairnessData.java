/*
 * Keeps one SeasonFairnessData for each pair of tournament and season in a map, creating it on
 * first request. Each new entry is set up with the same context, network, storage and
 * configurations that this module holds in its inherited fields. The entry loads its table through
 * network.fetchFairness. Its changed and loading events carry the tournament and season, with a
 * null club id.
 */
package de.galvovio.core.dataprovider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.network.IRequestCallback;
import de.galvovio.core.network.Network;
import de.galvovio.core.network.model.FairnessTeam;

import java.util.HashMap;

import kotlin.Pair;

/**
 * Fairness tables keyed by tournament and season, each created on first request and reused
 * afterwards.
 */
public class FairnessData extends BaseDataSubModule {

    @NonNull
    private final HashMap<Pair<Integer, Integer>, SeasonFairnessData> fairnessBySeason = new HashMap<>();

    @NonNull
    public SeasonFairnessData getFairnessData(int tournamentId, int seasonId) {
        // kotlin.Pair compares by its two values, so a later call with the same ids finds this
        // entry.
        Pair<Integer, Integer> key = new Pair<>(tournamentId, seasonId);
        SeasonFairnessData fairness = fairnessBySeason.get(key);
        if (fairness == null) {
            fairness = new SeasonFairnessData(tournamentId, seasonId);
            // The entry is set up before it is stored and returned, so a caller never receives an
            // entry that lacks its network and storage.
            fairness.setUp(applicationContext, network, cloudMessagingClient, locationsFactory, dataStorage, clubConfig, dataConfig, appConfig);
            fairnessBySeason.put(key, fairness);
        }
        return fairness;
    }

    public static class SeasonFairnessDataChangedEvent
            extends AbstractTournamentSeasonClubDataSubModule.BaseTournamentSeasonClubDataEvent {
        /**
         * Only SeasonFairnessData in this file creates these events; the club slot is always null
         * because the tables are kept per tournament and season.
         */
        private SeasonFairnessDataChangedEvent(int tournamentId, int seasonId) {
            super(tournamentId, seasonId, null);
        }
    }

    public static class SeasonFairnessDataLoadingChangedEvent
            extends AbstractTournamentSeasonClubDataSubModule.BaseTournamentSeasonClubDataEvent {
        private SeasonFairnessDataLoadingChangedEvent(int tournamentId, int seasonId) {
            super(tournamentId, seasonId, null);
        }
    }

    public static class SeasonFairnessData extends AData<FairnessTeam[]> {

        private final int tournamentId;
        private final int seasonId;

        SeasonFairnessData(int tournamentId, int seasonId) {
            this.tournamentId = tournamentId;
            this.seasonId = seasonId;
        }

        @NonNull
        @Override
        protected Object createDataChangedEvent() {
            return new SeasonFairnessDataChangedEvent(tournamentId, seasonId);
        }

        @NonNull
        @Override
        protected Object createLoadingStateChangedEvent() {
            return new SeasonFairnessDataLoadingChangedEvent(tournamentId, seasonId);
        }

        @Nullable
        @Override
        protected Class<FairnessTeam[]> getDataClass() {
            return FairnessTeam[].class;
        }

        /**
         * Tournament and season are appended so each table is stored under its own key.
         */
        @Override
        String getStorageKey() {
            // For tournament 3 and season 12 the key gets the suffix _3_12, so the tables of
            // different seasons never share stored data.
            return super.getStorageKey() + "_" + tournamentId + "_" + seasonId;
        }

        @Override
        protected void loadData(@NonNull Network network, @NonNull IRequestCallback<FairnessTeam[]> callback) {
            network.fetchFairness(tournamentId, seasonId, callback);
        }
    }
}
