/*
 * Fixtures tab of the match center that shows matches in a list with sticky headers and scrolls to
 * the next match each time the tab is selected. Its ad page depends on three things: whether today
 * is a match day, the current match's tournament id, and the user's audience preference. A
 * tournament id of 3 selects the DFB ad pages, and any other id, or no match, selects the
 * Bundesliga ones. On match days the audience chooses between the NEBENBEI, VOLLDABEI and
 * LIVEDABEI variants.
 */
package com.galvimex.andnuremberg.matchCenter

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

import com.brandongogetap.stickyheaders.StickyLayoutManager
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler
import com.galvimex.andnuremberg.R
import com.galvimex.andnuremberg.advertising.AdPageFcn

import de.galvovio.core.advertising.AdPage
import de.galvovio.core.dataprovider.Data
import de.galvovio.core.util.UserPreference
import de.galvovio.core.view.matchCenter.fixtures.FixturesFragment
import de.galvovio.core.view.matchCenter.matchDayFixtures.MatchDayFixturesAdapter

class FcnFixturesFragment : FixturesFragment() {

    /**
     * Example: on a match day, with tournament 3 and audience AT_HOME, the result is
     * MATCH_CENTER_DFB_MATCH_DAY_VOLLDABEI_FIXTURES. Off a match day, tournament 3 gives
     * MATCH_CENTER_DFB_FIXTURES, and everything else gives MATCH_CENTER_BUNDESLIGA_FIXTURES.
     */
    override val adPage: AdPage
        get() {
            val matchDayData = Data.matchDayData()
            return if (matchDayData.isItMatchDay) {
                // The value is copied into a local so the null check can smart-cast it.
                val currentMatch = currentMatch
                val tournamentId = if (currentMatch != null) currentMatch.tournament?.id else null
                getAudienceAdPage(tournamentId)
            } else {
                val match = currentMatch
                if (match != null && match.tournament != null
                    && match.tournament!!.id == 3
                ) {
                    AdPageFcn.MATCH_CENTER_DFB_FIXTURES
                } else AdPageFcn.MATCH_CENTER_BUNDESLIGA_FIXTURES
            }
        }

    /**
     * These are the Bundesliga match-day variants, and any audience not listed falls back to the
     * plain Bundesliga fixtures page.
     */
    private val audienceAdPage: AdPage
        private get() {
            return when (FcnMatchCenterFragment.getAudience(activity)) {
                UserPreference.Audience.AUDIENCE_ON_THE_WAY -> AdPageFcn.MATCH_CENTER_BUNDESLIGA_MATCH_DAY_NEBENBEI_FIXTURES
                UserPreference.Audience.AUDIENCE_AT_HOME -> AdPageFcn.MATCH_CENTER_BUNDESLIGA_MATCH_DAY_VOLLDABEI_FIXTURES
                UserPreference.Audience.AUDIENCE_STADIUM -> AdPageFcn.MATCH_CENTER_BUNDESLIGA_MATCH_DAY_LIVEDABEI_FIXTURES
                else -> AdPageFcn.MATCH_CENTER_BUNDESLIGA_FIXTURES
            }
        }

    private fun getAudienceAdPage(tournamentId: Int?): AdPage {
        // A null id, or any id other than 3, goes to the Bundesliga audience choice.
        return if (tournamentId != null && tournamentId == 3) {
            when (FcnMatchCenterFragment.getAudience(activity)) {
                UserPreference.Audience.AUDIENCE_ON_THE_WAY -> AdPageFcn.MATCH_CENTER_DFB_MATCH_DAY_NEBENBEI_FIXTURES
                UserPreference.Audience.AUDIENCE_AT_HOME -> AdPageFcn.MATCH_CENTER_DFB_MATCH_DAY_VOLLDABEI_FIXTURES
                UserPreference.Audience.AUDIENCE_STADIUM -> AdPageFcn.MATCH_CENTER_DFB_MATCH_DAY_LIVEDABEI_FIXTURES
                else -> AdPageFcn.MATCH_CENTER_DFB_FIXTURES
            }
        } else {
            audienceAdPage
        }
    }

    @StringRes
    override fun getTitleResId(): Int = R.string.G

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The match list is filled as soon as the base class has set up the view.
        updateMatches(queryMatches())
    }

    override fun onSelected() {
        // Each time the tab is selected, the list scrolls to the next match again.
        scrollToNextMatch()
    }

    override fun createAdapter(): MatchDayFixturesAdapter = MatchDayFixturesAdapter(context)

    override fun createLayoutManager(context: Context): RecyclerView.LayoutManager {
        val layoutManager =
            StickyLayoutManager(context, fixturesAdapter as StickyHeaderHandler?)
        layoutManager.elevateHeaders(true)
        layoutManager.elevateHeaders(0)
        return layoutManager
    }

    companion object {
        /**
         * A null matchId is passed on unchanged.
         */
        fun newInstance(matchId: Int?): FcnFixturesFragment {
            val result = FcnFixturesFragment()
            result.setMatchIdArgument(matchId, result)
            return result
        }
    }
}
