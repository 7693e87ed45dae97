/*
 * Per-club settings the core reads: club id, backend URL, content handles for pages and images,
 * shop URLs, stadium coordinates, credentials, and push and selfie data. EbApplication gets an
 * implementation from its subclass, passes it to the data and network layers, and searches its
 * push tags by keyword.
 */
package de.galvovio.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.dataprovider.SelfieFilterData;

import java.util.ArrayList;

public interface IClubConfiguration {
    @NonNull
    Integer getAppClubId();

    @NonNull String getBaseBackendUrl();

    @NonNull String getSquadImageHandle();

    // Special image for the SplashScreen
    @NonNull String getSplashImageHandle();

    @NonNull String getImprintPageHandle();

    @NonNull String getPrivacyPageHandle();

    @NonNull String getPrivacyPageHandle2();

    @NonNull String getContactPageHandle();

    @NonNull String getSocialStreamStreamHandle();

    @NonNull String getTicketShopUrl();

    @NonNull String getShopUrl();

    double getAppClubStadiumLatitude();

    double getAppClubStadiumLongitude();

    @NonNull String getPollsSecret();

    @Nullable String getAuthToken();

    @Nullable String getSenderId();

    @Nullable String getAudiencePushTagPrefix();

    /**
     * A null list makes every push-tag lookup in EbApplication return null.
     */
    @Nullable ArrayList<String> getPushTags();

    @Nullable SelfieFilterData.SelfieFilter[] getSelfieFilters();
}
