/*
 * Hands out one standings data holder per tournament type, creating and wiring each on its first
 * request and reusing it afterwards. Each holder fetches the current season's standings for its
 * type over the network, keeps them under a storage key suffixed with that type, and posts change
 * and loading events tagged with the type so that receivers can tell tournaments apart.
 */
package de.galvovio.core.dataprovider;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.dataprovider.events.StandingsDataChangedEvent;
import de.galvovio.core.dataprovider.events.StandingsDataLoadingChangedEvent;
import de.galvovio.core.network.IRequestCallback;
import de.galvovio.core.network.Network;
import de.galvovio.core.network.model.TournamentStandingsResponse;

@SuppressWarnings("unused")
public class StandingsData extends BaseDataSubModule {

    /**
     * Cache keyed by tournament type; nothing is removed here, so each type maps to a single
     * holder for the life of this module.
     */
    private SparseArray<TournamentStandingsData> standingsByTournament;

    {
        standingsByTournament = new SparseArray<>(2);
    }

    @NonNull
    public TournamentStandingsData getStandingsForTournament(int tournamentType) {
        // On a miss the holder is created and set up with this module's shared dependencies before
        // it is cached, so a returned holder has always been set up.
        TournamentStandingsData standings = standingsByTournament.get(tournamentType);
        if(standings == null) {
            standings = new TournamentStandingsData(tournamentType);
            standings.setUp(applicationContext, network, cloudMessagingClient, locationsFactory, dataStorage, clubConfig, dataConfig, appConfig);
            standingsByTournament.put(tournamentType, standings);
        }
        return standings;
    }

    public static class TournamentStandingsData extends AData<TournamentStandingsResponse.TournamentStandingsModel> {

        private final int tournamentType;

        TournamentStandingsData(int tournamentType) {
            this.tournamentType = tournamentType;
        }

        @NonNull
        @Override
        protected Object createDataChangedEvent() {
            return new StandingsDataChangedEvent(tournamentType);
        }

        @NonNull
        @Override
        protected Object createLoadingStateChangedEvent() {
            return new StandingsDataLoadingChangedEvent(tournamentType);
        }

        @Nullable
        @Override
        protected Class<TournamentStandingsResponse.TournamentStandingsModel> getDataClass() {
            return TournamentStandingsResponse.TournamentStandingsModel.class;
        }

        @Override
        protected String getStorageKey() {
            // Suffixing the type keeps one stored copy per tournament, e.g. type 3 gives the base
            // key plus "_3".
            return super.getStorageKey() + "_" + tournamentType;
        }

        @Override
        protected void loadData(@NonNull Network network, @NonNull IRequestCallback<TournamentStandingsResponse.TournamentStandingsModel> callback) {
            network.fetchStandingsForCurrentSeason(tournamentType, callback);
        }

        @Override
        protected long getValidityTimeMs() {
            // Two minutes, handed to the base class as this data's validity time.
            return 120000L;
        }
    }


}
