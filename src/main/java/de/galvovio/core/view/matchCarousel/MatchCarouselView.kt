/*
 * Shows a horizontally paged carousel of matches, with optional previous and next arrows and a
 * goal-scorer list for the match in focus. bindValues builds a new pager adapter from a match
 * list, restores the earlier selection by its index, and wires up the scorer and arrow controls.
 * Page-change callbacks then update selectedMatch, notify the weakly held listeners and post bus
 * events. Goal lists are read from Data.matchFactsData for selectedMatch and redrawn when a
 * MatchFactsChangedEvent arrives while the view is attached. setMostRelevantMatchSelected picks
 * the start page by scanning the matches in order for the first live, match-day, recent or
 * upcoming one.
 */
package de.galvovio.core.view.matchCarousel

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import de.galvovio.core.R
import de.galvovio.core.configuration.MatchDataConfiguration
import de.galvovio.core.dataprovider.Data
import de.galvovio.core.dataprovider.events.CustomFieldsChangedEvent
import de.galvovio.core.dataprovider.events.MatchFactsChangedEvent
import de.galvovio.core.network.model.Goal
import de.galvovio.core.network.model.Match
import de.galvovio.core.util.Bus
import de.galvovio.core.util.L
import de.galvovio.core.view.matchCenter.MatchCarouselMatchSelectedEvent
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.Subscribe
import org.joda.time.DateTime

class MatchCarouselView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var adapter: MatchesCarouselViewAdapter? = null
    var selectedMatch: Match? = null
        private set
    private var homeGoals: List<Goal> = listOf()
    private var awayGoals: List<Goal> = listOf()
    /**
     * The listeners are held only weakly, so the caller must keep its own strong reference. Once a
     * listener is collected, its callbacks are silently skipped.
     */
    private var weakHeldMatchClickListener: WeakReference<OnMatchClickListener?> = WeakReference(null)
    private var weakHeldMatchFocusListener: WeakReference<OnMatchFocusListener?> = WeakReference(null)
    private var weakHeldMatchSelectedListener: WeakReference<OnMatchSelectedListener?> = WeakReference(null)
    private val configuration = MatchDataConfiguration()
    /**
     * Holds the last page reported to the focus listener, with -1 meaning none.
     * onPageScrollStateChanged compares against it so the focus callback fires only when the
     * settled page differs.
     */
    private var focusPosition = -1
    /**
     * While false, at most two goal rows per team are drawn.
     */
    internal var scorersExpanded = false

    init {
        var attributes: TypedArray? = null
        try {
            attributes = context.obtainStyledAttributes(attrs, R.styleable.MatchCarouselView)
            // The attributes fill the shared configuration object, which is later passed to the
            // adapter and to every item view.
            configuration.isTicketTeaserMode = attributes!!.getBoolean(R.styleable.MatchCarouselView_ticketTeaserMode, false)
            configuration.isInteractionEnabled = attributes.getBoolean(R.styleable.MatchCarouselView_interactionEnabled, true)
            configuration.showHalfTimeScore = attributes.getBoolean(R.styleable.MatchCarouselView_showHalftimeScore, false)
            configuration.showUpcomingGameTime = attributes.getBoolean(R.styleable.MatchCarouselView_showUpcomingGameTime, false)
            configuration.showTeamNames = attributes.getBoolean(R.styleable.MatchCarouselView_showTeamNames, true)
            configuration.showScorers = attributes.getBoolean(R.styleable.MatchCarouselView_showScorers, false)
            configuration.maxRecentMatchAgeHours = attributes.getInt(R.styleable.MatchCarouselView_maxRecentMatchAgeHours, MatchDataConfiguration.DEFAULT_MAX_RECENT_AGE_HOURS)
            // The arrows stay hidden whenever interaction is disabled, even if the arrow attribute
            // is true.
            configuration.showArrowButtons = configuration.isInteractionEnabled && attributes.getBoolean(R.styleable.MatchCarouselView_arrowButtonsEnabled, false)
            configuration.showTitle = attributes.getBoolean(R.styleable.MatchCarouselView_showTitle, true)
            configuration.setLiveMatchResultColorWhiteStyle = attributes.getBoolean(R.styleable.MatchCarouselView_setLiveMatchResultColorWhiteStyle, false)
            configuration.showNotScheduledText = attributes.getBoolean(R.styleable.MatchCarouselView_showNotScheduledTextMessage, false)
        } finally {
            // Recycling in finally returns the TypedArray even if one of the reads throws.
            attributes?.recycle()
        }
        View.inflate(context, R.layout.match_carousel, this)

        findViewById<MatchCarouselViewPager>(R.id.matchCarouselViewPager)?.apply {
            // Keeps up to four pages on each side of the current one instantiated.
            offscreenPageLimit = 4
            setInteractionEnabled(configuration.isInteractionEnabled)
        }

        scorersExpanded = false
        // The scorer area starts hidden. The refresh methods make it visible only once there are
        // goals to show.
        findViewById<View>(R.id.scorerContainer).visibility = View.GONE
    }

    private fun addOnPageListener() {
        findViewById<MatchCarouselViewPager>(R.id.matchCarouselViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // The index comes from the adapter present when the callback fires, which may be
                // newer than the one present when this listener was added.
                adapter.let {
                    val match: Match? = if (it != null) {
                        it.matches[position]
                    } else {
                        null
                    }
                    selectedMatch = match
                    match?.let { safeMatch ->
                        weakHeldMatchSelectedListener.get()?.apply {
                            onMatchSelected(safeMatch)
                        }
                        // Both bus events are posted for each non-null selection, after the direct
                        // listener has been called.
                        Bus.post(MatchSelectedInMatchCarouselMatchCenterEvent(match))
                        Bus.post(MatchCarouselMatchSelectedEvent(match))
                    }
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // The arrows are recomputed on every scroll frame, so they follow the page during
                // a drag.
                updatePrevNextArrowsVisibility()
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Focus is reported only when scrolling settles, so pages passed over during a
                // fling do not trigger the focus listener. A settled index outside the adapter is
                // reported as a null match.
                if (state == ViewPager.SCROLL_STATE_IDLE
                    && focusPosition != findViewById<MatchCarouselViewPager>(R.id.matchCarouselViewPager).currentItem) {
                    focusPosition = findViewById<MatchCarouselViewPager>(R.id.matchCarouselViewPager).currentItem
                    val match: Match?
                    if (adapter != null && focusPosition < adapter!!.matches.size) {
                        match = adapter!!.matches[focusPosition]
                        if (configuration.showScorers) {
                            // The scorer list collapses on each focus change and is reloaded.
                            // updateGoalsData reads selectedMatch, which onPageSelected has
                            // already set.
                            scorersExpanded = false
                            updateGoalsData()
                        }
                    } else {
                        match = null
                    }
                    weakHeldMatchFocusListener.get()?.onMatchFocusChanged(match)
                }
            }
        })
    }

    private fun attachAdapter(matches: List<Match>) {
        // The page listener is added only on the first attach. Later bindValues calls replace the
        // adapter, but they reuse the same listener, which reads the adapter field when it runs.
        val isFirstAttach = adapter == null
        // The weak reference is read at click time, so a listener set after binding still receives
        // clicks.
        adapter = MatchesCarouselViewAdapter(context, matches, configuration, object : OnMatchClickListener {
            override fun onMatchClicked(match: Match) {
                weakHeldMatchClickListener.get()?.apply {
                    onMatchClicked(match)
                }
            }

            override fun onMatchLongClicked(match: Match) {
                weakHeldMatchClickListener.get()?.apply {
                    onMatchLongClicked(match)
                }
            }
        })
        findViewById<MatchCarouselViewPager>(R.id.matchCarouselViewPager).setAdapter(adapter)
        updatePrevNextArrowsVisibility()
        if (isFirstAttach) {
            addOnPageListener()
        }
    }

    /**
     * Facts for any match other than the selected one are ignored, as is a null event.
     */
    private fun setGoalsForScorers(event: MatchFactsChangedEvent?) {
        if (configuration.showScorers) {
            selectedMatch?.let { match ->
                event?.let { matchFactsChangedEvent ->
                    if (matchFactsChangedEvent.matchId == match.id) {
                        updateGoalsData()
                    }
                }
            }
        }
    }

    private fun setScorersView(matches: List<Match>) {
        // The goal lists are cleared first, so goals from the previous match are not kept when the
        // current index falls outside the new list.
        homeGoals = listOf()
        awayGoals = listOf()

        // This guards against a current index that lies beyond the new list, for example after the
        // list shrank.
        if (findViewById<MatchCarouselViewPager>(R.id.matchCarouselViewPager).currentItem < matches.size) {
            selectedMatch = matches[findViewById<MatchCarouselViewPager>(R.id.matchCarouselViewPager).currentItem]
            if (configuration.showScorers) {
                updateGoalsData()
            }
        }
        findViewById<View>(R.id.scorerContainer).setOnClickListener {
            // Toggling redraws from the cached goal lists without reading the match facts again.
            scorersExpanded = !scorersExpanded
            refreshViews()
        }
    }

    /**
     * These predicates are shared by both relevance searches and are tried in order inside find.
     */
    private val isMatchDayMatch: (match: Match) -> Boolean = { match ->
        (Data.matchDayData().isItMatchDay
            && match.id == Data.matchDayData().matchDayMatchId)
    }
    private val isLiveMatch: (match: Match) -> Boolean = { match ->
        (match.isLive
            || match.eventStatus == Match.EventStatus.CURRENTLY_LIVE)
    }
    /**
     * The window is half-open: the start is inclusive and the end exclusive. With a start of 10:00
     * and an end of 14:00, a kickoff at 10:00 matches and one at 14:00 does not. A match with no
     * start time never matches.
     */
    private val isMatchInTimeFrame: (match: Match, timeFrameStart: DateTime, timeFrameEnd: DateTime) -> Boolean = { match, timeFrameStart, timeFrameEnd ->
        (match.startDateTime != null
            && !match.startDateTime!!.isBefore(timeFrameStart)
            && match.startDateTime!!.isBefore(timeFrameEnd))
    }
    /**
     * The check is inclusive, so a match starting exactly at currentTime counts as upcoming.
     */
    private val isUpcomingMatch: (match: Match, currentTime: DateTime) -> Boolean = { match, currentTime ->
        ((match.startDateTime != null)
            && (!match.startDateTime!!.isBefore(currentTime)))
    }

    private fun onNextMatchButtonTapped() {
        // Next needs an adapter to know the last index. For example, with 3 matches it moves only
        // from index 0 or 1.
        if (adapter != null && findViewById<MatchCarouselViewPager>(R.id.matchCarouselViewPager).currentItem < adapter!!.count - 1) {
            findViewById<MatchCarouselViewPager>(R.id.matchCarouselViewPager).setCurrentItem(findViewById<MatchCarouselViewPager>(R.id.matchCarouselViewPager).currentItem + 1, true)
        }
    }

    private fun onPreviousMatchButtonTapped() {
        // Previous needs no adapter check, because index 0 is the lower bound in every case.
        if (findViewById<MatchCarouselViewPager>(R.id.matchCarouselViewPager).currentItem > 0) {
            findViewById<MatchCarouselViewPager>(R.id.matchCarouselViewPager).setCurrentItem(findViewById<MatchCarouselViewPager>(R.id.matchCarouselViewPager).currentItem - 1, true)
        }
    }

    /**
     * When collapsed, the loop returns after indices 0 and 1. For example, 5 away goals produce 2
     * rows. The container is hidden only when both lists are empty.
     */
    private fun refreshAwayGoalViews() {
        findViewById<ViewGroup>(R.id.awayScorerContainer).removeAllViews()
        if (awayGoals.isNotEmpty()) {
            findViewById<View>(R.id.scorerContainer).visibility = View.VISIBLE
            for (i in awayGoals.indices) {
                if (!scorersExpanded && i > 1) {
                    return
                }
                val goal = awayGoals[i]
                val view = MatchCarouselScorerRowView(context)
                view.bind(goal)
                findViewById<ViewGroup>(R.id.awayScorerContainer).addView(view)
            }
        } else if (homeGoals.isEmpty()) {
            findViewById<View>(R.id.scorerContainer).visibility = View.GONE
        }
    }

    private fun refreshGoalViews() {
        refreshHomeGoalViews()
        refreshAwayGoalViews()
    }

    private fun refreshHomeGoalViews() {
        findViewById<ViewGroup>(R.id.homeScorerContainer).removeAllViews()
        if (homeGoals.isNotEmpty()) {
            findViewById<View>(R.id.scorerContainer).visibility = View.VISIBLE
            for (i in homeGoals.indices) {
                if (!scorersExpanded && i > 1) {
                    findViewById<View>(R.id.scorerExpandView).visibility = View.VISIBLE
                    return
                }
                val goal = homeGoals[i]
                val view = MatchCarouselScorerRowView(context)
                view.bind(goal)
                findViewById<ViewGroup>(R.id.homeScorerContainer).addView(view)
            }
        } else if (awayGoals.isEmpty()) {
            findViewById<View>(R.id.scorerContainer).visibility = View.GONE
        }
    }

    /**
     * The expand and collapse controls appear only when a team has more than two goals, which
     * matches the two-row cap. At most one of the two controls is visible at a time.
     */
    private fun refreshScorerArea() {
        if (homeGoals.size > 2 || awayGoals.size > 2) {
            if (scorersExpanded) {
                findViewById<View>(R.id.scorerCollapseView).visibility = View.VISIBLE
                findViewById<View>(R.id.scorerExpandView).visibility = View.GONE
            } else {
                findViewById<View>(R.id.scorerCollapseView).visibility = View.GONE
                findViewById<View>(R.id.scorerExpandView).visibility = View.VISIBLE
            }
        } else {
            findViewById<View>(R.id.scorerExpandView).visibility = View.GONE
            findViewById<View>(R.id.scorerCollapseView).visibility = View.GONE
        }
    }

    private fun refreshViews() {
        refreshGoalViews()
        refreshScorerArea()
    }

    /**
     * Goals are looked up by the selected match's id. Nothing happens while no match is selected,
     * and the existing rows stay as they are.
     */
    private fun updateGoalsData() {
        if (selectedMatch == null) {
            return
        }
        val matchFactsData = Data.matchFactsData().getMatchFactsDataForMatch(selectedMatch!!.id)
        homeGoals = matchFactsData.homeTeamGoals
        awayGoals = matchFactsData.awayTeamGoals
        refreshViews()
    }

    private fun updatePrevNextArrowsVisibility() {
        // A local copy lets the null check smart-cast, so adapter.count can be read below.
        val adapter = this.adapter
        if (!configuration.showArrowButtons) {
            findViewById<View>(R.id.matchCarouselBtnPreviousArrow).visibility = View.GONE
            findViewById<View>(R.id.matchCarouselBtnNextArrow).visibility = View.GONE
        } else {
            findViewById<View>(R.id.matchCarouselBtnPreviousArrow).visibility = if (adapter != null && findViewById<MatchCarouselViewPager>(R.id.matchCarouselViewPager).currentItem > 0) View.VISIBLE else View.GONE
            findViewById<View>(R.id.matchCarouselBtnNextArrow).visibility = if (adapter != null && findViewById<MatchCarouselViewPager>(R.id.matchCarouselViewPager).currentItem < adapter.count - 1) View.VISIBLE else View.GONE
        }
    }

    fun bindValues(schedules: List<Match>) {
        // The index is taken before the new adapter replaces the old one. It is -1 when nothing
        // was selected or the previous match is missing from the new list, as judged by Match
        // equality. ViewPager clamps -1 to the first page.
        focusPosition = schedules.indexOf(selectedMatch)
        attachAdapter(schedules)
        findViewById<MatchCarouselViewPager>(R.id.matchCarouselViewPager).currentItem = focusPosition
        setScorersView(schedules)
        findViewById<View>(R.id.matchCarouselBtnPreviousArrow).setOnClickListener { onPreviousMatchButtonTapped() }
        findViewById<View>(R.id.matchCarouselBtnNextArrow).setOnClickListener { onNextMatchButtonTapped() }
    }

    /**
     * This uses the same checks as setMostRelevantMatchSelected, but the past window spans
     * maxTimeShowingMatchAfterSeasonEnd hours. It only returns the match and does not move the
     * pager. It returns null when there is no adapter or no match qualifies.
     */
    fun getMostRelevantMatchSelected(): Match? {
        val currentTime = DateTime()
        val maxHoursAgoShowingLastSeasonMatch = currentTime.minusHours(configuration.maxTimeShowingMatchAfterSeasonEnd)

        return adapter?.matches?.find { match ->
            isLiveMatch(match)
                || isMatchDayMatch(match)
                || isMatchInTimeFrame(match, maxHoursAgoShowingLastSeasonMatch, currentTime)
                || isUpcomingMatch(match, currentTime)
        }
    }

    fun hasAdapter(): Boolean {
        return adapter != null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering only while attached lets detached views drop off the bus. The layout preview
        // in edit mode skips the bus entirely.
        if (!isInEditMode) {
            Bus.register(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (!isInEditMode) {
            Bus.unregister(this)
        }
    }

    @Subscribe
    fun onEvent(event: CustomFieldsChangedEvent) {
        // The adapter's setter redraws every page with the new teaser link.
        adapter?.ticketTeaserURL = Data.customFieldsData().getValue("ticket_teaser_link")
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // This hides or sets the arrows straight after inflation, before any adapter exists.
        updatePrevNextArrowsVisibility()
    }

    fun setMostRelevantMatchSelected() {
        val currentTime = DateTime()
        val timeFrameStart = currentTime.minusHours(configuration.maxRecentMatchAgeHours)

        val selectedMatch = adapter?.matches?.find { match ->
            isLiveMatch(match)
                || isMatchDayMatch(match)
                || isMatchInTimeFrame(match, timeFrameStart, currentTime)
                || isUpcomingMatch(match, currentTime)
        }

        // If no match qualifies, the last page is used, and page 0 is used when there is no
        // adapter. For example, five long-finished matches give index 4. The local selectedMatch
        // shadows the field, so the field changes only through onPageSelected.
        val position = selectedMatch?.let { adapter?.matches?.indexOf(it) } ?: adapter?.matches?.lastIndex ?: 0
        L.d("match showed in the MATCH CAROUSEL is:: --> $selectedMatch")
        findViewById<MatchCarouselViewPager>(R.id.matchCarouselViewPager).currentItem = position
        updatePrevNextArrowsVisibility()
    }

    fun setOnMatchClickListener(weakHeldListener: OnMatchClickListener) {
        weakHeldMatchClickListener = WeakReference(weakHeldListener)
    }

    fun setOnMatchFocusListener(weakHeldListener: OnMatchFocusListener) {
        weakHeldMatchFocusListener = WeakReference(weakHeldListener)
    }

    fun setOnMatchSelectedListener(listener: OnMatchSelectedListener?) {
        weakHeldMatchSelectedListener = WeakReference(listener)
    }

    @Subscribe
    fun onEvent(event: MatchFactsChangedEvent) {
        // post defers the work to the view's message queue, so the view updates run on the UI
        // thread.
        post { setGoalsForScorers(event) }
    }

    /**
     * Builds one item view per match on demand. The views themselves serve as the page keys.
     */
    private class MatchesCarouselViewAdapter(private val context: Context,
                                             val matches: List<Match>, private val configuration: MatchDataConfiguration,
                                             private val mOnMatchClickListener: OnMatchClickListener) : PagerAdapter() {

        /**
         * Each assignment calls notifyDataSetChanged. Together with POSITION_NONE, this rebuilds
         * all pages.
         */
        internal var ticketTeaserURL: String? = Data.customFieldsData().getValue("ticket_teaser_link")
            set(ticketTeaserURL) {
                field = ticketTeaserURL
                notifyDataSetChanged()
            }

        override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
            container.removeView(view as View?)
        }

        override fun getCount(): Int {
            return matches.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // max(1, count) avoids a division by zero. For any position below count, realPosition
            // equals position.
            val realPosition = position % Math.max(1, count)
            val match = matches[realPosition]
            val carouselItemView = View.inflate(context, R.layout.match_carousel_item, null) as MatchCarouselItemView
            // The ticket teaser is shown only in teaser mode and only for matches starting more
            // than 24 hours from now.
            val oneDayInTheFuture = DateTime().plusHours(24)
            carouselItemView.bindValues(match, match.startDateTime != null && match.startDateTime!!.isAfter(oneDayInTheFuture)
                && configuration.isTicketTeaserMode,
                ticketTeaserURL, configuration)

            carouselItemView.setOnClickListener { _ ->
                mOnMatchClickListener.onMatchClicked(match)
            }
            carouselItemView.setOnLongClickListener {
                mOnMatchClickListener.onMatchLongClicked(match)
                // Returning true consumes the long press, so a normal click does not also fire.
                true
            }

            container.addView(carouselItemView)

            return carouselItemView
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE makes ViewPager destroy and re-instantiate every page on
            // notifyDataSetChanged.
            return POSITION_NONE
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // Identity comparison works because instantiateItem returns the item view itself as
            // the key.
            return view === `object`
        }
    }

    /**
     * Clicks are forwarded from the adapter through the view's weak reference to the holder of
     * this interface.
     */
    interface OnMatchClickListener {

        fun onMatchClicked(match: Match)

        fun onMatchLongClicked(match: Match)
    }

    interface OnMatchFocusListener {

        /**
         * This receives null when the settled page has no match in the adapter.
         */
        fun onMatchFocusChanged(match: Match?)
    }

    interface OnMatchSelectedListener {

        /**
         * This is called from onPageSelected, before the bus events are posted.
         */
        fun onMatchSelected(match: Match)
    }
}
