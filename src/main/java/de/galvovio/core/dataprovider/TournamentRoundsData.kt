/*
 * Looks up a tournament's rounds by tournament id in a SparseArray. When none is found it fetches
 * all matches for that tournament from the network and forwards the loaded TournamentRounds or the
 * error to the caller's callback unchanged.
 */
package de.galvovio.core.dataprovider

import android.util.SparseArray

import de.galvovio.core.network.IRequestCallback
import de.galvovio.core.network.model.TournamentRounds

class TournamentRoundsData : BaseDataSubModule() {

    private val tournamentRoundMatchesDataCache = SparseArray<TournamentRounds>()

    fun fetchTournamentMatches(tournamentId: Int, callback: IRequestCallback<TournamentRounds>) {
        val cachedData = tournamentRoundMatchesDataCache.get(tournamentId)

        if (cachedData == null) {
            network.fetchAllMatchesForTournament(tournamentId, object : IRequestCallback<TournamentRounds> {
                override fun onFailure(error: Throwable) {
                    callback.onFailure(error)
                }

                override fun onResponse(loadedData: TournamentRounds) {
                    callback.onResponse(loadedData)
                }
            })
        } else {
            // A found entry is delivered synchronously, before this method returns.
            callback.onResponse(cachedData)
        }
    }
}
