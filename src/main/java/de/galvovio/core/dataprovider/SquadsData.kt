/*
 * Builds squad data objects for two lookups: a team's squad in one tournament season, and squads
 * across one or more tournaments. Each getter creates a fresh object and configures it with this
 * sub-module's shared dependencies. Nothing is cached, so two calls with equal ids give separate
 * objects. Each object's loadData picks the network request, and its events carry the same keys it
 * was built with.
 */
package de.galvovio.core.dataprovider

import de.galvovio.core.network.IRequestCallback
import de.galvovio.core.network.Network
import de.galvovio.core.network.model.SquadResponse

class SquadsData : BaseDataSubModule() {

    fun getSeasonSquadData(teamId: Int, tournamentId: Int, seasonId: String): SeasonSquadData {
        return SeasonSquadData(teamId, tournamentId, seasonId).apply {
            setUp(
                    applicationContext,
                    network,
                    cloudMessagingClient,
                    locationsFactory,
                    dataStorage,
                    clubConfig,
                    dataConfig,
                    appConfig
            )
        }
    }

    fun getSquadDataByTournament(tournamentId: Int): TournamentSquadData {
        // Wraps the single id in a one-element array, so 7 becomes [7], and delegates to the
        // vararg overload.
        return getSquadDataByTournament(*intArrayOf(tournamentId))
    }

    fun getSquadDataByTournament(vararg tournamentIds: Int): TournamentSquadData {
        return TournamentSquadData(tournamentIds).apply {
            setUp(
                    applicationContext,
                    network,
                    cloudMessagingClient,
                    locationsFactory,
                    dataStorage,
                    clubConfig,
                    dataConfig,
                    appConfig
            )
        }
    }

    /**
     * teamId, tournamentId and seasonId together select the squad. All three are passed to the
     * request and copied into both events, so listeners can tell which season changed.
     */
    class SeasonSquadData(
            private val teamId: Int,
            private val tournamentId: Int,
            private val seasonId: String
    ) : BaseSquadData() {
        override fun loadData(network: Network, loadingFinishedCallback: IRequestCallback<SquadResponse>) {
            network.fetchSquad(
                    teamId,
                    tournamentId,
                    seasonId,
                    loadingFinishedCallback
            )
        }

        override fun createDataChangedEvent(): SeasonSquadDataChangedEvent {
            return SeasonSquadDataChangedEvent(
                    teamId = teamId,
                    tournamentId = tournamentId,
                    seasonId = seasonId
            )
        }

        override fun createLoadingStateChangedEvent(): SeasonSquadDataLoadingChangedEvent {
            return SeasonSquadDataLoadingChangedEvent(
                    teamId = teamId,
                    tournamentId = tournamentId,
                    seasonId = seasonId
            )
        }
    }

    /**
     * Identified only by the tournament id array it was given, and that same array instance is
     * shared with the events it creates.
     */
    class TournamentSquadData(
            private val tournamentIds: IntArray
    ) : BaseSquadData() {
        /**
         * The whole id array goes into one request rather than one request per tournament.
         */
        override fun loadData(network: Network, loadingFinishedCallback: IRequestCallback<SquadResponse>) {
            network.fetchSquadForTournament(tournamentIds, loadingFinishedCallback)
        }

        override fun createDataChangedEvent(): SquadDataChangedEvent {
            return SquadDataChangedEvent(
                    tournamentIds = tournamentIds
            )
        }

        override fun createLoadingStateChangedEvent(): SquadLoadingStateChangedEvent {
            return SquadLoadingStateChangedEvent(
                    tournamentIds = tournamentIds
            )
        }
    }

    class SeasonSquadDataLoadingChangedEvent(
            val teamId: Int,
            val tournamentId: Int,
            val seasonId: String
    )

    class SeasonSquadDataChangedEvent(
            val teamId: Int,
            val tournamentId: Int,
            val seasonId: String
    )

    /**
     * IntArray compares by identity, so listeners matching on tournamentIds should use
     * contentEquals rather than ==.
     */
    class SquadDataChangedEvent(
            val tournamentIds: IntArray
    )

    class SquadLoadingStateChangedEvent(
            val tournamentIds: IntArray
    )
}
