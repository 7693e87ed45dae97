/*
 * Keeps push notification settings in the app's default SharedPreferences: the device token, tag
 * sets, the app version last registered, and per-type enabled flags. getInstance creates one
 * shared instance lazily, and all getters and setters read and write the same preferences file.
 * Writes go through apply(), which updates memory at once and saves to disk in the background.
 * Per-type checks turn an int PushNotificationType into a string key through getKeyForPushType and
 * treat an unset key as enabled.
 */
package de.galvovio.core.network.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;
import androidx.collection.ArraySet;
import androidx.preference.PreferenceManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Set;

public class PushPreferences {

	/**
	 * Used by getRegisteredAppVersion, storeRegisteredAppVersion and checkAppVersionNew, so all
	 * three see the same stored value.
	 */
	public static final String STORE_REGISTERED_APP_VERSION = "key_registered_app_version";
	@NonNull
	private final SharedPreferences sharedPreferences;

	private static PushPreferences pushPreferences = null;

	private PushPreferences(@NonNull Context context) {
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

    @NonNull
    public static PushPreferences getInstance(@NonNull Context context) {
		// Only the first caller's context builds the instance; contexts passed on later calls are
		// ignored.
		if (pushPreferences == null) {
		    pushPreferences = new PushPreferences(context);
        }

		return pushPreferences;
	}

	@Nullable
	public String getDeviceToken() {
		// Null until storeDeviceToken has been called.
		return sharedPreferences.getString("deviceToken", null);
	}

	public void storeDeviceToken(String deviceToken) {
		sharedPreferences.edit().putString("deviceToken", deviceToken).apply();
	}

    @Nullable
    public Set<String> getPushTagsFromPrefs() {
        // Gives null when nothing is stored, unlike getSetFromPrefs, which gives an empty set.
        return sharedPreferences.getStringSet("pushTags", null);
    }

    public void storePushTags(Set<String> tags) {
        sharedPreferences.edit().putStringSet("pushTags", tags).apply();
    }

	public int getRegisteredAppVersion() {
		// Gives 0 when nothing is stored, while checkAppVersionNew uses Integer.MIN_VALUE as its
		// default.
		return this.sharedPreferences.getInt(STORE_REGISTERED_APP_VERSION, 0);
	}

	public void storeRegisteredAppVersion(int appVersion) {
		this.sharedPreferences.edit().putInt(PushPreferences.STORE_REGISTERED_APP_VERSION, appVersion).apply();
	}

	public void storeSet(String key, Set<String> set) {
		this.sharedPreferences.edit().putStringSet(key, set).apply();
	}

	public Set<String> getSetFromPrefs(String key) {
		// The empty ArraySet default means a missing key never yields null.
		return this.sharedPreferences.getStringSet(key, new ArraySet<>());
	}

	//returns true if the stored version is older than checkVersion (or none is stored)
    public boolean checkAppVersionNew(int checkVersion) {
		// Example: stored 41 and checkVersion 42 gives true, stored 42 gives false; with nothing
		// stored, the MIN_VALUE default is below every int, so the result is true.
		int cachedVersion = this.sharedPreferences.getInt(STORE_REGISTERED_APP_VERSION, Integer.MIN_VALUE);
		if (cachedVersion < checkVersion) {
			return true;
		} else {
			return false;
		}
    }

	public boolean isPushEnabledForType(@PushNotificationType int type) {
		return isPushEnabledForKey(PushPreferences.getKeyForPushType(type));
	}

	public boolean isPushEnabledForKey(@NonNull String key) {
		// Defaults to true, so a type counts as enabled until false is stored under its key.
		return this.sharedPreferences.getBoolean(key, true);
	}

	@NonNull
	private static String getKeyForPushType(int type) {
		// An int outside the three known types throws IllegalArgumentException instead of reading
		// some other key.
		switch (type) {
			case PushNotificationType.MATCH_GOALS: {
				return PushNotificationKeys.MATCH_GOALS_ENABLED;
			}
			case PushNotificationType.MATCH_HIGHLIGHTS: {
				return PushNotificationKeys.MATCH_HIGHLIGHTS_ENABLED;
			}
			case PushNotificationType.NEWS: {
				return PushNotificationKeys.NEWS_ENABLED;
			}
			default: {
				throw new IllegalArgumentException("invalid type argument");
			}
		}
	}

	/**
	 * Source-only retention: the IntDef lets lint check the arguments, and nothing remains at
	 * runtime.
	 */
	@IntDef( { PushNotificationType.NEWS, PushNotificationType.MATCH_GOALS, PushNotificationType.MATCH_HIGHLIGHTS})
	@Retention(RetentionPolicy.SOURCE)
	public @interface PushNotificationType {
		int NEWS = 0;
		int MATCH_GOALS = 1;
		int MATCH_HIGHLIGHTS = 2;
	}

	/**
	 * Lists the string keys that getKeyForPushType may return; package-private, so outside code
	 * passes only PushNotificationType values.
	 */
	@StringDef( { PushNotificationKeys.NEWS_ENABLED, PushNotificationKeys.MATCH_GOALS_ENABLED, PushNotificationKeys.MATCH_HIGHLIGHTS_ENABLED } )
	@Retention(RetentionPolicy.SOURCE)
	@interface PushNotificationKeys {
		String NEWS_ENABLED = "NEWS_ENABLED";
		String MATCH_HIGHLIGHTS_ENABLED = "MATCH_HIGHLIGHTS_ENABLED";
		String MATCH_GOALS_ENABLED = "MATCH_GOALS_ENABLED ";
	}
}
