/*
 * Builds a settings screen from a tree of categories and entries, and when the screen pauses it
 * turns the enabled notification switches into club push tags and registers them again if they
 * changed. In onCreate, setupEntries fills the shared categories list. onCreateView hands that
 * same list to a SettingsAdapter inside a RecyclerView, and each SettingsChangedEvent redraws the
 * adapter. In onPause, the first category's entries and their children are checked against
 * Data.settingsData(), mapped to club tags and compared as sets with the tags held in
 * PushPreferences; on a difference they are stored and posted as a StartPushRegistrationEvent.
 * Subclasses supply the debug flag and the debug category, and may override the notification
 * category, the toolbar setup and the entry setup.
 */
package de.galvovio.core.view.settings

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.galvovio.core.EbApplication
import de.galvovio.core.R
import de.galvovio.core.dataprovider.Data
import de.galvovio.core.dataprovider.PushRegistrationData
import de.galvovio.core.dataprovider.SettingsData.SettingsDataEntry
import de.galvovio.core.dataprovider.events.SettingsChangedEvent
import de.galvovio.core.network.gcm.PushPreferences
import de.galvovio.core.network.gcm.events.StartPushRegistrationEvent
import de.galvovio.core.util.Bus
import de.galvovio.core.util.L
import de.galvovio.core.util.tracking.EbAnalyticsTracking
import de.galvovio.core.view.EbFragment
import de.galvovio.core.view.viewUtil.genericViews.AppBarCustomLayout
import org.greenrobot.eventbus.Subscribe

abstract class SettingsFragment : EbFragment(), SettingsAdapter.PrivacySettingsClickListener {

    /**
     * Stays null until onCreateView runs; onSettingsChangedEvent dereferences it.
     */
    protected var settingsAdapter: SettingsAdapter? = null

    /**
     * Filled once in onCreate and passed by reference to the adapter, so the rows and the push tag
     * collection in onPause read the same list.
     */
    protected var categories: MutableList<SettingsCategory> = mutableListOf()

    protected abstract fun isDebugVersion(): Boolean

    /**
     * Resolved from the application instance when the fragment is constructed, so it does not
     * depend on the fragment being attached.
     */
    private val gcmPreferences: PushPreferences =
        PushPreferences.getInstance(EbApplication.getInstance())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateView, because the adapter is built from this list and is not
        // given new categories afterwards.
        setupEntries(categories)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_settings, container, false)
        setToolbarTitle(view)
        // The fragment itself is passed as the click listener, which is how
        // onAdServerTrackingClicked gets called.
        settingsAdapter = SettingsAdapter(categories, this)
        view.findViewById<RecyclerView>(R.id.settingsRecyclerView)?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = settingsAdapter
        }

        return view
    }

    override fun onPause() {
        super.onPause()

        // Activity.runOnUiThread runs the block at once when already on the UI thread, and
        // otherwise posts it there.
        requireActivity().runOnUiThread {
            val pushTagsToRegister: ArrayList<String> = arrayListOf()

            // Requires the notification category at index 0, which setupEntries guarantees by
            // adding it before the debug category. Each child is cast to SettingsEntry, so any
            // other ISettingsItem type here throws ClassCastException.
            categories[0].settingSubEntries.apply {
                map {
                    val entry = it as SettingsEntry
                    // Tags are the string form of dataEntry, which must match the labels in
                    // convertTagsToClubPushTags. Both branches call getSubEntries, so children
                    // count even when their parent is off. Example: news on, match day off, goals
                    // and highlights on gives [NOTIFICATIONS_NEWS, NOTIFICATIONS_MATCH_GOALS,
                    // NOTIFICATIONS_MATCH_HIGHLIGHTS]; the live game group adds nothing itself
                    // because its dataEntry is null.
                    if (entry.dataEntry != null && Data.settingsData().getBooleanSetting(entry.dataEntry)) {
                        pushTagsToRegister.add("${entry.dataEntry}")
                        getSubEntries(pushTagsToRegister, entry)
                    } else {
                        getSubEntries(pushTagsToRegister, entry)
                    }
                }
            }

            val clubPushTags = convertTagsToClubPushTags(pushTagsToRegister)
            val alreadySavedPushTags = getPushTagsFromPrefsAsList()
            // The comparison ignores order and repeats, so reordering the same tags does not
            // trigger registration.
            val isTagsListSame = arePushTagsListsSame(clubPushTags, alreadySavedPushTags)
            L.d(
                "push data saved tags :$clubPushTags" +
                        "\n  push selection is same? $isTagsListSame"
            )
            // An empty stored list forces registration even when the new list is also empty,
            // because two empty lists compare as the same.
            if (!isTagsListSame || alreadySavedPushTags.isEmpty()) {
                storePushTagsInPreferences(clubPushTags)

                //start push registration with new push tags
                L.d("push newly saved tags, lets register them :$clubPushTags")
                Bus.post(StartPushRegistrationEvent(clubPushTags))
            }
        }
    }

    protected override fun trackOnResume() {
        EbAnalyticsTracking.instance().trackSettings()
    }

    /**
     * Reads only one level of children and appends enabled ones to tagList in place. A null entry
     * or an entry without children adds nothing.
     */
    private fun getSubEntries(tagList: ArrayList<String>, settingsEntry: SettingsEntry?) {
        if (settingsEntry == null || settingsEntry.subEntryList.isEmpty()) {
            return
        }
        settingsEntry.subEntryList.forEach {
            if (it.dataEntry != null && Data.settingsData().getBooleanSetting(it.dataEntry)) {
                tagList.add("${it.dataEntry}")
            }
        }
    }

    private fun storePushTagsInPreferences(clubPushTags: ArrayList<String>) {
        // Converting to a set drops duplicate tags and order before storing.
        val pushTags = HashSet<String>(clubPushTags)
        gcmPreferences.storePushTags(pushTags)
    }

    private fun getPushTagsFromPrefsAsList(): ArrayList<String> {
        val inPrefs = gcmPreferences.pushTagsFromPrefs
        // No stored tags yields an empty list, which makes onPause register.
        return if (inPrefs == null) arrayListOf() else ArrayList(inPrefs)
    }

    private fun arePushTagsListsSame(
        clubPushTags: ArrayList<String>,
        alreadySavedPushTags: ArrayList<String>
    ): Boolean {
        // Mutual containment compares the lists as sets, e.g. [a, b] and [b, a, a] are the same,
        // while [a] and [a, b] are not.
        return clubPushTags.containsAll(alreadySavedPushTags) && alreadySavedPushTags.containsAll(
            clubPushTags
        )
    }

    /**
     * Maps setting names to club tags held on the application instance. Unknown names are dropped,
     * and a null club tag adds nothing. Example: [NOTIFICATIONS_NEWS, NOTIFICATIONS_MATCHDAY] with
     * all club tags set gives three tags: news, match day start and special match day.
     */
    private fun convertTagsToClubPushTags(pushTagsToRegister: ArrayList<String>): ArrayList<String> {
        val clubPushTags: ArrayList<String> = arrayListOf()

        pushTagsToRegister.forEach { tag ->
            L.d("push tags $tag")
            when (tag) {
                "NOTIFICATIONS_MATCH_LINEUP_STARTING_XI" -> {
                    val pushTagMatchDayLineupStart =
                        EbApplication.getInstance().clubPushTagMatchDayLineupStart
                    pushTagMatchDayLineupStart?.let {
                        clubPushTags.add(it)
                    }
                }
                "NOTIFICATIONS_MATCH_HIGHLIGHTS" -> {
                    val pushTagMatchHighlights =
                        EbApplication.getInstance().clubPushTagMatchHighlights
                    pushTagMatchHighlights?.let {
                        clubPushTags.add(it)
                    }
                }
                "NOTIFICATIONS_MATCH_GOALS" -> {
                    val pushTagMatchGoals = EbApplication.getInstance().clubPushTagMatchGoals
                    pushTagMatchGoals?.let {
                        clubPushTags.add(it)
                    }
                }
                "NOTIFICATIONS_NEWS" -> {
                    val pushTagNews = EbApplication.getInstance().clubPushTagNews
                    pushTagNews?.let {
                        clubPushTags.add(it)
                    }
                }
                "NOTIFICATIONS_MATCHDAY" -> {
                    // Match day is the only setting that can contribute two tags, the regular and
                    // the special match day tag, each added only when it is non-null.
                    val pushTagForMatchDay = EbApplication.getInstance().clubPushTagMatchDayStart
                    if (EbApplication.getInstance().clubPushTagMatchDayStart != null) {
                        pushTagForMatchDay?.let {
                            clubPushTags.add(it)
                        }
                    }
                    val pushTagForSpecialMatchDay =
                        EbApplication.getInstance().clubPushTagSpecialMatchday
                    pushTagForSpecialMatchDay?.let {
                        clubPushTags.add(it)
                    }
                }
            }
        }
        // The list is passed to PushRegistrationData.addAudienceTypeAndMatchTags before it is
        // returned, so the stored and compared tags are whatever that call leaves in the list.
        PushRegistrationData.addAudienceTypeAndMatchTags(clubPushTags)

        return clubPushTags
    }

    protected abstract fun addDebugCategory(categories: MutableList<SettingsCategory>)

    /**
     * News and match day are leaves with their own data entries. The live game group has no data
     * entry, so only its three children produce tags. Overrides must still add a category whose
     * children are SettingsEntry items, since onPause casts them.
     */
    protected open fun addNotificationsCategory(categories: MutableList<SettingsCategory>) {
        val newsCategory = SettingsEntry(
            R.string.settings_notifications_news,
            SettingsDataEntry.NOTIFICATIONS_NEWS
        )

        val matchDayCategory = SettingsEntry(
            R.string.settings_notifications_match_day,
            SettingsDataEntry.NOTIFICATIONS_MATCHDAY
        )

        val liveGameCategory = SettingsEntry(
            R.string.settings_notifications_live_game,
            listOf(
                SettingsEntry(
                    R.string.settings_notifications_live_game_starting,
                    SettingsDataEntry.NOTIFICATIONS_MATCH_LINEUP_STARTING_XI
                ),
                SettingsEntry(
                    R.string.settings_notifications_live_game_goals,
                    SettingsDataEntry.NOTIFICATIONS_MATCH_GOALS
                ),
                SettingsEntry(
                    R.string.settings_notifications_live_game_highlights,
                    R.string.settings_notifications_live_game_highlights_subtitle,
                    SettingsDataEntry.NOTIFICATIONS_MATCH_HIGHLIGHTS
                )
            )
        )

        // Put all sub entries to one category
        val notificationSettingsCategory = SettingsCategory(
            R.string.settings_notifications_category_title,
            listOf(newsCategory, matchDayCategory, liveGameCategory)
        )

        // Appended to the shared list; being added first in setupEntries is what puts it at index
        // 0.
        categories.add(notificationSettingsCategory)
    }

    /**
     * Override this to tell me where the title lies
     * @param layout
     */
    protected open fun setToolbarTitle(layout: View) {
        // If the layout has no app bar with this id, the title and back button stay unset.
        layout.findViewById<AppBarCustomLayout>(R.id.appbar)?.apply {
            setTitleText(getString(R.string.more_settings))
            // The left button acts as back navigation through the activity.
            leftButton.setOnClickListener {
                requireActivity().onBackPressed()
            }
            setRightButtonVisible(false)
        }
    }

    @Subscribe
    fun onSettingsChangedEvent(event: SettingsChangedEvent?) {
        if (settingsAdapter == null) {
            L.e("Event out of lifecycle! Investigate.")
        }
        // Redraws every row so the switches show the changed stored values.
        settingsAdapter!!.notifyDataSetChanged()
    }

    /**
     * The order matters: the notification category must be first for onPause to read it. Overrides
     * should keep it first.
     */
    open fun setupEntries(categories: MutableList<SettingsCategory>) {
        addNotificationsCategory(categories)
        addDebugCategory(categories)
    }

    /**
     * Shows the push token as debug info and copies it to the clipboard on click (only in debug versions)
     */
    protected open fun addDebugPushInfo(
        pushInfo: ViewGroup?,
        settingsPushInfoTextView: TextView,
        settingsFirebaseTokenTv: TextView
    ) {
        // Does nothing unless the build is a debug version and pushInfo is non-null.
        if (isDebugVersion()) {
            pushInfo?.let {
                val token = Data.pushRegistrationData().pushToken
                it.visibility = View.VISIBLE
                // The info view is hidden here while the token text view shows the label followed
                // by the token.
                settingsPushInfoTextView.visibility = View.GONE

                val activity = requireActivity()
                settingsFirebaseTokenTv.text =
                    String.format("%s%s", activity.resources.getString(R.string.debug_firebase_token), token)

                settingsPushInfoTextView.setOnClickListener {
                    val clipboard: ClipboardManager =
                        activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The token is used as both the clip label and the clip text.
                    var clip: ClipData = ClipData.newPlainText(token, token)
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(
                        this@SettingsFragment.activity,
                        "Registration token copied to clipboard",
                        Toast.LENGTH_SHORT
                    ).show()
                }

                settingsFirebaseTokenTv.setOnClickListener {
                    val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    var clip: ClipData = ClipData.newPlainText(token, token)
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(
                        this@SettingsFragment.activity,
                        "Firebase token copied to clipboard",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * Either a leaf that carries a dataEntry, or a group with children and a null dataEntry. The
     * onPause logic relies on this split to decide which items yield tags.
     */
    class SettingsEntry : ISettingsItem {

        /**
         * 0 in subtitleStringId marks the constructors that take no subtitle.
         */
        @StringRes
        override val titleStringId: Int
        @StringRes
        val subtitleStringId: Int
        val dataEntry: SettingsDataEntry?
        val subEntries: ArrayList<SettingsEntry> = ArrayList(0)
        /**
         * Set only by a group's constructor on each of its children; it stays null for top-level
         * entries.
         */
        var parentEntry: SettingsEntry? = null

        /**
         * Both getters return the same backing list, typed once for the adapter tree and once for
         * tag collection.
         */
        override val settingSubEntries: Collection<ISettingsItem>
            get() = subEntries

        val subEntryList: List<SettingsEntry>
            get() = subEntries

        constructor(@StringRes titleStringId: Int, dataEntry: SettingsDataEntry) {
            this.titleStringId = titleStringId
            this.subtitleStringId = 0
            this.dataEntry = dataEntry
        }

        constructor(
            @StringRes titleStringId: Int,
            @StringRes subTitleStringId: Int,
            dataEntry: SettingsDataEntry
        ) {
            this.titleStringId = titleStringId
            this.subtitleStringId = subTitleStringId
            this.dataEntry = dataEntry
        }

        constructor(@StringRes titleStringId: Int, subEntries: List<SettingsEntry>?) {
            this.titleStringId = titleStringId
            this.subtitleStringId = 0
            this.dataEntry = null
            // Requires non-null children; null throws NullPointerException before any parent is
            // linked.
            this.subEntries.addAll(subEntries!!)
            addParentEntryToChildren()
        }

        constructor(
            @StringRes titleStringId: Int,
            @StringRes subTitleStringId: Int,
            subEntries: List<SettingsEntry>?
        ) {
            this.titleStringId = titleStringId
            this.subtitleStringId = subTitleStringId
            this.dataEntry = null
            this.subEntries.addAll(subEntries!!)
            addParentEntryToChildren()
        }

        /**
         * Links each child back to this group so a child can find its parent. An empty list
         * returns early.
         */
        private fun addParentEntryToChildren() {
            if (subEntries.size < 1) {
                return
            }

            subEntries.forEach {
                it.parentEntry = this
            }
        }
    }

    /**
     * A leaf with a required subtitle and data entry; it never has children.
     */
    class SettingsButton(
            @StringRes override val titleStringId: Int,
            @StringRes val subTitleStringId: Int,
            val dataEntry: SettingsDataEntry
    ) : ISettingsItem {
        override val settingSubEntries: Collection<ISettingsItem>
            get() = emptyList()
    }

    /**
     * A leaf with a data entry and no subtitle; it never has children.
     */
    class SettingsRadioButton(
        @StringRes override val titleStringId: Int,
        val dataEntry: SettingsDataEntry
    ) : ISettingsItem {
        override val settingSubEntries: Collection<ISettingsItem>
            get() = emptyList()
    }

    /**
     * Keeps the given list as its children without copying it.
     */
    class SettingsCategory(
        @StringRes override val titleStringId: Int,
        settingsEntries: List<ISettingsItem>
    ) : ISettingsItem {

        override val settingSubEntries: Collection<ISettingsItem> = settingsEntries

    }

    /**
     * The common tree node: a title resource and children, which are empty for leaves.
     */
    interface ISettingsItem {
        val titleStringId: Int
        val settingSubEntries: Collection<ISettingsItem>
    }

    /**
     * Called by the adapter through the click listener interface.
     */
    override fun onAdServerTrackingClicked() {
        navigateToGDPRLinkEvent()
    }

    private fun navigateToGDPRLinkEvent() {
        // Opens the external opt-out page with ACTION_VIEW in whatever app handles the link, then
        // records the tracking event.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.smartadserver.com/diffx/optout/IABOptout.aspx"))
        startActivity(intent)
        EbAnalyticsTracking.instance().trackAdsGDPRLink()
    }
}
