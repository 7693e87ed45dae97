/*
 * Builds the three status notifications for net radio playback (loading, playing, stopped) from a
 * shared base builder and one custom RemoteViews layout. Each public method takes a new builder
 * from createBasicBuilder and a RemoteViews from createRemoteViews. It then shows or hides the
 * progress bar and message text and attaches the view with the content setter that suits the API
 * level. The isPlaying flag passed to createRemoteViews decides whether the layout's action button
 * broadcasts the stop or the restart action from NetRadioData. Tapping the notification body opens
 * the app only when a subclass returns an intent from getIntentBackToApp.
 */
package de.galvovio.core.view.viewUtil;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.R;
import de.galvovio.core.dataprovider.NetRadioData;

import java.util.Calendar;

public class NetRadioNotificationProvider implements NetRadioData.INetRadioNotificationProvider {

    /**
     * Passes true, so while buffering the button already shows pause and sends the stop broadcast;
     * the progress bar and message text are made visible.
     */
    @Override
    public Notification createLoadingNotification(Context context) {
        Notification.Builder builder = createBasicBuilder(context);
        RemoteViews remoteViews = createRemoteViews(context, true);
        remoteViews.setViewVisibility(R.id.notificationLoadingProgressBar, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.notificationMessageText, View.VISIBLE);
        // From API 24 the custom layout is set with setCustomContentView; older devices fall back
        // to the deprecated setContent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setCustomContentView(remoteViews);
        } else {
            builder.setContent(remoteViews);
        }
        return builder.build();
    }

    /**
     * Same view state as loading (stop action, pause icon) but with the progress bar and message
     * text removed via GONE.
     */
    @Override
    public Notification createPlayingNotification(Context context) {
        Notification.Builder builder = createBasicBuilder(context);
        RemoteViews remoteViews = createRemoteViews(context, true);
        remoteViews.setViewVisibility(R.id.notificationLoadingProgressBar, View.GONE);
        remoteViews.setViewVisibility(R.id.notificationMessageText, View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setCustomContentView(remoteViews);
        } else {
            builder.setContent(remoteViews);
        }
        return builder.build();
    }

    /**
     * Passes false, so the button shows the play icon and broadcasts the restart action instead of
     * stop.
     */
    @Override
    public Notification createStoppedNotification(Context context) {
        Notification.Builder builder = createBasicBuilder(context);
        RemoteViews remoteViews = createRemoteViews(context, false);
        remoteViews.setViewVisibility(R.id.notificationLoadingProgressBar, View.GONE);
        remoteViews.setViewVisibility(R.id.notificationMessageText, View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setCustomContentView(remoteViews);
        } else {
            builder.setContent(remoteViews);
        }
        return builder.build();
    }

    @NonNull
    @SuppressLint("NotificationTrampoline")
    private Notification.Builder createBasicBuilder(Context context) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(context, "channel_01");
        } else {
            //noinspection deprecation
            builder = new Notification.Builder(context);
        }

        // The title string doubles as the ticker, the content text is left empty, and auto-cancel
        // is off so tapping the body does not dismiss it.
        builder.setContentTitle(context.getText(R.string.android_netradio_notification_title))
                .setContentText("")
                .setTicker(context.getText(R.string.android_netradio_notification_title))
                .setSmallIcon(R.drawable.club_logo)
                .setWhen(Calendar.getInstance().getTimeInMillis())
                .setAutoCancel(false);

        // Category and lock-screen visibility only exist from API 21; public visibility lets the
        // full content appear on the lock screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setCategory(Notification.CATEGORY_SERVICE)
                  .setVisibility(Notification.VISIBILITY_PUBLIC);
        }
        return builder;
    }

    @SuppressLint("NotificationTrampoline")
    @NonNull
    private RemoteViews createRemoteViews(Context context, boolean isPlaying) {
        // add button intent
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_net_radio);
        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE is only available from API 23. Both actions use request code 0, but they
        // still yield distinct PendingIntents because the intents differ in action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getBroadcast(context, 0,
                         new Intent(isPlaying ? NetRadioData.STOP_PLAYBACK_BROADCAST_ACTION : NetRadioData.RESTART_PLAYBACK_BROADCAST_ACTION),
                         PendingIntent.FLAG_IMMUTABLE);
        } else {
            //noinspection deprecation
            pendingIntent = PendingIntent.getBroadcast(context, 0,
                                                       new Intent(isPlaying ? NetRadioData.STOP_PLAYBACK_BROADCAST_ACTION : NetRadioData.RESTART_PLAYBACK_BROADCAST_ACTION),
                                                       0);
        }
        // The click target and the icon follow the same flag: true gives stop plus the pause icon,
        // false gives restart plus the play icon.
        remoteViews.setOnClickPendingIntent(R.id.notificationActionButton, pendingIntent);
        remoteViews.setImageViewResource(R.id.notificationActionButton,
                                         isPlaying ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        Intent backToAppIntent = getIntentBackToApp();
        // With the default null intent, no click handler is attached to the root layout, so only
        // the action button reacts.
        if (backToAppIntent != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Reassigning the local variable is harmless here, because the button's handler
                // was already bound to the broadcast PendingIntent.
                pendingIntent = PendingIntent.getActivity(context, 0, backToAppIntent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                //noinspection deprecation
                pendingIntent = PendingIntent.getActivity(context, 0, backToAppIntent, 0);
            }
            remoteViews.setOnClickPendingIntent(R.id.notificationRootLayout, pendingIntent);
        }
        return remoteViews;
    }

    /**
     * Defaults to null; subclasses return an activity intent so that tapping the notification body
     * returns to the app.
     */
    @Nullable
    protected Intent getIntentBackToApp() {
        // to override by application
        return null;
    }
}
