/*
 * Registers the device for push notifications by getting a token from the cloud messaging client,
 * choosing the tags to send, storing tags and token in PushPreferences and passing them to the
 * network's registerForPushes. onSetUpComplete does the first registration, using tags stored by
 * an earlier run or, when none exist, the club's tags. It then subscribes to the bus so that
 * StartPushRegistrationEvent can trigger re-registration. When stored tags are reused, matchday
 * audience tags are rebuilt: old prefixed tags are stripped and, during a live match with a chosen
 * audience, one fresh tag is added. The class is its own status callback, so a backend success
 * records the app version and a failure is only logged.
 */
package de.galvovio.core.dataprovider;

import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.EbApplication;
import de.galvovio.core.network.IRequestCallback;
import de.galvovio.core.network.IRequestStatusCallback;
import de.galvovio.core.network.Network;
import de.galvovio.core.network.gcm.PushPreferences;
import de.galvovio.core.network.gcm.events.StartPushRegistrationEvent;
import de.galvovio.core.network.model.Match;
import de.galvovio.core.util.Bus;
import de.galvovio.core.util.DeviceUtils;
import de.galvovio.core.util.L;
import de.galvovio.core.util.UserPreference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@Keep
public class PushRegistrationData extends BaseDataSubModule implements IRequestStatusCallback {

    /**
     * Singleton preferences holding stored tags, device token and the registered app version;
     * onResponse uses this field, while the registration methods fetch the instance again locally.
     */
    private PushPreferences pushPreferences;
    /**
     * Overwritten by every successful token request, whichever method issued it.
     */
    @Nullable
    private String pushToken;

    public PushRegistrationData() {
        this.pushPreferences = PushPreferences.getInstance(EbApplication.getInstance());
    }

    /**
     * Removes old matchday tags and, on a matchday with a live match, adds the audience
     * type tag taken from the user preferences.
     *
     * @param pushtags: list with tags already existing
     */

    public static void addAudienceTypeAndMatchTags(@Nullable List<String> pushtags) {
        Log.d("push", "addAudienceTypeAndMatchTags() called with: pushTags = [" + pushtags + "]");
        if (pushtags == null) return;
        // Old audience tags are stripped before the setting check, so with matchday notifications
        // off the list keeps no audience tag except prefix plus "start"; the caller's list is
        // edited in place.
        removeMatchdayTags(pushtags);
        if (!SettingsData.getBooleanSettingBlocking(SettingsData.SettingsDataEntry.NOTIFICATIONS_MATCHDAY)){
            return;
        }

        Data.matchDayData().recheckScheduleData();
        final Match liveMatch = Data.matchDayData().getLiveActiveMatch();

        L.d("push audience liveMatch on:  " + liveMatch);

        // get audience string from stored preference of user
        if (!Data.matchDayData().isItMatchDay() || liveMatch == null) {
            L.d("push its not a matchday");
        } else {
            // A tag is added only on a matchday with a live match, and it is skipped when the user
            // chose no audience for that match or the list already holds it, so repeated calls add
            // it at most once.
            String audience = getAudienceFormattedTag(liveMatch);

            if (audience != null && !pushtags.contains(audience)) {
                pushtags.add(audience);
                L.d("push audience tag:  " + audience);
            } else {
                L.d("push audience tag has been already added or is null:  " + audience);
            }
        }

        L.d("push tags sending clubplatform here ----->  " + Arrays.toString(pushtags.toArray()));
    }

    @Nullable
    private static String getAudienceFormattedTag(Match liveMatch) {
        // The audience choice is looked up by the live match's id.
        UserPreference.Audience audience = new UserPreference(EbApplication.getInstance()).getAudience(liveMatch.getId());
        if (audience == UserPreference.Audience.AUDIENCE_NOT_SELECTED) {
            return null;
        }
        // The tag is the club's audience prefix followed by the audience name; removeMatchdayTags
        // recognises these tags by the same prefix.
        return EbApplication.getInstance().getClubConfiguration().getAudiencePushTagPrefix() + audience.getAudienceName();
    }

    private static void removeMatchdayTags(@Nullable List<String> pushtags) {
        if (pushtags == null) {
            return;
        }
        String prefix = EbApplication.getInstance().getClubConfiguration().getAudiencePushTagPrefix();
        // Without a club prefix no tag can be recognised as an audience tag, so nothing is
        // removed.
        if (prefix == null) {
            return;
        }
        // Iterator.remove is used because removing through the list while iterating over it would
        // throw ConcurrentModificationException.
        for (Iterator<String> iterator = pushtags.iterator(); iterator.hasNext(); ) {
            String pushtag = iterator.next();
            // The tag equal to prefix plus "start" survives; e.g. with prefix "aud_", the list
            // [aud_home, aud_start, news] becomes [aud_start, news].
            if (pushtag.startsWith(prefix) && !pushtag.equals(prefix + "start")) {
                iterator.remove();
            }
        }
    }

    /**
     * Null until a token request has answered.
     */
    @Nullable
    public String getPushToken() {
        return pushToken;
    }

    @Override
    public void onFailure(@Nullable Throwable throwable) {
        // Only logs; nothing is retried and stored preferences are left as they were.
        L.w(this, "Push: Registration failed: " + throwable);
    }

    @Subscribe
    public void onHandleEvent(@NonNull final StartPushRegistrationEvent startPushRegistrationEvent) {
        L.d("Push: onHandleEvent() -> StartPushRegistrationEvent: Start push registering... ");
        // Any non-null list takes this branch, even an empty one; an empty list is still sent to
        // the backend.
        if (startPushRegistrationEvent.getPushtags() != null) {
            // tags are given: fetch the token and register just these tags
            this.cloudMessagingClient.requestRegistrationId(new IRequestCallback<String>() {
                @Override
                public void onResponse(@NonNull String token) {
                    // Unlike register, this path neither stores tags or token in PushPreferences
                    // nor adds audience tags; the event's list is sent exactly as given.
                    PushRegistrationData.this.pushToken = token;

                    if (startPushRegistrationEvent.getPushtags().isEmpty()) {
                        L.d("Push: user deselected all pushes");
                    }
                    L.d("Push: We have device token, Start just push tags registering... ");
                    // Passing this as callback means a backend success stores the app version in
                    // onResponse.
                    PushRegistrationData.this.network.registerForPushes(token, PushRegistrationData.this, startPushRegistrationEvent.getPushtags());

                }

                @Override
                public void onFailure(Throwable throwable) {
                    PushRegistrationData.this.onFailure(throwable);
                }
            });

        } else {
            // get Push tags configured from configuration.
            String senderId = clubConfig.getSenderId();
            L.d("Push: get the token and register device to all tags.");
            // Without tags, the event re-registers with the club's full tag set, as on a first
            // setup.
            if (senderId != null) {
                this.registerWithSenderId(senderId, this.network, this, null);
            } else {
                this.register(this.network, this, null);
            }
        }
    }

    @Override
    public void onResponse() {
        L.d("Push: onResponse()… \n");
        // Runs after the backend accepted a registration; only the app version is stored here,
        // since tags and token, when stored at all, were saved before the request was sent.
        pushPreferences.storeRegisteredAppVersion(DeviceUtils.getAppVersion(EbApplication.getInstance()));
    }

    @Override
    public void onSetUpComplete() {
        String senderId = clubConfig.getSenderId();
        PushPreferences pushPreferences = PushPreferences.getInstance(EbApplication.getInstance());

        // Stored tags are copied into a new ArrayList because the registration methods take an
        // ArrayList and addAudienceTypeAndMatchTags edits it in place.
        if (pushPreferences.getPushTagsFromPrefs() != null) {
            L.d("push: onSetUpComplete() tags exists: " + pushPreferences.getPushTagsFromPrefs());

            if (senderId != null) {
                this.registerWithSenderId(senderId, this.network, this, new ArrayList<>(pushPreferences.getPushTagsFromPrefs()));
            } else {
                this.register(this.network, this, new ArrayList<>(pushPreferences.getPushTagsFromPrefs()));
            }

        } else {
            // Passing null makes the registration use the club's push tags, which are then stored
            // for the next start.
            L.d("push: onSetUpComplete() first time registering tags");

            if (senderId != null) {
                this.registerWithSenderId(senderId, this.network, this, null);
            } else {
                this.register(this.network, this, null);
            }
        }

        // Bus registration comes last, so StartPushRegistrationEvent is handled only after the
        // initial registration request has been issued.
        Bus.register(this);
    }

    /**
     * Register a particular device to be associated with the given tags, or with all club
     * specific tags if none are given. It also receives a callback on how the request goes.
     */
    public void register(@NonNull final Network network, @NonNull final IRequestStatusCallback pushRegistrationCallback, @Nullable final ArrayList<String> clubConfigurationPushTags) {

        final PushPreferences pushPreferences = PushPreferences.getInstance(EbApplication.getInstance());

        cloudMessagingClient.requestRegistrationId(new IRequestCallback<String>() {
            @Override
            public void onResponse(@NonNull String token) {
                PushRegistrationData.this.pushToken = token;
                ArrayList<String> pushtags;
                // Null selects the club's configured tags unchanged, with no audience tags; a
                // given list first gets its matchday audience tags refreshed.
                if (clubConfigurationPushTags == null) {
                    pushtags = EbApplication.getInstance().getClubPushTags();
                } else {
                    addAudienceTypeAndMatchTags(clubConfigurationPushTags); // add matchday
                    pushtags = clubConfigurationPushTags;
                }

                // register device token, store facilities specific tags and register them on backend
                L.d("push: Starting Registration with ID: " + EbApplication.getInstance().getClubPushTags() + token);
                // Storage goes through a HashSet, so duplicates are stored once, while the backend
                // receives the list as it is, duplicates included.
                HashSet<String> tags = new HashSet<>(pushtags);
                // Tags and token are stored before the backend request, so they stay saved even
                // when registerForPushes later fails.
                pushPreferences.storePushTags(tags);
                pushPreferences.storeDeviceToken(token);
                network.registerForPushes(token, pushRegistrationCallback, pushtags);
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Token request failures go to the given callback, and nothing is stored.
                pushRegistrationCallback.onFailure(throwable);
            }
        });
    }

    /**
     * Register a particular device to be associated with the given tags, or with all club
     * specific tags if none are given. It also receives a callback on how the request goes.
     */
    public void registerWithSenderId(@NonNull final String senderId, @NonNull final Network network,
                                     @NonNull final IRequestStatusCallback pushRegistrationCallback, @Nullable final ArrayList<String> clubConfigurationPushTags) {

        // Same token, tag and storage steps as register, without its debug log.
        final PushPreferences pushPreferences = PushPreferences.getInstance(EbApplication.getInstance());

        cloudMessagingClient.requestRegistrationId(new IRequestCallback<String>() {
            @Override
            public void onResponse(@NonNull String token) {
                PushRegistrationData.this.pushToken = token;
                ArrayList<String> pushtags;
                if (clubConfigurationPushTags == null) {
                    pushtags = EbApplication.getInstance().getClubPushTags();
                } else {
                    addAudienceTypeAndMatchTags(clubConfigurationPushTags); // add matchday
                    pushtags = clubConfigurationPushTags;
                }
                HashSet<String> tags = new HashSet<>(pushtags);
                pushPreferences.storePushTags(tags);
                pushPreferences.storeDeviceToken(token);
                network.registerForPushes(token, pushRegistrationCallback, pushtags);

            }

            @Override
            public void onFailure(Throwable throwable) {
                // A failed token request leaves preferences untouched and is reported only through
                // the given callback.
                pushRegistrationCallback.onFailure(throwable);
            }
        });
    }

}
