package de.galvovio.core.util

import android.content.Context
import android.content.SharedPreferences

import de.galvovio.core.dataprovider.Data
import de.galvovio.core.dataprovider.SettingsData
import de.galvovio.core.network.model.Match
import de.galvovio.core.util.UserPreference.Audience.AUDIENCE_AT_HOME
import de.galvovio.core.util.UserPreference.Audience.AUDIENCE_NOT_SELECTED
import de.galvovio.core.util.UserPreference.Audience.AUDIENCE_ON_THE_WAY
import de.galvovio.core.util.UserPreference.Audience.AUDIENCE_STADIUM
import de.galvovio.core.view.events.AudienceChangedEvent

/**
 * Keeps the audience choice for one match, poll votes and privacy consents in the private
 * "user_preferences" file. Key names are stored on the device, so renaming one drops the saved
 * values.
 */
open class UserPreference(context: Context) {

    protected val sharedPreferences: SharedPreferences

    init {
        sharedPreferences = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE)
    }

    open fun getAudience(matchId: Int): Audience {
        // Only one audience is stored, tied to the last match id passed to setAudience (-1 if
        // none). For any other match the result is AUDIENCE_NOT_SELECTED, unless the debug
        // matchday setting is on; then the stored audience is returned for every match.
        if (sharedPreferences.getInt(AUDIENCE_MATCH_ID_KEY, -1) != matchId
            && !Data.settingsData().getBooleanSetting(SettingsData.SettingsDataEntry.DEBUG_FORCE_MATCHDAY)
        ) {
            return AUDIENCE_NOT_SELECTED
        }
        // When nothing is stored, the default resolves to AUDIENCE_NOT_SELECTED.
        return getAudienceForTag(sharedPreferences.getString(AUDIENCE_KEY, AUDIENCE_NOT_SELECTED.audienceName)!!)
    }

    /**
     * Matches on audienceName, the stored value. Any unknown tag falls back to
     * AUDIENCE_NOT_SELECTED, so renaming an audienceName makes earlier saved choices read as not
     * selected.
     */
    private fun getAudienceForTag(tag: String): Audience {
        if (tag == AUDIENCE_STADIUM.audienceName) {
            return AUDIENCE_STADIUM
        } else if (tag == AUDIENCE_ON_THE_WAY.audienceName) {
            return AUDIENCE_ON_THE_WAY
        } else if (tag == AUDIENCE_AT_HOME.audienceName) {
            return AUDIENCE_AT_HOME
        }
        return AUDIENCE_NOT_SELECTED
    }

    /**
     * Every permission in the set must be granted. An empty set returns true.
     */
    fun hasPrivacyLevel(permissionLevel: PrivacyPermissionLevel): Boolean {
        for (permission in permissionLevel.permissionSet) {
            if (!hasPrivacyPermission(permission)) {
                return false
            }
        }
        return true
    }

    /**
     * Get the permission with the given id.
     * @param privacyPermission
     * a [PrivacyPermission], identifying the permission.
     * @return
     * a [Boolean], true: the user granted the permission, false:
     * the user declined the permission.
     */
    fun hasPrivacyPermission(privacyPermission: PrivacyPermission): Boolean {
        val permissionKey = getPrivacyPermissionKey(privacyPermission)
        // A permission that was never set counts as declined.
        return sharedPreferences.getBoolean(permissionKey, false)
    }

    /**
     * Did the user vote for the given poll id?
     *
     * @param id
     * Unique ID of the poll.
     * @return
     * a [Boolean], true: the user voted for the given poll.
     */
    fun hasVotedForPoll(id: Int): Boolean {
        // Poll 42 is stored under "voted_for_poll_42". Nothing here clears it.
        return sharedPreferences.getBoolean(POLL_KEY_PREFIX + id, false)
    }

    fun isAudienceSelected(match: Match): Boolean {
        return getAudience(match.id) != AUDIENCE_NOT_SELECTED
    }

    fun setAudience(audience: Audience, matchId: Int) {
        // The audience and its match id are written in one edit so they stay paired. apply()
        // updates the in-memory values at once, so subscribers to the event below already read the
        // new audience.
        sharedPreferences.edit().putString(AUDIENCE_KEY, audience.audienceName)
            .putInt(AUDIENCE_MATCH_ID_KEY, matchId).apply()
        Bus.post(AudienceChangedEvent())
    }

    /**
     * Set a new privacy permission for the given privacy permission id.
     * @param privacyPermission
     * a [PrivacyPermission], identifying the permission.
     * @param newValue
     * a [Boolean], true: user has granted the permission, false:
     * user has declined the permission.
     */
    fun setPrivacyPermission(privacyPermission: PrivacyPermission, newValue: Boolean) {
        val permissionKey = getPrivacyPermissionKey(privacyPermission)
        sharedPreferences.edit().putBoolean(permissionKey, newValue).apply()
    }

    /**
     * Set the feedback for the given poll to sent.
     *
     * @param id
     * ID of the poll
     */
    fun setVotedForPoll(id: Int) {
        sharedPreferences.edit().putBoolean(POLL_KEY_PREFIX + id, true).apply()
    }

    /**
     * The when has no else branch, so a new PrivacyPermission value does not compile until it gets
     * a key here.
     */
    private fun getPrivacyPermissionKey(id: PrivacyPermission): String {
        return when (id) {
            PrivacyPermission.FIREBASE_CRASHLYTICS -> PRIVACY_PERMISSION_FIREBASE_CRASHLYTICS
            PrivacyPermission.FIREBASE_ANALYTICS -> PRIVACY_PERMISSION_FIREBASE_ANALYTICS
            PrivacyPermission.SMART_AD -> PRIVACY_PERMISSION_SMART_AD
            PrivacyPermission.APPCENTER_CRASHLYTICS -> PRIVACY_PERMISSION_APPCENTER_CRASHLYTICS
            PrivacyPermission.APPCENTER_ANALYTICS -> PRIVACY_PERMISSION_APPCENTER_ANALYTICS
            PrivacyPermission.YOUTUBE -> PRIVACY_PERMISSION_YOUTUBE
        }
    }

    enum class Audience private constructor(val audienceName: String, val apiAudienceName: String) {
        AUDIENCE_STADIUM("stadium", "stadium"), AUDIENCE_ON_THE_WAY("on_the_way", "on_the_way"), AUDIENCE_AT_HOME("home", "home"), AUDIENCE_NOT_SELECTED("not_selected", "not_selected")
    }

    companion object {
        const val AUDIENCE_KEY = "key_audience_type"
        const val AUDIENCE_MATCH_ID_KEY = "key_audience_match_id"
        private const val POLL_KEY_PREFIX = "voted_for_poll_"
        private const val PRIVACY_PERMISSION_APPCENTER_ANALYTICS = "PRIVACY_PERMISSION_APPCENTER_ANALYTICS"
        private const val PRIVACY_PERMISSION_APPCENTER_CRASHLYTICS = "PRIVACY_PERMISSION_APPCENTER_CRASHLYTICS"
        private const val PRIVACY_PERMISSION_FIREBASE_ANALYTICS = "PRIVACY_PERMISSION_FIREBASE_ANALYTICS"
        private const val PRIVACY_PERMISSION_FIREBASE_CRASHLYTICS = "PRIVACY_PERMISSION_FIREBASE_CRASHLYTICS"
        private const val PRIVACY_PERMISSION_SMART_AD = "PRIVACY_PERMISSION_SMART_AD"
        private const val PRIVACY_PERMISSION_YOUTUBE = "PRIVACY_PERMISSION_YOUTUBE"
        private const val SHARED_PREFS_NAME = "user_preferences"
    }
}
