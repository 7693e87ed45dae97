/*
 * Collects club settings through chained setters, or by copying an existing IClubConfiguration,
 * and build() turns them into a new IClubConfiguration whose fields start from hard-coded
 * defaults. Each builder value replaces its default only when warnIfMissing finds it present.
 * Missing values are logged, at error level for authToken and clubId, and the default stays. Push
 * tags and selfie filters are copied into a new list and a new array at build time, so later
 * builder changes do not reach an already built configuration. build() can be called repeatedly,
 * and each call makes a new object.
 */
package de.galvovio.core.util;

import android.text.TextUtils;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import de.galvovio.core.IClubConfiguration;
import de.galvovio.core.dataprovider.SelfieFilterData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ClubConfigurationBuilder
{
    /**
     * Boxed so that null can mean never set; build() then keeps the default id.
     */
    @Nullable
    private Integer clubId;
    @Nullable
    private String  baseBackendUrl;
    @Nullable
    private String  socialStreamStreamHandle;

    /**
     * ArraySet drops duplicate tags, and build() copies whatever it holds into a new list.
     */
    @NonNull
    private Set<String>                  pushTags       = new ArraySet<>();
    /**
     * Starts empty, which warnIfMissing treats as missing, so build() warns and keeps the empty
     * default unless a non-empty prefix is set.
     */
    @NonNull
    private String                       audiencePushTagPrefix = "";
    @NonNull
    private ArrayList<SelfieFilterData.SelfieFilter> selfieFilters  = new ArrayList<>();
    @Nullable
    private String                       authToken;
    /**
     * Boxed so that each coordinate can be absent; build() only takes latitude and longitude
     * together.
     */
    @Nullable
    private Double stadiumLat;
    @Nullable
    private Double stadiumLon;

    @Nullable
    private String shopUrl;
    @Nullable
    private String ticketShopUrl;

    @Nullable
    private String imprintPageHandle;
    @Nullable
    private String contactPageHandle;
    @Nullable
    private String privacyPageHandle;
    @Nullable
    private String privacyPageHandle2;
    @Nullable
    private String pollsSecret;

    @Nullable
    private String senderId;

    /**
     * Starts with every field unset, so build() on a fresh builder yields all defaults and logs
     * one warning per field.
     */
    public ClubConfigurationBuilder()
    {
        // nop
    }

    /**
     * Adding a tag that is already present leaves the set unchanged.
     */
    public ClubConfigurationBuilder addPushTag(@NonNull final String pushTag)
    {
        pushTags.add(pushTag);
        return this;
    }

    public ClubConfigurationBuilder addSelfieFilter(@NonNull final SelfieFilterData.SelfieFilter selfieFilter)
    {
        selfieFilters.add(selfieFilter);
        return this;
    }

    public ClubConfigurationBuilder authToken(@Nullable final String authToken)
    {
        this.authToken = authToken;
        return this;
    }

    public ClubConfigurationBuilder baseBackendUrl(@Nullable final String baseBackendUrl)
    {
        this.baseBackendUrl = baseBackendUrl;
        return this;
    }

    /**
     * warnIfMissing returns true when a value is missing, so each negated check copies only
     * present values. Example: shopUrl set to "" counts as missing, so a warning is logged and the
     * config keeps its default shop URL.
     */
    public IClubConfiguration build()
    {
        BuiltClubConfiguration config = new BuiltClubConfiguration();

        if (!warnIfMissing(baseBackendUrl, "baseBackendUrl"))
        {
            config.baseBackendUrl = baseBackendUrl;
        }

        // authToken and clubId are logged at error level, but both still fall back to their
        // defaults, null for the token.
        if (!warnIfMissing(authToken, "authToken", true))
        {
            config.authToken = authToken;
        }

        if (!warnIfMissing(clubId, "clubId", true))
        {
            config.clubId = clubId;
        }

        if (!warnIfMissing(socialStreamStreamHandle, "socialStreamStreamHandle"))
        {
            config.socialStreamStreamHandle = socialStreamStreamHandle;
        }

        if (!warnIfMissing(shopUrl, "shopUrl"))
        {
            config.shopUrl = shopUrl;
        }

        if (!warnIfMissing(ticketShopUrl, "ticketShopUrl"))
        {
            config.ticketShopUrl = ticketShopUrl;
        }

        if (!warnIfMissing(pushTags, "pushTags"))
        {
            // Copying the set here keeps later addPushTag calls on this builder from changing a
            // configuration already built.
            config.pushTags = new ArrayList<>(pushTags);
        }

        if (!warnIfMissing(audiencePushTagPrefix, "audiencePushTagPrefix"))
        {
            config.audiencePushTagPrefix = audiencePushTagPrefix;
        }

        // Both coordinates must be present. Because && short-circuits, a missing latitude skips
        // the longitude check, so only one warning appears and both defaults stay; a missing
        // longitude alone also keeps both defaults.
        if (!warnIfMissing(stadiumLat, "stadiumLat") && !warnIfMissing(stadiumLon, "stadiumLon"))
        {
            config.stadiumLat = stadiumLat;
            config.stadiumLon = stadiumLon;
        }

        if (!warnIfMissing(selfieFilters, "selfieFilters"))
        {
            // toArray with a zero-length array allocates a new array of the right size.
            config.selfieFilters = selfieFilters.toArray(new SelfieFilterData.SelfieFilter[0]);
        }

        if (!warnIfMissing(imprintPageHandle, "imprintPageHandle"))
        {
            config.imprintPageHandle = imprintPageHandle;
        }

        if (!warnIfMissing(contactPageHandle, "contactPageHandle"))
        {
            config.contactPageHandle = contactPageHandle;
        }

        if (!warnIfMissing(privacyPageHandle, "privacyPageHandle"))
        {
            config.privacyPageHandle = privacyPageHandle;
        }

        if (!warnIfMissing(privacyPageHandle2, "privacyPageHandle2"))
        {
            config.privacyPageHandle2 = privacyPageHandle2;
        }

        if (!warnIfMissing(pollsSecret, "pollsSecret"))
        {
            config.pollsSecret = pollsSecret;
        }

        if (!warnIfMissing(senderId, "senderId"))
        {
            config.senderId = senderId;
        }

        return config;
    }

    /**
     * Boxed into clubId, so any int, including 0, counts as present in build().
     */
    public ClubConfigurationBuilder clubId(final int clubId)
    {
        this.clubId = clubId;
        return this;
    }

    public ClubConfigurationBuilder contactPageHandle(@NonNull final String handle)
    {
        contactPageHandle = handle;
        return this;
    }

    @NonNull
    public String getAudiencePushTagPrefix()
    {
        return audiencePushTagPrefix;
    }

    /**
     * Returns the live set, so changes made through it affect every later build() call.
     */
    @NonNull
    public Set<String> getPushTags()
    {
        return pushTags;
    }

    public ClubConfigurationBuilder imprintPageHandle(@NonNull final String handle)
    {
        imprintPageHandle = handle;
        return this;
    }

    public ClubConfigurationBuilder pollsSecretHandle(@NonNull final String secret)
    {
        pollsSecret = secret;
        return this;
    }

    public ClubConfigurationBuilder privacyPageHandle(@NonNull final String handle)
    {
        privacyPageHandle = handle;
        return this;
    }

    public ClubConfigurationBuilder privacyPageHandle2(@NonNull final String handle)
    {
        privacyPageHandle2 = handle;
        return this;
    }

    public ClubConfigurationBuilder senderIdForNotificationPushes(@NonNull final String senderId)
    {
        this.senderId = senderId;
        return this;
    }

    public ClubConfigurationBuilder setAudiencePushTagPrefix(@NonNull final String audiencePushTagPrefix)
    {
        this.audiencePushTagPrefix = audiencePushTagPrefix;
        return this;
    }

    public ClubConfigurationBuilder shopUrl(@Nullable final String shopUrl)
    {
        this.shopUrl = shopUrl;
        return this;
    }

    public ClubConfigurationBuilder socialStreamStreamHandle(@Nullable String socialStreamStreamHandle)
    {
        this.socialStreamStreamHandle = socialStreamStreamHandle;
        return this;
    }

    /**
     * Sets both coordinates together; once boxed they are never null, so build() will always use
     * this pair.
     */
    public ClubConfigurationBuilder stadiumLoc(@FloatRange double latitude, @FloatRange double longitude)
    {
        stadiumLat = latitude;
        stadiumLon = longitude;

        return this;
    }

    public ClubConfigurationBuilder ticketShopUrl(@Nullable String shopUrl)
    {
        ticketShopUrl = shopUrl;
        return this;
    }

    /**
     * Warning-level form of the check below.
     */
    private boolean warnIfMissing(@Nullable final Object value, @NonNull final String var)
    {
        return warnIfMissing(value, var, false);
    }

    private boolean warnIfMissing(@Nullable final Object value, @NonNull final String var, final boolean isErrorLevel)
    {
        // Missing means null, an empty CharSequence or an empty Collection; other types, such as
        // the boxed Integer and Double fields, count as missing only when null.
        final boolean isItMissing = value == null || (value instanceof CharSequence && TextUtils.isEmpty((CharSequence) value)) || (value instanceof Collection && ((Collection) value)
                .isEmpty());

        // Only logs; the caller decides to keep the default when this returns true.
        if (isItMissing)
        {
            if (isErrorLevel)
            {
                L.e(this, "MISSING REQUIRED FIELD: " + var + ". Will use fallback. INVESTIGATE!");
            }
            else
            {
                L.w(this, "Field not defined: " + var + ". Not used?");
            }
        }

        return isItMissing;
    }

    /**
     * Copies an existing configuration so it can be changed and built again. A null prefix, null
     * push tags or null selfie filters leave the empty defaults in place; every other value is
     * stored as returned, so a null or empty one is warned about again on build().
     */
    public ClubConfigurationBuilder(IClubConfiguration initial)
    {
        baseBackendUrl = initial.getBaseBackendUrl();
        authToken = initial.getAuthToken();
        clubId = initial.getAppClubId();

        // A fresh set, so the source's tag collection is copied rather than shared.
        pushTags = new ArraySet<>();

        socialStreamStreamHandle = initial.getSocialStreamStreamHandle();

        if(initial.getAudiencePushTagPrefix() != null) {
            audiencePushTagPrefix = initial.getAudiencePushTagPrefix();
        }

        if(initial.getPushTags() != null) {
            pushTags.addAll(initial.getPushTags());
        }

        selfieFilters = new ArrayList<>();

        if(initial.getSelfieFilters() != null) {
            selfieFilters.addAll(Arrays.asList(initial.getSelfieFilters()));
        }

        // The source returns primitive doubles, which are boxed here, so both coordinates always
        // count as present when this builder is built.
        stadiumLat = initial.getAppClubStadiumLatitude();
        stadiumLon = initial.getAppClubStadiumLongitude();

        shopUrl = initial.getShopUrl();
        ticketShopUrl = initial.getTicketShopUrl();

        imprintPageHandle = initial.getImprintPageHandle();
        contactPageHandle= initial.getContactPageHandle();
        privacyPageHandle= initial.getPrivacyPageHandle();
        privacyPageHandle2= initial.getPrivacyPageHandle2();

        pollsSecret = initial.getPollsSecret();
        senderId = initial.getSenderId();
    }

    /**
     * Its own fields, declared below, shadow the builder's fields of the same names, so every
     * getter returns the inner value: either the default declared here or what build() copied in.
     */
    private class BuiltClubConfiguration implements IClubConfiguration
    {
        @Override
        @NonNull
        public Integer getAppClubId()
        {
            // Reads this object's clubId, not the builder's.
            return clubId;
        }

        @Override
        public double getAppClubStadiumLatitude()
        {
            return stadiumLat;
        }

        @Override
        public double getAppClubStadiumLongitude()
        {
            return stadiumLon;
        }

        @Override
        @NonNull
        public String getAudiencePushTagPrefix()
        {
            return audiencePushTagPrefix;
        }

        @Override
        @Nullable
        public String getAuthToken()
        {
            return authToken;
        }

        @Override
        @NonNull
        public String getBaseBackendUrl()
        {
            return baseBackendUrl;
        }

        @Override
        @NonNull
        public String getContactPageHandle()
        {
            return contactPageHandle;
        }

        @Override
        @NonNull
        public String getImprintPageHandle()
        {
            return imprintPageHandle;
        }

        @Override
        @NonNull
        public String getPollsSecret()
        {
            return pollsSecret;
        }

        @Override
        @NonNull
        public String getPrivacyPageHandle()
        {
            return privacyPageHandle;
        }

        @Override
        @NonNull
        public String getPrivacyPageHandle2()
        {
            return privacyPageHandle2;
        }

        @Override
        @NonNull
        public ArrayList<String> getPushTags()
        {
            return pushTags;
        }

        @Override
        @NonNull
        public SelfieFilterData.SelfieFilter[] getSelfieFilters()
        {
            return selfieFilters;
        }

        @Override
        @NotNull
        public String getSenderId() { return senderId; }

        @Override
        @NonNull
        public String getShopUrl()
        {
            return shopUrl;
        }

        @Override
        @NonNull
        public String getSocialStreamStreamHandle()
        {
            return socialStreamStreamHandle;
        }

        @Override
        @NotNull
        public String getSplashImageHandle() {
            return splashImageHandle;
        }

        @Override
        @NotNull
        public String getSquadImageHandle() {
            return squadImageHandle;
        }

        @Override
        @NonNull
        public String getTicketShopUrl()
        {
            return ticketShopUrl;
        }

        /**
         * These initial values are the fallbacks that build() overwrites only for present builder
         * values.
         */
        @NonNull
        Integer clubId                   = 2;
        @NonNull
        String  baseBackendUrl           = "https://api.backend.example/";
        @NonNull
        String  socialStreamStreamHandle = "";

        @Nullable
        String                    authToken       = null;

        @NonNull
        ArrayList<String>         pushTags        = new ArrayList<>();

        @NonNull
        String                      audiencePushTagPrefix = "";

        @NonNull
        SelfieFilterData.SelfieFilter[] selfieFilters = new SelfieFilterData.SelfieFilter[0];

        @NonNull
        String shopUrl         = "https://www.shop.example/";
        @NonNull
        String ticketShopUrl   = "https://www.shop.example/";

        /**
         * Default coordinates, replaced only when the builder held both latitude and longitude.
         */
        double stadiumLat = 48.1265483;
        double stadiumLon = 11.559054;

        @NonNull
        String imprintPageHandle = "";

        @NonNull
        String contactPageHandle = "";

        @NonNull
        String privacyPageHandle = "";

        @NonNull
        String privacyPageHandle2 = "";

        @NonNull
        String pollsSecret = "";

        /**
         * build() never assigns this handle or the next, so every built configuration returns
         * these values.
         */
        @NonNull
        String splashImageHandle = "splash_unique_size";

        @NonNull
        String squadImageHandle = "team_unique_size";

        /**
         * Stays null when no sender id was given or the given one was empty.
         */
        @Nullable
        String senderId = null;
    }
}
