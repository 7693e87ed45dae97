/*
 * Fetches the matches of a match's round, answering from a SparseArray keyed by match id when an
 * entry exists and otherwise asking the network.
 */
package de.galvovio.core.dataprovider

import android.util.SparseArray

import de.galvovio.core.network.IRequestCallback
import de.galvovio.core.network.model.Match
import de.galvovio.core.network.model.MatchDayMatches

class RoundData : BaseDataSubModule() {
	private val tournamentRoundMatchesDataCache = SparseArray<MatchDayMatches?>()
	fun fetchRoundMatches(match: Match, callback: IRequestCallback<MatchDayMatches>) {
		val matchDayMatches = tournamentRoundMatchesDataCache[match.id]
		if (matchDayMatches == null) {
			// Throws NullPointerException before any request if the match lacks a tournament,
			// season, season id or round id. The wrapper only forwards the result or failure to
			// the caller.
			network.fetchMatchesForRound(
				match.tournament!!.id,
				match.season!!.id!!,
				match.round!!.id!!,
				object : IRequestCallback<MatchDayMatches> {
					override fun onFailure(error: Throwable) {
						callback.onFailure(error)
					}

					override fun onResponse(loadedData: MatchDayMatches) {
						callback.onResponse(loadedData)
					}
				})
		} else {
			callback.onResponse(matchDayMatches)
		}
	}
}
