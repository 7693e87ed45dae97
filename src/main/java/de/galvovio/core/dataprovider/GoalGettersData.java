/*
 * Supplies goal getter lists through the generic tournament, season and club module, which asks
 * createData for each new entry. Each ClubGoalGettersData fills the hooks of the base entry. Two
 * event factories tag the entry's events with its own ids, getDataClass names the array type, and
 * two fetches cover a whole tournament and season or a single club. The base entry decides which
 * fetch to call.
 */
package de.galvovio.core.dataprovider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.network.IRequestCallback;
import de.galvovio.core.network.Network;
import de.galvovio.core.network.model.GoalGetterPlayer;

/**
 * Goal getter lists keyed by tournament, season and an optional club, each entry created through
 * createData.
 */
public class GoalGettersData
        extends AbstractTournamentSeasonClubDataSubModule<GoalGetterPlayer[]> {
    /**
     * Factory the base module uses for new entries; the three ids are passed through unchanged.
     */
    @NonNull
    @Override
    protected ClubGoalGettersData createData(int tournamentId, int seasonId, @Nullable Integer clubId) {
        return new ClubGoalGettersData(tournamentId, seasonId, clubId);
    }

    // ####################
    // Shared Inner Classes
    // ####################

    public static class ClubGoalGettersDataChangedEvent
            extends AbstractTournamentSeasonClubDataSubModule.BaseTournamentSeasonClubDataEvent {
        /**
         * Private constructors limit creation to this file, so only ClubGoalGettersData posts these
         * events.
         */
        private ClubGoalGettersDataChangedEvent(int tournamentId, int seasonId, @Nullable Integer clubId) {
            super(tournamentId, seasonId, clubId);
        }
    }

    /**
     * Follows the same pattern as the changed event: only ClubGoalGettersData creates it, using
     * the entry's ids, so listeners can tell which list is loading.
     */
    public static class ClubGoalGettersDataLoadingChangedEvent
            extends AbstractTournamentSeasonClubDataSubModule.BaseTournamentSeasonClubDataEvent {
        private ClubGoalGettersDataLoadingChangedEvent(int tournamentId, int seasonId, @Nullable Integer clubId) {
            super(tournamentId, seasonId, clubId);
        }
    }

    /**
     * Not static, so every entry belongs to one GoalGettersData instance.
     */
    public class ClubGoalGettersData
            extends AbstractTournamentSeasonClubDataSubModule<GoalGetterPlayer[]>.BaseTournamentSeasonClubData<GoalGetterPlayer[]> {
        /**
         * Package-private, so entries are created by createData and not by code outside the
         * package.
         */
        ClubGoalGettersData(int tournamentId, int seasonId, @Nullable Integer clubId) {
            super(tournamentId, seasonId, clubId);
        }

        @NonNull
        @Override
        protected BaseTournamentSeasonClubDataEvent createDataChangedEvent(
                int tournamentId,
                int seasonId,
                @Nullable Integer clubId) {
            // The ids passed in are the entry's own, so a listener can compare tournament, season
            // and club with the list it shows.
            return new ClubGoalGettersDataChangedEvent(tournamentId, seasonId, clubId);
        }

        @NonNull
        @Override
        protected BaseTournamentSeasonClubDataEvent createLoadingStateChangedEvent(
                int tournamentId,
                int seasonId,
                @Nullable Integer clubId) {
            return new ClubGoalGettersDataLoadingChangedEvent(tournamentId, seasonId, clubId);
        }

        @Override
        protected void fetchData(
                @NonNull Network network,
                int tournamentId,
                int seasonId,
                @NonNull IRequestCallback<GoalGetterPlayer[]> pendingRequestHandler) {
            // Fetches goal getters for the whole tournament and season, with no club filter.
            network.fetchGoalGetters(tournamentId, seasonId, pendingRequestHandler);
        }

        @Override
        protected void fetchDataByClubId(
                @NonNull Network network,
                int tournamentId,
                int seasonId,
                int clubId,
                @NonNull IRequestCallback<GoalGetterPlayer[]> pendingRequestHandler) {
            // Same request, limited to the goal getters of one club.
            network.fetchGoalGettersByClub(tournamentId, seasonId, clubId, pendingRequestHandler);
        }

        @Nullable
        @Override
        protected Class<GoalGetterPlayer[]> getDataClass() {
            // Gives the base entry GoalGetterPlayer[] as the class of its data.
            return GoalGetterPlayer[].class;
        }
    }
}
