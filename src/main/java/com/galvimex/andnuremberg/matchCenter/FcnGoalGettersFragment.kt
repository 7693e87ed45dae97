/*
 * Goal getters tab whose ad page depends only on the current match's tournament: an id of 3 gives
 * MATCH_CENTER_DFB_GOALGETTERS, and any other id or no current match gives the shared Bundesliga
 * goal-getters page.
 */
package com.galvimex.andnuremberg.matchCenter

import androidx.annotation.StringRes

import com.galvimex.andnuremberg.R
import com.galvimex.andnuremberg.advertising.AdPageFcn

import de.galvovio.core.advertising.AdPage
import de.galvovio.core.advertising.AdPageShared
import de.galvovio.core.view.matchCenter.goalgetters.GoalGettersFragment

class FcnGoalGettersFragment : GoalGettersFragment() {

    override val adPage: AdPage
        get() {
            val match = currentMatch
            return if (match != null && match.tournament != null
                && match.tournament!!.id == 3
            ) {
                AdPageFcn.MATCH_CENTER_DFB_GOALGETTERS
            } else AdPageShared.MATCH_CENTER_BUNDESLIGA_GOAL_GETTERS
        }

    @StringRes
    override fun getTitleResId(): Int = R.string.H

    companion object {
        fun newInstance(matchId: Int?): FcnGoalGettersFragment {
            val fragment = FcnGoalGettersFragment()
            // When matchId is null, no match argument is set at all.
            matchId?.let { fragment.setMatchIdArgument(it, fragment) }
            return fragment
        }
    }
}
