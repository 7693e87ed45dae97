/*
 * Scorers screen of the match center, which chooses its ad page from the current match's
 * tournament id; newInstance attaches a match id argument only when one is given.
 */
package com.galvimex.andnuremberg.matchCenter

import com.galvimex.andnuremberg.R
import com.galvimex.andnuremberg.advertising.AdPageFcn

import de.galvovio.core.advertising.AdPage
import de.galvovio.core.advertising.AdPageShared
import de.galvovio.core.view.matchCenter.scorers.ScorersFragment

class FcnScorersFragment : ScorersFragment() {

    companion object {
        fun newInstance(matchId: Int?): FcnScorersFragment {
            val fragment = FcnScorersFragment()
            // A null match id returns the fragment with no match id argument set.
            matchId ?: return fragment
            fragment.setMatchIdArgument(matchId, fragment)
            return fragment
        }
    }

    override val adPage: AdPage get() {
        val tournamentId = currentMatch?.tournament?.id

        // Only tournament id 3 selects the DFB scorers page. Any other id, and a missing match or
        // tournament, falls back to the Bundesliga scorers page.
        return if (tournamentId == 3) {
            AdPageFcn.MATCH_CENTER_DFB_SCORERS
        }
        else {
            AdPageShared.MATCH_CENTER_BUNDESLIGA_SCORERS
        }
    }

    override fun getTitleResId(): Int {
        return R.string.N
    }
}
