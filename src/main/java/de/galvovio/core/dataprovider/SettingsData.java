/*
 * Defines each setting with its storage key, widget type, default and whether changing it restarts
 * the app, and reads and writes the values through DataStorage. The boolean and string setters do
 * nothing when the value is unchanged. Otherwise they store it and post SettingsChangedEvent
 * asynchronously; for restart entries they also clear cached data and post RestartAppEvent
 * synchronously. The static helpers read a boolean either through a blocking UI task or straight
 * from a fresh DataStorage before the module stack is set up.
 */
package de.galvovio.core.dataprovider;

import android.content.Context;

import androidx.annotation.NonNull;

import de.galvovio.core.dataprovider.events.RestartAppEvent;
import de.galvovio.core.dataprovider.events.SettingsChangedEvent;
import de.galvovio.core.dataprovider.internal.DataStorage;
import de.galvovio.core.util.BlockingUiTask;
import de.galvovio.core.util.Bus;
import de.galvovio.core.util.L;
import de.galvovio.core.util.LocaleUtils;

import java.util.Locale;

/**
 * Provides access to settings.
 */
public class SettingsData extends BaseDataSubModule {
    /**
     * List of entries to contain both settings with switch-value-storage and with string-value-storage.
     */
    public enum SettingsDataEntry {
        /**
         * Four-argument entries give the storage key, widget type, boolean default and whether a
         * change restarts the app.
         */
        NOTIFICATIONS_NEWS("Settings_NotificationNews", SettingsType.SWITCH, true, false),
        NOTIFICATIONS_MATCHDAY("Settings_NotificationMatchDay", SettingsType.SWITCH, true, false),
        NOTIFICATIONS_MATCH_LINEUP_STARTING_XI("Settings_NotificationLiveGameStarting", SettingsType.SWITCH, true, false),
        NOTIFICATIONS_MATCH_GOALS("Settings_NotificationLiveGameGoals", SettingsType.SWITCH, true, false),
        NOTIFICATIONS_MATCH_HIGHLIGHTS("Settings_NotificationLiveGameHighlights", SettingsType.SWITCH, true, false),
        NOTIFICATIONS_MATCH_LIVE_TICKER("Settings_NotificationLiveGameLiveTicker", SettingsType.SWITCH, true, false),
        SETTINGS_GDPR_POLICY("Settings_GDPR_policy", SettingsType.BUTTON, true, false),
        DEBUG_FAKE_LOCATION("Settings_FakeLocation", SettingsType.SWITCH, false, false),
        DEBUG_FORCE_MATCHDAY("Settings_ForceMatchday", SettingsType.SWITCH, false, false),
        DEBUG_FAKE_MATCHDAY_TEAM_STATS("Settings_FakeStats", SettingsType.SWITCH, false, false),
        DEBUG_FAKE_MATCHDAY_RADIO("Settings_FakeRadio", SettingsType.SWITCH, false, false),
        /**
         * DEBUG_STAGING_API, DEBUG_FAKE_CLUB and DEBUG_MOCK_DATA are the debug switches whose
         * change clears cached data and triggers a restart.
         */
        DEBUG_STAGING_API("Settings_StagingApi", SettingsType.SWITCH, false, true),
        DEBUG_FAKE_CLUB("Settings_FakeTeam", SettingsType.SWITCH, false, true),
        DEBUG_MOCK_DATA("Settings_MockData", SettingsType.SWITCH, false, true),
        DEBUG_FORCE_SELFIE("Settings_Selfie", SettingsType.SWITCH, false, false),
        DEBUG_SHOW_AD_PAGE_IDS("Show AdPage IDs", SettingsType.SWITCH, false, false), // TODO: DELETE THIS WHEN DONE!
        DEBUG_SHOW_CHRISTMAS_OPTION("Show Christmas Calendar Option", SettingsType.SWITCH, false, false), // TODO: DELETE THIS WHEN DONE!
        DEBUG_SHOW_ADS_OPTION("Show Ads Option", SettingsType. SWITCH, false, false), // TODO: DELETE THIS WHEN DONE!
        /**
         * Language entries use the five-argument form: the key, the type, the locale string
         * written when the entry is selected, the string returned when nothing is stored, and the
         * restart flag.
         */
        SETTINGS_LANGUAGE("Settings_Language", SettingsType.RADIO_BUTTON, LocaleUtils.Companion.getInstance().getDefaultLocale().toString(), LocaleUtils.Companion.getInstance().getDefaultLocale().toString(), true),
        /**
         * All four language entries share the "Settings_Language" key, so getStringSetting on any
         * of them reads the same stored value. SETTINGS_LANGUAGE falls back to the LocaleUtils
         * default locale; the other three fall back to the German locale.
         */
        SETTINGS_LANGUAGE_FIRST("Settings_Language", SettingsType.RADIO_BUTTON, Locale.GERMANY.toString(), LocaleUtils.Companion.getGERMAN_LOCALE().toString(), true),
        SETTINGS_LANGUAGE_SECOND("Settings_Language", SettingsType.RADIO_BUTTON, LocaleUtils.Companion.getFRANGGISH_LOCALE().toString(), LocaleUtils.Companion.getGERMAN_LOCALE().toString(), true),
        SETTINGS_LANGUAGE_ENGLISH("Settings_Language", SettingsType.RADIO_BUTTON, LocaleUtils.Companion.getUK_LOCALE().toString(), LocaleUtils.Companion.getGERMAN_LOCALE().toString(), true),
        /**
         * Crashlytics deactivation restarts the app when changed; Firebase deactivation does not.
         */
        CRASHLYTICS_TRACKING_DEACTIVATION("Crashlytics_Tracking", SettingsType.SWITCH, false, true),
        FIREBASE_TRACKING_DEACTIVATION("Firebase_Tracking", SettingsType.SWITCH, false, false),
        ;

        @NonNull
        private final String storageKey;
        @NonNull
        private final SettingsType type;
        /**
         * Meaningful only for switch entries; the string constructor fixes it at false.
         */
        private final boolean defaultValue;
        private final boolean requiresAppRestart;
        @NonNull
        public final String stringValue;
        @NonNull
        public final String defaultStringValue;

        SettingsDataEntry(@NonNull String storageKey, @NonNull SettingsType type, boolean defaultValue, boolean requiresAppRestart) {
            this.storageKey = storageKey;
            this.type = type;
            this.defaultValue = defaultValue;
            this.requiresAppRestart = requiresAppRestart;
            // ↓ just defaults
            this.stringValue = "";
            this.defaultStringValue = "";
        }

        SettingsDataEntry(@NonNull String storageKey, @NonNull SettingsType type, @NonNull String stringValue, @NonNull String defaultStringValue, boolean requiresAppRestart) {
            this.storageKey = storageKey;
            this.type = type;
            this.requiresAppRestart = requiresAppRestart;
            // ↓ just defaults
            this.defaultValue = false;
            this.stringValue = stringValue;
            this.defaultStringValue = defaultStringValue;
        }

        /**
         * These static accessors let the outer class read private enum fields without exposing
         * getters on each entry.
         */
        static boolean defaultValueOf(SettingsDataEntry settingsDataEntry) {
            return settingsDataEntry.defaultValue;
        }

        static String storageKeyOf(SettingsDataEntry settingsDataEntry) {
            return settingsDataEntry.storageKey;
        }

        static boolean requiresAppRestartOf(SettingsDataEntry settingsDataEntry) {
            return settingsDataEntry.requiresAppRestart;
        }
    }

    public enum SettingsType {
        SWITCH,
        RADIO_BUTTON,
        BUTTON,
    }

    /**
     * Blocking retrieval of boolean setting.
     */
    public static boolean getBooleanSettingBlocking(@NonNull final SettingsDataEntry entry) {
        // The read runs inside a BlockingUiTask, and execute returns the job's Boolean as the
        // result.
        return new BlockingUiTask<Boolean>(new BlockingUiTask.TaskJob<Boolean>() {
            @Override
            public Boolean run() {
                return Data.settingsData().getBooleanSetting(entry);
            }
        }).execute();
    }

    /**
     * Retrieves boolean setting value WITHOUT using the full data module stack.
     */
    public static boolean getBooleanSettingPreStart(@NonNull Context context, @NonNull SettingsDataEntry dataEntry) {
        // A new DataStorage built from the context lets this work before the data modules are set
        // up. It uses the same key and default as getBooleanSetting, so both paths agree.
        DataStorage storage = new DataStorage(context);
        return storage.loadPermanentBoolean(
            SettingsDataEntry.storageKeyOf(dataEntry),
            SettingsDataEntry.defaultValueOf(dataEntry)
        );
    }

    /**
     * Retrieves a settings value from local storage.
     * @param settingsDataEntry The value to be retrieved.
     */
    public boolean getBooleanSetting(SettingsDataEntry settingsDataEntry) {
        return dataStorage.loadPermanentBoolean(SettingsDataEntry.storageKeyOf(settingsDataEntry), SettingsDataEntry.defaultValueOf(settingsDataEntry));
    }

    /**
     * Retrieves a settings value from local storage.
     */
    public @NonNull String getStringSetting(SettingsDataEntry settingsDataEntry) {
        // The entry's defaultStringValue is passed as the fallback, which is "" for boolean
        // entries.
        return dataStorage.loadPermanentString(SettingsDataEntry.storageKeyOf(settingsDataEntry), settingsDataEntry.defaultStringValue);
    }

    /**
     * Stores a settings value in the local storage.
     * @param settingsDataEntry The settings key to store the value for
     * @param value The new value
     */
    public void setBooleanSetting(SettingsDataEntry settingsDataEntry, boolean value) {
        // The comparison uses the effective value, defaults included. For example,
        // NOTIFICATIONS_NEWS defaults to true, so calling this with true on a fresh install stores
        // nothing and posts no event.
        if (value == getBooleanSetting(settingsDataEntry)) {
            L.d("Value of " + settingsDataEntry + " was already " + value + ". Doing nothing.");
            return;
        }
        dataStorage.storePermanentBoolean(SettingsDataEntry.storageKeyOf(settingsDataEntry), value);
        Bus.postAsync(new de.galvovio.core.dataprovider.events.SettingsChangedEvent(settingsDataEntry));
        if (SettingsDataEntry.requiresAppRestartOf(settingsDataEntry)) {
            // Cached data is cleared before RestartAppEvent is posted synchronously on the bus.
            dataStorage.clearCachedData();
            Bus.post(new RestartAppEvent());
        }
    }

    /**
     * Stores a settings value (as String) in the local storage.
     */
    public void setStringSetting(@NonNull SettingsDataEntry settingsDataEntry) {
        // No value parameter: the entry's own stringValue is written. For example,
        // SETTINGS_LANGUAGE_ENGLISH writes the UK locale string under "Settings_Language"; if that
        // string is already stored, the call returns early.
        if (settingsDataEntry.stringValue.equals(getStringSetting(settingsDataEntry))) {
            L.d("Value of " + settingsDataEntry + " was already " + settingsDataEntry.stringValue + ". Doing nothing.");
            return;
        }
        // The restart flag is passed to storePermanentString as its third argument, alongside key
        // and value.
        dataStorage.storePermanentString(SettingsDataEntry.storageKeyOf(settingsDataEntry), settingsDataEntry.stringValue, SettingsDataEntry.requiresAppRestartOf(settingsDataEntry));
        Bus.postAsync(new SettingsChangedEvent(settingsDataEntry));
        if (SettingsDataEntry.requiresAppRestartOf(settingsDataEntry)) {
            dataStorage.clearCachedData();
            Bus.post(new RestartAppEvent());
        }
    }
}
