package de.galvovio.core.view

import android.os.Bundle

import androidx.fragment.app.Fragment

import de.galvovio.core.dataprovider.Data
import de.galvovio.core.network.model.Match
import de.galvovio.core.util.Bus
import de.galvovio.core.view.events.PageSelectedEvent
import de.galvovio.core.view.matchCenter.MatchCarouselMatchSelectedEvent

import org.greenrobot.eventbus.Subscribe

/**
 * A base fragment, extending [ViewPagerFragment], which can take a
 * [Match], as an argument. Use [setMatchIdArgument] to pass the id of the match.
 */
abstract class ViewPagerMatchFragment : ViewPagerFragment() {
  /**
   * Get the associated match, if one is set. Otherwise, null will be returned.
   */
  protected var currentMatch: Match? = null

  /**
   * Private variable to track if the fragment is visible.
   */
  private var mIsUserVisible = false

  /**
   * Get the resource id of the fragment title. This value is needed by the PagerCarousel
   * to determine the title when scrolling through the pages.
   *
   * @return
   *      The title String resource id.
   */
  /**
   * Set the resource id of the fragment title. This value is needed by the PagerCarousel
   * to determine the title when scrolling through the pages.
   *
   * @param titleResource
   *      The title String resource id.
   */
  var pageTitleResource = 0

  /**
   * Track the match, if one is giving in the Extras.
   * @param savedInstanceState
   *      A [Bundle], containing the old state of the fragment.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // This is null only when there are no arguments. A bundle without the key yields 0, and match
    // 0 is looked up.
    val matchId: Int? = arguments?.getInt(KEY_MATCH_ID)
    if (matchId !== null) {
      currentMatch = Data.schedule().getMatchById(matchId)
      // Posts only if the fragment is already visible. Otherwise setUserVisibleHint posts later.
      tryLoadingAdPage()
    }
  }

  /**
   * Set a new [Match], when the Eventbus receives a new [MatchCarouselMatchSelectedEvent], and update the
   * data, if the selected [Match] differs from the current one.
   * @param event
   *      [MatchCarouselMatchSelectedEvent] with the [Match], that the user has selected.
   */
  @Subscribe
  override fun onMatchCarouselMatchSelectedEvent(event: MatchCarouselMatchSelectedEvent) {
    // Selecting the current match again does not trigger updateData.
    if (currentMatch == null || currentMatch!!.id != (event.match.id)) {
      currentMatch = event.match
      updateData()
    }
  }

  /**
   * Updates the data, when the current fragment is selected in a ViewPager.
   */
  override fun onSelected() {
    super.onSelected()
    // Refreshes on every selection, even when the match is unchanged.
    updateData()
  }

  /**
   * Set the Match-ID into the arguments of the fragment.
   * @param matchId
   *      ID of the associated match.
   * @param fragment
   *      The fragment, which will have the match argument.
   */
  fun setMatchIdArgument(matchId: Int?, fragment: Fragment) {
    val arguments = Bundle()
    // With a null id the key is left out. The new bundle always replaces any existing arguments.
    if(matchId !== null) {
      arguments.putInt(KEY_MATCH_ID, matchId)
    }
    fragment.arguments = arguments
  }

  /**
   * Remember whether the user sees the fragment and try to post its ad page.
   * @param isVisibleToUser
   *      Is the fragment visible?
   */
  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)
    mIsUserVisible = isVisibleToUser
    // Runs on every visibility change. A post happens each time the page becomes visible with a
    // match set.
    tryLoadingAdPage()
  }

  /**
   * Check if the fragment should be visible and post the associated ad page if it is. Only
   * visible pages should request an ad page.
   */
  fun tryLoadingAdPage() {
    // Needs both a visible page and a match. Whichever of onCreate or setUserVisibleHint comes
    // last sends the post.
    if (mIsUserVisible && currentMatch != null) {
      // pageTitleResource is 0 unless it was set.
      val adPageEvent = PageSelectedEvent(pageTitleResource, adPage)
      Bus.post(adPageEvent)
    }
  }

  /**
   * Update the data of this fragment.
   */
  protected open fun updateData() {
    // do nothing
  }

  companion object {
    /**
     * Key for a match, used in Bundle arguments.
     */
    private const val KEY_MATCH_ID = "KEY_MATCH_ID"
  }
}
