/*
 * Scorer-list variant of the tournament, season and club data module. It supplies the per-key data
 * object, the two event types it posts and the Network calls that fetch scorers. All caching and
 * loading logic comes from the base classes.
 */
package de.galvovio.core.dataprovider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.network.IRequestCallback;
import de.galvovio.core.network.Network;
import de.galvovio.core.network.model.ScorerPlayer;

public class ScorersData
        extends AbstractTournamentSeasonClubDataSubModule<ScorerPlayer[]> {
    @NonNull
    @Override
    protected ClubScorersData createData(int tournamentId, int seasonId, @Nullable Integer clubId) {
        // ClubScorersData is an inner class, so each instance is tied to this ScorersData
        // instance.
        return new ClubScorersData(tournamentId, seasonId, clubId);
    }

    // ####################
    // Shared Inner Classes
    // ####################

    public static class ClubScorersDataChangedEvent
            extends AbstractTournamentSeasonClubDataSubModule.BaseTournamentSeasonClubDataEvent {
        /**
         * The private constructor means only code inside ScorersData can create this event, here
         * through createDataChangedEvent.
         */
        private ClubScorersDataChangedEvent(int tournamentId, int seasonId, @Nullable Integer clubId) {
            super(tournamentId, seasonId, clubId);
        }
    }

    public static class ClubScorersDataLoadingChangedEvent
            extends AbstractTournamentSeasonClubDataSubModule.BaseTournamentSeasonClubDataEvent {
        /**
         * Likewise private; created only through createLoadingStateChangedEvent.
         */
        private ClubScorersDataLoadingChangedEvent(int tournamentId, int seasonId, @Nullable Integer clubId) {
            super(tournamentId, seasonId, clubId);
        }
    }

    public class ClubScorersData
            extends AbstractTournamentSeasonClubDataSubModule<ScorerPlayer[]>.BaseTournamentSeasonClubData<ScorerPlayer[]> {
        ClubScorersData(int tournamentId, int seasonId, @Nullable Integer clubId) {
            super(tournamentId, seasonId, clubId);
        }

        @NonNull
        @Override
        protected BaseTournamentSeasonClubDataEvent createDataChangedEvent(
                int tournamentId,
                int seasonId,
                @Nullable Integer clubId) {
            return new ClubScorersDataChangedEvent(tournamentId, seasonId, clubId);
        }

        @NonNull
        @Override
        protected BaseTournamentSeasonClubDataEvent createLoadingStateChangedEvent(
                int tournamentId,
                int seasonId,
                @Nullable Integer clubId) {
            return new ClubScorersDataLoadingChangedEvent(tournamentId, seasonId, clubId);
        }

        @Override
        protected void fetchData(
                @NonNull Network network,
                int tournamentId,
                int seasonId,
                @NonNull IRequestCallback<ScorerPlayer[]> pendingRequestHandler) {
            // Scorers for the whole tournament season, with no club filter.
            network.fetchScorers(tournamentId, seasonId, pendingRequestHandler);
        }

        @Override
        protected void fetchDataByClubId(
                @NonNull Network network,
                int tournamentId,
                int seasonId,
                int clubId,
                @NonNull IRequestCallback<ScorerPlayer[]> pendingRequestHandler) {
            // Scorers restricted to one club within the given tournament season.
            network.fetchScorersByClub(tournamentId, seasonId, clubId, pendingRequestHandler);
        }

        @Nullable
        @Override
        protected Class<ScorerPlayer[]> getDataClass() {
            // The array class of the scorer data type handled by this module.
            return ScorerPlayer[].class;
        }
    }
}
