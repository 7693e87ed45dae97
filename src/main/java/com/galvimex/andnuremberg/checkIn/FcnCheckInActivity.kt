/*
 * Lets the user choose where they follow a match (stadium, on the way, at home) and turns that
 * choice into a push registration. onCreate inflates the binding, hides the stadium option unless
 * the match's home team is the app's club, and wires one shared click listener to the three
 * sections. A click stores the audience, builds a tag list from the saved push tags plus audience
 * and match tags, posts a StartPushRegistrationEvent with that list, and closes with RESULT_OK.
 * The activity's context is wrapped with the locale chosen in the language setting.
 */
package com.galvimex.andnuremberg.checkIn

import android.content.Context
import android.os.Bundle
import android.view.View

import com.galvimex.andnuremberg.databinding.ActivityCheckInBinding

import de.galvovio.core.EbApplication
import de.galvovio.core.R
import de.galvovio.core.dataprovider.Data
import de.galvovio.core.dataprovider.PushRegistrationData
import de.galvovio.core.dataprovider.SettingsData
import de.galvovio.core.network.gcm.PushPreferences
import de.galvovio.core.network.gcm.events.StartPushRegistrationEvent
import de.galvovio.core.util.Bus
import de.galvovio.core.util.L
import de.galvovio.core.util.LocaleContextWrapper
import de.galvovio.core.util.LocaleUtils
import de.galvovio.core.util.UserPreference
import de.galvovio.core.view.checkIn.CheckInActivity

class FcnCheckInActivity : CheckInActivity() {

    private lateinit var binding: ActivityCheckInBinding
    private lateinit var clickListener: View.OnClickListener

    /**
     * Starts from a new list, so the saved tags are copied into it, and returns an empty list when
     * no tags were saved.
     */
    private fun getPushTags(): ArrayList<String> {
        val tags: ArrayList<String> = ArrayList()
        val preferences = PushPreferences.getInstance(EbApplication.getInstance())
        val pushTags = preferences.pushTagsFromPrefs
        L.d("push prefs saved? $pushTags")
        if (pushTags != null) {
            tags.addAll(pushTags)
        }
        return tags
    }

    private fun setupClickListeners() {
        // Each section carries its audience as a view tag, and the shared listener reads it back
        // with a cast, so a view given this listener without an Audience tag would throw.
        binding.thirdSection.tag = UserPreference.Audience.AUDIENCE_STADIUM
        binding.firstSection.tag = UserPreference.Audience.AUDIENCE_ON_THE_WAY
        binding.secondSection.tag = UserPreference.Audience.AUDIENCE_AT_HOME
        clickListener = View.OnClickListener {
            val audience = it.tag as UserPreference.Audience
            setAudience(audience)
            L.d("push audience type ${audience.audienceName}")

            // The same list instance goes to PushRegistrationData and is then posted, so anything
            // that call adds to it is part of the event.
            val tags = getPushTags()
            PushRegistrationData.addAudienceTypeAndMatchTags(tags)

            L.d("push newly saved tags, lets register them ::::::: $tags")
            Bus.post(StartPushRegistrationEvent(tags))
            // setResult must come before finish() for the result to reach the calling activity.
            setResult(RESULT_OK)
            finish()
        }
        binding.thirdSection.setOnClickListener(clickListener)
        binding.firstSection.setOnClickListener(clickListener)
        binding.secondSection.setOnClickListener(clickListener)
    }

    private fun configureHomeOnlyViews() {
        val appClubId = EbApplication.getInstance().getClubConfiguration().getAppClubId()
        // Only the stadium section depends on the home team; the other two sections are left as
        // the layout defines them.
        if (!match.isHomeTeam(appClubId)) {
            binding.thirdSection.visibility = View.GONE
        }
        setupToolbar()
    }

    private fun setupToolbar() {
        binding.appBarLayout.apply {
            setLeftButtonEnabled(true)
            setRightButtonEnabled(false)
            setLeftButtonImageWithResourceId(R.drawable.ic_close_white_24dp)
            setIconModeEnabledWithIcon(com.galvimex.andnuremberg.R.drawable.g)
            leftButton?.setOnClickListener {
                if (context != null) {
                    onBackPressed()
                }
            }
        }
    }

    override fun initUserPreference() = UserPreference(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is lateinit, so it must be assigned here before configureHomeOnlyViews and
        // setupClickListeners read it.
        binding = ActivityCheckInBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configureHomeOnlyViews()
        setupClickListeners()
    }

    override fun onStart() {
        super.onStart()
        binding.contentLayout.visibility = View.VISIBLE
    }

    /**
     * The language from settings is mapped through getSupportedLocale to a locale the app
     * supports, and is applied before the base class does its own wrapping.
     */
    override fun wrapContext(context: Context): Context {
        val languageFromSettings = Data.settingsData().getStringSetting(SettingsData.SettingsDataEntry.SETTINGS_LANGUAGE)
        return super.wrapContext(
            LocaleContextWrapper.wrap(
                context,
                LocaleUtils.getInstance().getSupportedLocale(languageFromSettings)
            )
        )
    }
}
