/*
 * Fair-play tab of the match center, which always reports MATCH_CENTER_BUNDESLIGA_FAIR_PLAY as its
 * ad page, whatever the match or tournament.
 */
package com.galvimex.andnuremberg.matchCenter

import androidx.annotation.StringRes

import com.galvimex.andnuremberg.R
import com.galvimex.andnuremberg.advertising.AdPageFcn

import de.galvovio.core.view.matchCenter.fairness.MatchCenterFairnessFragment

class FcnMatchCenterFairnessFragment : MatchCenterFairnessFragment() {

    override val adPage: AdPageFcn
        get() = AdPageFcn.MATCH_CENTER_BUNDESLIGA_FAIR_PLAY

    @StringRes
    override fun getTitleResId(): Int = R.string.F

    companion object {

        fun newInstance(matchId: Int?): FcnMatchCenterFairnessFragment {
            val fragment = FcnMatchCenterFairnessFragment()
            // The match id is handed on even when it is null.
            fragment.setMatchIdArgument(matchId, fragment)
            return fragment
        }
    }
}
