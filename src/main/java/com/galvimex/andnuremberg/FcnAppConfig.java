package com.galvimex.andnuremberg;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvimex.andnuremberg.advertising.AdPageFcn;
import com.google.android.gms.maps.model.LatLng;

import de.galvovio.core.IClubConfiguration;
import de.galvovio.core.advertising.AbstractAdPageInformation;
import de.galvovio.core.advertising.AdConfigurationBuilder;
import de.galvovio.core.advertising.AdPageShared;
import de.galvovio.core.advertising.IAdConfiguration;
import de.galvovio.core.advertising.SimpleAdPageInformation;
import de.galvovio.core.dataprovider.IDataConfiguration;
import de.galvovio.core.dataprovider.SelfieFilterData.SelfieFilter;
import de.galvovio.core.dataprovider.SelfieFilterData.SelfieFilterType;
import de.galvovio.core.dataprovider.SettingsData;
import de.galvovio.core.network.INetworkConfiguration;
import de.galvovio.core.util.ClubConfigurationBuilder;
import de.galvovio.core.util.IUtilConfiguration;
import de.galvovio.core.util.LocaleUtils;
import de.galvovio.core.view.IViewConfiguration;

import java.util.Locale;

/**
 * The app's configuration: data, network, util and view settings, plus the club and ad
 * configurations that FcnApplication hands to the base class.
 */
public final class FcnAppConfig implements IDataConfiguration, INetworkConfiguration, IUtilConfiguration, IViewConfiguration {

    private static final int CLUB_ID = 2;
    /** Club id used with the debug setting "fake club". */
    private static final int FAKE_CLUB_ID = 1;
    private static final double STADIUM_LATITUDE = 49.4262;
    private static final double STADIUM_LONGITUDE = 11.1256;
    /** Manifest meta-data that holds the backend base URL. */
    private static final String META_BACKEND_URL = "backend_base_url";
    /** Manifest meta-data that holds the backend base URL for the staging debug setting. */
    private static final String META_STAGING_BACKEND_URL = "backend_staging_url";
    private static final long AD_SITE_ID = 104815L;
    private static final long AD_PAGE_ID_BASE = 800000L;

    private final Context context;

    /**
     * The stadium, as the club configuration has it.
     */
    public static LatLng getStadiumLocation() {
        return new LatLng(STADIUM_LATITUDE, STADIUM_LONGITUDE);
    }

    public FcnAppConfig(Context context) {
        this.context = context;
    }

    // IDataConfiguration

    /**
     * Played by the net radio when no stream link is available (silence).
     */
    @Nullable
    @Override
    public Integer getNetRadioFallbackRawResource() {
        return R.raw.a;
    }

    // INetworkConfiguration

    @Override
    public boolean shouldLogRequests() {
        return false;
    }

    @Override
    public boolean shouldUseMockData() {
        return SettingsData.getBooleanSettingPreStart(context, SettingsData.SettingsDataEntry.DEBUG_MOCK_DATA);
    }

    @Override
    public Locale getLocale() {
        return LocaleUtils.Companion.getInstance().getLocaleForBackend(Locale.getDefault());
    }

    // IUtilConfiguration

    @Override
    public boolean activateTracking() {
        return true;
    }

    @Nullable
    @Override
    public String getAppTrackingId() {
        return context.getPackageName();
    }

    @NonNull
    @Override
    public String getLogTag() {
        return "FCN";
    }

    @Override
    public boolean shouldBusThrowSubscriberException() {
        return false;
    }

    @Override
    public boolean shouldLogAllBusEvents() {
        return false;
    }

    @Override
    public boolean shouldLogThreadingInfo() {
        return false;
    }

    // IViewConfiguration

    @Nullable
    @Override
    public String getDefaultFontPath() {
        return null;
    }

    /**
     * One ad page per screen key; the header presenter comes from the shared HEADER page, the
     * splash presenter from the splash page.
     */
    @NonNull
    public IAdConfiguration getAdConfiguration(boolean stagingApi) {
        final AdConfigurationBuilder builder = new AdConfigurationBuilder().siteId(AD_SITE_ID);
        for (AdPageShared page : AdPageShared.values()) {
            if (page == AdPageShared.NONE) {
                continue;
            }
            final int flags = page == AdPageShared.HEADER ? AbstractAdPageInformation.FLAG_SHOW_HEADER_PRESENTER
                    : AbstractAdPageInformation.FLAG_SHOW_MOBILE_BANNER;
            builder.addPage(page, new SimpleAdPageInformation(AD_PAGE_ID_BASE + page.ordinal(), flags));
        }
        for (AdPageFcn page : AdPageFcn.values()) {
            final int flags = page == AdPageFcn.SPLASH_SCREEN ? AbstractAdPageInformation.FLAG_SHOW_SPLASH_PRESENTER
                    : AbstractAdPageInformation.FLAG_SHOW_MOBILE_BANNER | AbstractAdPageInformation.FLAG_SHOW_CATEGORY_PRESENTER;
            builder.addPage(page, new SimpleAdPageInformation(AD_PAGE_ID_BASE + 100 + page.ordinal(), flags));
        }
        return builder.build();
    }

    @NonNull
    public IClubConfiguration getClubConfiguration(boolean debugStagingApi, boolean debugFakeClub) {
        return new ClubConfigurationBuilder()
                .clubId(debugFakeClub ? FAKE_CLUB_ID : CLUB_ID)
                .baseBackendUrl(getBackendUrl(debugStagingApi ? META_STAGING_BACKEND_URL : META_BACKEND_URL))
                .contactPageHandle("kontakt")
                .imprintPageHandle("impressum")
                .privacyPageHandle("datenschutz")
                .privacyPageHandle2("datenschutz_app")
                .socialStreamStreamHandle("club")
                .pollsSecretHandle("fcn_polls")
                .senderIdForNotificationPushes("0")
                .setAudiencePushTagPrefix("fcn_audience_")
                .addPushTag("fcn_lineup")
                .addPushTag("fcn_matchday_start")
                .addPushTag("fcn_goals")
                .addPushTag("fcn_highlights")
                .addPushTag("fcn_news")
                .addPushTag("fcn_special_matchday")
                .stadiumLoc(STADIUM_LATITUDE, STADIUM_LONGITUDE)
                .shopUrl("https://www.fan-shop.example/")
                .ticketShopUrl("https://tickets.team.example/ols/team/")
                // the selfie filters of files.json, with the image shown until (or instead of) the download
                .addSelfieFilter(new SelfieFilter(SelfieFilterType.IMAGE_FILTER, "selfie_rahmen", "", de.galvovio.core.R.drawable.selfie_fallback_01))
                .addSelfieFilter(new SelfieFilter(SelfieFilterType.LOCATION_FILTER, "selfie_stadion", "", de.galvovio.core.R.drawable.selfie_fallback_02))
                .addSelfieFilter(new SelfieFilter(SelfieFilterType.IMAGE_LOCATION_FILTER, "selfie_stadion_bild", "", de.galvovio.core.R.drawable.selfie_fallback_04))
                .build();
    }

    /**
     * The backend URL: the system property clubbackend.url where the backend replacement was
     * started on another port, else the manifest meta-data; null when neither is set.
     */
    @Nullable
    private String getBackendUrl(String key) {
        if (System.getProperty("clubbackend.url") != null) {
            return System.getProperty("clubbackend.url");
        }
        try {
            final ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
