/*
 * Abstract application base that sets up the shared core services at process start from
 * configuration objects supplied by subclasses. onCreate stores the singleton, then runs in order:
 * trust provider installation, library init, logging, event bus and tracking init, and the data
 * layer with its Network. After that it starts a tracking session, schedules a delayed preload and
 * sets up advertising. The club configuration is requested from the subclass again on every call,
 * using two debug settings read before start-up. Each push-tag getter returns the first configured
 * tag whose lowercase form contains a keyword.
 */
package de.galvovio.core;

import android.os.Handler;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import de.galvovio.core.advertising.AdManager;
import de.galvovio.core.advertising.IAdConfiguration;
import de.galvovio.core.configuration.IAppConfiguration;
import de.galvovio.core.dataprovider.Data;
import de.galvovio.core.dataprovider.IDataConfiguration;
import de.galvovio.core.dataprovider.SettingsData;
import de.galvovio.core.dataprovider.internal.location.ILocationsFactory;
import de.galvovio.core.network.INetworkConfiguration;
import de.galvovio.core.network.Network;
import de.galvovio.core.network.gcm.ICouldMessagingClient;
import de.galvovio.core.util.Bus;
import de.galvovio.core.util.IUtilConfiguration;
import de.galvovio.core.util.L;
import de.galvovio.core.util.tracking.EbAnalyticsTracking;
import de.galvovio.core.util.tracking.ITrackingClient;
import de.galvovio.core.view.IViewConfiguration;

import java.util.ArrayList;

import net.danlew.android.joda.JodaTimeAndroid;

public abstract class EbApplication extends MultiDexApplication {
    /**
     * The preload runs 3.5 seconds after onCreate.
     */
    private static final long PRE_LOAD_DELAY_MS = 3500;
    /**
     * Assigned in onCreate. Until then getInstance returns null despite its annotation.
     */
    private static EbApplication instance;

    static {
        // Runs once when the class loads, before any activity inflates layouts.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @NonNull
    public static EbApplication getInstance() {
        return instance;
    }

    @NonNull
    public IClubConfiguration getClubConfiguration() {
        // Nothing is cached. Each call rereads the staging-API and fake-club flags and asks the
        // subclass for a configuration.
        return getClubConfiguration(SettingsData.getBooleanSettingPreStart(this,
                SettingsData.SettingsDataEntry.DEBUG_STAGING_API),
                SettingsData.getBooleanSettingPreStart(this,
                        SettingsData.SettingsDataEntry.DEBUG_FAKE_CLUB));
    }

    public int getClubId() {
        return getClubConfiguration().getAppClubId();
    }

    @Nullable
    public String getClubPushTagMatchDayLineupStart() {
        // The list is nullable, and a null list yields null. Tags are checked in list order and
        // the original casing is returned: for example, "Club_LineUp_Start" lowercases to
        // "club_lineup_start", contains "lineup", and is returned as is.
        if (getClubConfiguration().getPushTags() != null) {
            for (String tag : getClubConfiguration().getPushTags()) {
                if (tag.toLowerCase().contains("lineup")) {
                    return tag;
                }
            }
        }
        return null;
    }

    @Nullable
    public String getClubPushTagMatchDayStart() {
        if (getClubConfiguration().getPushTags() != null) {
            for (String tag : getClubConfiguration().getPushTags()) {
                // A tag such as "special_matchday_start" would match both this keyword and the
                // "special" one, so one tag can be returned by two getters.
                if (tag.toLowerCase().contains("matchday_start")) {
                    return tag;
                }
            }
        }
        return null;
    }

    @Nullable
    public String getClubPushTagMatchGoals() {
        if (getClubConfiguration().getPushTags() != null) {
            for (String tag : getClubConfiguration().getPushTags()) {
                // Matching is by substring, so any tag containing "goals" anywhere qualifies.
                if (tag.toLowerCase().contains("goals")) {
                    return tag;
                }
            }
        }
        return null;
    }

    @Nullable
    public String getClubPushTagMatchHighlights() {
        if (getClubConfiguration().getPushTags() != null) {
            for (String tag : getClubConfiguration().getPushTags()) {
                if (tag.toLowerCase().contains("highlight")) {
                    return tag;
                }
            }
        }
        return null;
    }

    @Nullable
    public String getClubPushTagNews() {
        if (getClubConfiguration().getPushTags() != null) {
            for (String tag : getClubConfiguration().getPushTags()) {
                if (tag.toLowerCase().contains("news")) {
                    return tag;
                }
            }
        }
        return null;
    }

    @Nullable
    public String getClubPushTagSpecialMatchday() {
        if (getClubConfiguration().getPushTags() != null) {
            for (String tag : getClubConfiguration().getPushTags()) {
                if (tag.toLowerCase().contains("special")) {
                    return tag;
                }
            }
        }
        return null;
    }

    public ArrayList<String> getClubPushTags() {
        return getClubConfiguration().getPushTags();
    }

    public abstract INetworkConfiguration getNetworkConfiguration();

    public abstract IViewConfiguration getViewConfiguration();

    @CallSuper
    protected void initLibPackages() {
        JodaTimeAndroid.init(this);
    }

    protected void initUtils() {
        // Each of the three services receives its own call to getUtilConfiguration.
        L.configure(getUtilConfiguration());
        Bus.init(getUtilConfiguration());
        EbAnalyticsTracking.init(this, getTrackingClient(), getUtilConfiguration());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the init steps so that code they run can reach getInstance.
        instance = this;
        MultiDex.install(this);

        // Installed before initNetworkAndDataLayer creates the Network instance.
        installTrustProvider();
        initLibPackages();
        initUtils();
        initNetworkAndDataLayer();

        // Comes after initUtils, where EbAnalyticsTracking.init sets up the instance used here.
        EbAnalyticsTracking.instance().trackStartSession();

        scheduleDataPreLoading();
        setUpAdvertising();
    }

    protected abstract void installTrustProvider();

    protected abstract void preloadData();

    @NonNull
    protected abstract ITrackingClient getTrackingClient();

    @NonNull
    protected abstract ICouldMessagingClient getCloudMessagingClient();

    protected abstract IUtilConfiguration getUtilConfiguration();

    @NonNull
    protected abstract IAppConfiguration getAppConfiguration();

    @NonNull
    protected abstract ILocationsFactory getLocationsFactory();

    protected abstract IDataConfiguration getDataConfiguration();

    private void initNetworkAndDataLayer() {
        final IAppConfiguration appConfiguration = getAppConfiguration();
        final IDataConfiguration dataConfiguration = getDataConfiguration();
        final IClubConfiguration clubConfiguration = getClubConfiguration();
        // The same club configuration object goes to both Data and the Network it is given.
        Data.init(appConfiguration, dataConfiguration, clubConfiguration,
                new Network(getNetworkConfiguration(), clubConfiguration),
                getCloudMessagingClient(), getLocationsFactory(), this);
    }

    @NonNull
    protected abstract IClubConfiguration getClubConfiguration(boolean debugModeActivated,
            boolean debugFakeClubActivated);

    public static boolean isLocalClub(@Nullable final Integer clubIdToCheck) {
        // Compares Integer values with equals, so a null argument gives false and boxed ids match
        // by value, not identity.
        return instance.getClubConfiguration().getAppClubId().equals(clubIdToCheck);
    }

    private void scheduleDataPreLoading() {
        // The no-argument Handler binds to the looper of the calling thread, which is the main
        // thread in onCreate. If the app is not in the foreground when the delay ends, the preload
        // is skipped and not retried.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Data.foregroundData().isInForeground()) {
                    L.i(this, "Preloading data now.");
                    EbApplication.this.preloadData();
                } else {
                    L.i(this, "Not pre-loading: Not in foreground.");
                }
            }
        }, PRE_LOAD_DELAY_MS);
    }

    private void setUpAdvertising() {
        // Uses the same staging flag that selects the club configuration.
        AdManager.INSTANCE.init(getAdConfiguration(SettingsData.getBooleanSettingPreStart(this,
                SettingsData.SettingsDataEntry.DEBUG_STAGING_API)));
    }

    @Nullable
    protected IAdConfiguration getAdConfiguration(boolean stagingApiUrlIsActive) {
        // By default no ad configuration is supplied. Subclasses return one to configure
        // AdManager.
        return null;
    }
}
