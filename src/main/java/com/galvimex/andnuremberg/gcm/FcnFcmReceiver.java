/*
 * Receives Firebase data messages and decodes the JSON string under key "u" into an FcnPush, using
 * a lenient Gson with UDataDeserializer. If the matching notification setting is on, it shows a
 * notification. News pushes also put a navigation target and the news id into the intent extras,
 * force a news refresh and look the item up in the cached news. Matchday pushes go straight to the
 * notification. Each shown notification gets a random id and logs a select_content analytics
 * event; messages with no data, or whose data lacks "u", are dropped.
 */
package com.galvimex.andnuremberg.gcm;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galvimex.andnuremberg.R;
import com.galvimex.andnuremberg.gcm.deserializer.FcnPush;
import com.galvimex.andnuremberg.gcm.deserializer.UDataDeserializer;

import de.galvovio.core.dataprovider.Data;
import de.galvovio.core.dataprovider.SettingsData;
import de.galvovio.core.network.model.gcm.PushNotificationContent;
import de.galvovio.core.network.model.news.NewsItemModel;
import de.galvovio.core.network.model.stream.StreamItemModel;
import de.galvovio.core.util.L;
import de.galvovio.core.view.NotificationCustomManager;

import java.util.Map;
import java.util.Random;

public class FcnFcmReceiver extends FirebaseMessagingService {

    private FirebaseAnalytics analytics;

    /**
     * builds push data, builds notification
     */
    private void handlePushData(Map data) {
        L.d(this, "Push: handlePushData() with: " + data.toString());

        Gson gson = createGson();

        // Firebase data maps carry string values, so the raw value is cast to String for Gson.
        Object pushJson = data.get("u");

        FcnPush push = gson.fromJson((String) pushJson, FcnPush.class);
        // analytics is set here, before any call to showPushNotification, which logs through it.
        analytics = FirebaseAnalytics.getInstance(this);

        PushNotificationContent notificationContent = new PushNotificationContent(this, data);

        Bundle extraDataToSaveInIntent = new Bundle();

        // A push that decodes to null or carries no tag shows nothing.
        if (push != null && push.tag != null) {
            switch (push.tag) {
                case NEWS:
                    // The news setting gates the whole branch: with it off, nothing is refreshed,
                    // looked up or shown.
                    if (SettingsData.getBooleanSettingBlocking(SettingsData.SettingsDataEntry.NOTIFICATIONS_NEWS)) {

                        FcnPush.PushData pushData = push.data;
                        L.d("Push: News, data received…");

                        extraDataToSaveInIntent.putString("EXTRA_NAVIGATE_TO", "fcn_news");
                        extraDataToSaveInIntent.putInt("EXTRA_ID", pushData.getNewsId());
                        // refresh News
                        Data.news().forceRefresh(null, true);
                        // The returned item is not kept; the call scans the news cache and logs
                        // whether the id was found.
                        findNewsItem(pushData.getNewsId());

                        showPushNotification(push, notificationContent, extraDataToSaveInIntent);
                    } else {
                        L.v("Push for news received, but setting disabled…");
                    }
                    break;
                case MATCHDAY_START:
                case MATCHDAY_ACTIVITY:
                    // Both matchday tags share this branch and the matchday setting; their only
                    // extra is the navigation target set in showPushNotification.
                    if (SettingsData.getBooleanSettingBlocking(SettingsData.SettingsDataEntry.NOTIFICATIONS_MATCHDAY)) {
                        showPushNotification(push, notificationContent, extraDataToSaveInIntent);
                    }
                    break;
            }
        }
    }


    private void showPushNotification(FcnPush push, PushNotificationContent pushContent, Bundle bundle) {
        // Keeps a target set before (news: "fcn_news", which the splash navigates to); other pushes
        // get the enum name.
        bundle.putString("EXTRA_NAVIGATE_TO", bundle.getString("EXTRA_NAVIGATE_TO", String.valueOf(push.tag)));

        // A fresh random id per call, so a new push normally adds its own notification instead of
        // replacing an earlier one.
        NotificationCustomManager.showNotification(this,
                randomNotificationId(),
                pushContent.title,
                pushContent.message,
                pushContent.soundUri,
                notificationIconRes(),
                null,
                bundle);

        Bundle params = new Bundle();
        params.putString("item_name", pushContent.message);
        params.putString("content_type", "open from push");
        analytics.logEvent("select_content", params);
    }

    /**
     * Scans the cached news stream for an item whose string id equals newsId; for example, newsId
     * 42 matches id "42". It returns that item's news payload, or null if the cache is empty or
     * nothing matches. It reads only the cache and starts no refresh.
     */
    public static NewsItemModel findNewsItem(Integer newsId) {
        NewsItemModel newsItemModel = null;
        L.d("Push: Refreshing news was a success or data is up2date…");
        StreamItemModel[] streamItemModels = Data.news().getData();

        // An empty cache is logged as a failed refresh; a non-empty cache without a match just
        // returns null.
        if (streamItemModels.length > 0) {
            for (StreamItemModel item : streamItemModels) {
                String id = item.getId();
                // Calling equals on newsId's string keeps an item with a null id from throwing; it
                // simply does not match.
                if (newsId.toString().equals(id)) {
                    newsItemModel = item.getNewsPayload();
                    break;
                }
            }

            if (newsItemModel != null) {
                L.d("Push: Refreshing news was a success::: " + newsItemModel);
            }
        } else {
            L.w("Push: Refreshing news was NOT success::: newsId: " + newsId);
        }
        return newsItemModel;
    }

    /**
     * nextInt() spans the whole int range, negative values included.
     */
    private int randomNotificationId() {
        return new Random().nextInt();
    }

    private int notificationIconRes() {
        return R.drawable.c;
    }

    public static Gson createGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(FcnPush.class, new UDataDeserializer());
        // Lenient mode lets Gson accept JSON that strict parsing would reject.
        gsonBuilder.setLenient();

        return gsonBuilder.create();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        if (remoteMessage.getNotification() != null) {
            L.d("Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        L.v("Push: onMessageReceived(), sender: " + remoteMessage.getFrom() + ", bundle: " + remoteMessage.getData().toString());

        // Only data messages are handled; a notification-only message is just logged above.
        if (!remoteMessage.getData().isEmpty()) {
            // Data without the "u" key holds no FcnPush to decode, so it is ignored.
            if (!remoteMessage.getData().containsKey("u")) {
                return;
            }

            handlePushData(remoteMessage.getData());
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
    }
}
