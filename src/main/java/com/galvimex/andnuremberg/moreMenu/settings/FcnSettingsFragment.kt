/*
 * Shows a settings screen built on SettingsFragment. The view comes from a view binding that is
 * created in onCreateView and released in onDestroyView. onViewCreated sets up the app bar, fills
 * a RecyclerView through a SettingsAdapter built from the inherited categories list, and posts a
 * PageSelectedEvent on the Bus. setupEntries fills that list in a fixed order: notifications, then
 * language, then a debug category that is added only when isDebugVersion returns true. In that
 * same case the title view also shows the device push token and copies it when tapped.
 */
package com.galvimex.andnuremberg.moreMenu.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.galvimex.andnuremberg.R
import com.galvimex.andnuremberg.advertising.AdPageFcn
import com.galvimex.andnuremberg.databinding.FragmentSettingsScreenBinding

import de.galvovio.core.advertising.AdPage
import de.galvovio.core.dataprovider.SettingsData
import de.galvovio.core.network.gcm.PushPreferences
import de.galvovio.core.util.Bus
import de.galvovio.core.util.StatusBarUtil
import de.galvovio.core.view.events.PageSelectedEvent
import de.galvovio.core.view.settings.SettingsAdapter
import de.galvovio.core.view.settings.SettingsFragment

class FcnSettingsFragment : SettingsFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView. requireBinding throws outside that
     * window, so all view work must stay inside the view lifecycle.
     */
    private var binding: FragmentSettingsScreenBinding? = null

    // Debug settings are only offered in debug and beta builds
    private val debugBuild = ("release".contentEquals("debug")
            || "release".contentEquals("beta"))

    private fun requireBinding(): FragmentSettingsScreenBinding = binding!!

    /**
     * This ad page is sent with the PageSelectedEvent in onViewCreated.
     */
    override val adPage: AdPage get() = AdPageFcn.MORE_SETTINGS

    override fun isDebugVersion() = debugBuild

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentSettingsScreenBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep the destroyed view hierarchy while it sits on the
        // back stack.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAppBar()
        // The adapter is bound to the list and also stored in the inherited settingsAdapter
        // property.
        val settingsAdapter = SettingsAdapter(categories)
        this.settingsAdapter = settingsAdapter
        requireBinding().recyclerView?.apply {
            // setHasFixedSize(true) lets RecyclerView skip measuring itself again when the
            // adapter's contents change.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = settingsAdapter
        }

        if (isDebugVersion()) {
            // If the token is null, the string template shows the text null, and null is passed on
            // to copyToClipboard.
            val token = PushPreferences.getInstance(requireContext()).deviceToken
            requireBinding().titleView.text = "Firebase Token:  $token"
            requireBinding().titleView.setOnClickListener {
                copyToClipboard(token, it)
            }
        }

        // Posted at the end of setup, carrying the screen's title resource and its ad page.
        Bus.post(PageSelectedEvent(R.string.G0, adPage))
    }

    private fun copyToClipboard(firebaseToken: String?, view: View) {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The token is used as both the clip label and the clip text.
        clipboard.setPrimaryClip(ClipData.newPlainText(firebaseToken, firebaseToken))
        Toast.makeText(activity, "Firebase token copied to clipboard", Toast.LENGTH_SHORT).show()
    }

    private fun setupAppBar() {
        requireBinding().appBarLayout?.apply {
            // Adds the status bar height as top padding so the bar's content clears the status
            // bar. The left button goes back, and the right button is hidden.
            StatusBarUtil.addStatusBarHeightAsPaddingTop(this)

            setTitleText(getString(R.string.G0))
            leftButton.setOnClickListener { navigateBack(it) }
            setRightButtonVisible(false)
        }
    }

    private fun navigateBack(view: View) {
        // Uses the activity's back handling. It does nothing when the fragment has no activity.
        activity?.onBackPressed()
    }

    /**
     * Builds a single category that holds the news and matchday notification entries, in that
     * order.
     */
    override fun addNotificationsCategory(categories: MutableList<SettingsCategory>) {
        val newsSettings = SettingsEntry(
            R.string.F0, SettingsData.SettingsDataEntry.NOTIFICATIONS_NEWS)
        val scoreDataSettings = SettingsEntry(
            R.string.E0, SettingsData.SettingsDataEntry.NOTIFICATIONS_MATCHDAY)

        val typeList = mutableListOf<SettingsEntry>().apply {
            addAll(listOf(newsSettings, scoreDataSettings))
        }
        categories.add(SettingsCategory(R.string.D0, typeList))
    }

    /**
     * The order of these calls fixes the order of the categories in the list the adapter receives.
     */
    override fun setupEntries(categories: MutableList<SettingsCategory>) {
        addNotificationsCategory(categories)
        addLanguageCategory(categories)
        addDebugCategory(categories)
    }

    /**
     * Both language options go into one radio list under a single category.
     */
    private fun addLanguageCategory(categories: MutableList<SettingsCategory>) {
        val first = SettingsRadioButton(R.string.C0, SettingsData.SettingsDataEntry.SETTINGS_LANGUAGE_FIRST)
        val second = SettingsRadioButton(R.string.B0, SettingsData.SettingsDataEntry.SETTINGS_LANGUAGE_SECOND)
        val radioGroup = mutableListOf<SettingsRadioButton>()
        radioGroup.addAll(listOf(first, second))
        categories.add(SettingsCategory(R.string.A0, radioGroup))
    }

    override fun addDebugCategory(categories: MutableList<SettingsCategory>) {
        // When isDebugVersion is false, no debug category is added at all, so the list ends with
        // language.
        if (!isDebugVersion()) {
            return
        }
        val staging = SettingsEntry(
            titleStringId = de.galvovio.core.R.string.settings_debug_stagingApi,
            dataEntry = SettingsData.SettingsDataEntry.DEBUG_STAGING_API
        )
        val mockData = SettingsEntry(
            titleStringId = de.galvovio.core.R.string.settings_debug_mockData,
            dataEntry = SettingsData.SettingsDataEntry.DEBUG_MOCK_DATA
        )
        val mockFavoriteTeams = SettingsEntry(
            titleStringId = de.galvovio.core.R.string.settings_debug_fakeClub,
            dataEntry = SettingsData.SettingsDataEntry.DEBUG_FAKE_CLUB
        )
        val mockMatchDay = SettingsEntry(
            titleStringId = de.galvovio.core.R.string.settings_debug_force_matchday,
            dataEntry = SettingsData.SettingsDataEntry.DEBUG_FORCE_MATCHDAY
        )
        val debugShowAdPageIds = SettingsEntry(
            titleStringId = de.galvovio.core.R.string.settings_debug_show_ad_page_ids,
            dataEntry = SettingsData.SettingsDataEntry.DEBUG_SHOW_AD_PAGE_IDS
        )
        // All five debug entries go into one category, listed in the order they are declared.
        categories.add(
            SettingsCategory(
                de.galvovio.core.R.string.settings_debug_category_title,
                listOf(staging, mockData, mockFavoriteTeams, mockMatchDay, debugShowAdPageIds)
            )
        )
    }

    companion object {
        fun newInstance(): FcnSettingsFragment {
            return FcnSettingsFragment()
        }
    }
}
