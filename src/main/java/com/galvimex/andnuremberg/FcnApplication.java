/*
 * Supplies the app-specific configuration, cloud messaging, tracking, location and ad setup that
 * EbApplication asks for through the overridden hooks. onCreate builds one FcnAppConfig before
 * calling super.onCreate. Four getters return that same object under the data, network, util and
 * view interfaces, and two more delegate the ad and club configuration to it. Any of them reached
 * before the assignment would return null or throw. Creating a tracking client ties Firebase
 * Analytics collection to the stored privacy permission. Startup also registers the radio
 * notification provider and configures Smart AdServer with the site id from the ad configuration.
 */
package com.galvimex.andnuremberg;

import android.content.Intent;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.smartadserver.android.library.util.SASConfiguration;

import de.galvovio.core.EbApplication;
import de.galvovio.core.IClubConfiguration;
import de.galvovio.core.advertising.IAdConfiguration;
import de.galvovio.core.configuration.IAppConfiguration;
import de.galvovio.core.dataprovider.Data;
import de.galvovio.core.dataprovider.IDataConfiguration;
import de.galvovio.core.dataprovider.LocationData;
import de.galvovio.core.dataprovider.internal.location.ALocationApi;
import de.galvovio.core.dataprovider.internal.location.ILocationsFactory;
import de.galvovio.core.dataprovider.internal.location.PlatformLocationApi;
import de.galvovio.core.network.INetworkConfiguration;
import de.galvovio.core.network.gcm.ICouldMessagingClient;
import de.galvovio.core.util.IUtilConfiguration;
import de.galvovio.core.util.L;
import de.galvovio.core.util.LocaleUtils;
import de.galvovio.core.util.PrivacyPermission;
import de.galvovio.core.util.UserPreference;
import de.galvovio.core.util.tracking.ITrackingClient;
import de.galvovio.core.view.IViewConfiguration;

public class FcnApplication extends EbApplication {

    /**
     * Assigned once in onCreate before super.onCreate and then shared by every configuration
     * getter below.
     */
    private FcnAppConfig appConfig;

    /**
     * Fixed to false whatever the build type, so the IAppConfiguration built from it never reports
     * debug mode.
     */
    private static boolean isDebugMode() {
        return false;
    }

    @Override
    protected IAppConfiguration getAppConfiguration() {
        // The lambda calls isDebugMode on each query instead of capturing a value once.
        return () -> isDebugMode();
    }

    @Override
    protected ICouldMessagingClient getCloudMessagingClient() {
        // Hands out the shared static instance, so every caller gets the same messaging client.
        return FirebaseCloudMessagingClient.instance;
    }

    @Override
    protected IDataConfiguration getDataConfiguration() {
        return appConfig;
    }

    @Override
    protected ILocationsFactory getLocationsFactory() {
        // Each call of the factory builds a new pair of location APIs bound to the LocationData it
        // receives.
        return data -> createLocationApis(data);
    }

    @Override
    public INetworkConfiguration getNetworkConfiguration() {
        return appConfig;
    }

    @Override
    protected IUtilConfiguration getUtilConfiguration() {
        return appConfig;
    }

    @Override
    protected IAdConfiguration getAdConfiguration(boolean analyticsPageAdsEnabled) {
        // The flag is passed through unchanged; onCreate itself asks with true when it reads the
        // Smart AdServer site id.
        return appConfig.getAdConfiguration(analyticsPageAdsEnabled);
    }

    @Override
    protected IClubConfiguration getClubConfiguration(boolean forceRefresh, boolean fetchAsync) {
        return appConfig.getClubConfiguration(forceRefresh, fetchAsync);
    }

    @Override
    protected void preloadData() {
        // Each getData or getFilters call warms its provider; the returned values are discarded,
        // so only the side effects of the calls matter here.
        Data.imprintPage().getData();
        Data.contactPage().getData();
        Data.privacyPage().getData();
        Data.privacyPage2().getData();
        Data.selfieFilterData().getFilters();
        Data.pages().getData();
    }

    @Override
    protected ITrackingClient getTrackingClient() {
        // Analytics collection follows the stored consent every time a tracking client is created.
        final FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Consent is read from UserPreference on every call, so a changed privacy choice takes
        // effect the next time a tracking client is built.
        firebaseAnalytics.setAnalyticsCollectionEnabled(new UserPreference(this).hasPrivacyPermission(PrivacyPermission.FIREBASE_ANALYTICS));
        // The tracking id comes from getUtilConfiguration, which is appConfig.
        return new FcnTrackingClient(this, getUtilConfiguration().getAppTrackingId());
    }

    @Override
    public IViewConfiguration getViewConfiguration() {
        return appConfig;
    }

    @Override
    protected void installTrustProvider() {

        // Install SSL-Provider

        ProviderInstaller.installIfNeededAsync(this, new ProviderInstaller.ProviderInstallListener() {
            // Both callbacks only report the outcome; a failed install does not stop startup, and
            // recoveryIntent is not used.
            @Override
            public void onProviderInstalled() {
                L.i("PlayServices Security Provider successfully installed.");
            }

            @Override
            public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
                L.w("PlayServices Security Provider installation failed: " + errorCode);
            }
        });
    }

    @Override
    public void onCreate() {

        // Init locale utils
        LocaleUtils.Companion.init(LocaleUtils.Companion.getFCN_CONFIG());

        // Create app configuration
        appConfig = new FcnAppConfig(this);
        // appConfig is assigned just above so that the getters returning it already have a value
        // while the base class starts up.
        super.onCreate();

        // Enable vector drawables from resources
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Register notifications for Radio
        Data.netRadio().registerNotificationProvider(
                new FcnNetRadioNotificationProvider(this)
        );

        // Initialize Smart AdServer
        SASConfiguration sasConfiguration = SASConfiguration.getSharedInstance();
        // Smart AdServer is set up after super.onCreate, using the site id of the ad configuration
        // with analytics page ads enabled.
        sasConfiguration.configure(
                this,
                appConfig.getAdConfiguration(true).getSiteId()
        );
    }

    /**
     * The Google Play location API comes first in the array and the platform API second.
     */
    private ALocationApi[] createLocationApis(LocationData data) {
        return new ALocationApi[]{
                new GooglePlayLocationApi(data, this),
                new PlatformLocationApi(data, this)
        };
    }
}
