/*
 * Posts push notifications through static helpers. Each public show method first checks whether
 * the app is in the foreground with the screen unlocked and drops the notification in that case.
 * It then fetches the system NotificationManager, which on Android O and later also re-creates the
 * push channel. Next it builds a Notification.Builder with title, text, icon, optional sound, and
 * an optional big picture or custom RemoteViews layout. Finally it attaches a PendingIntent that
 * relaunches the app's launch activity with the caller's extras. The static channel and
 * notificationManager fields are shared state, so createNotificationManager must run before
 * getNotificationBuilder and buildNotification.
 */
package de.galvovio.core.view;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.RemoteViews;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import de.galvovio.core.EbApplication;
import de.galvovio.core.R;
import de.galvovio.core.util.L;

import java.util.Calendar;

public class NotificationCustomManager {

    /**
     * Both the channel created in createNotificationManager and every Builder made on O and later
     * use this id, which routes the notification into that channel.
     */
    private static final String CHANNEL_ID_PUSH_NOTIFICATION = "push_notifications";
    
    /**
     * Key used both to read the id from the caller's bundle and to write it into the launch
     * intent.
     */
    public static final String EXTRA_ID = "EXTRA_ID";

    /**
     * Reassigned on each show call and read later in the same call; being static, it keeps the
     * last value between calls.
     */
    private static NotificationChannel channel;
    private static NotificationManager notificationManager;

    public static final String EXTRA_NAVIGATE_TO = "EXTRA_NAVIGATE_TO";
  
    /**
     * Plain notification: delegates with no bitmap and no extras bundle.
     */
    public static void showNotification(@NonNull Context context, int notificationId, @NonNull String titleText, @NonNull String contentText,
                                        @Nullable Uri soundUri, int smallIcon) {
        showNotification(context, notificationId, titleText, contentText, soundUri, smallIcon, null, null);
    }

    /**
     * Custom-layout variant without sound; it passes layoutId 0, which makes createRemoteViews
     * fall back to notification_custom_layout.
     */
    public static void showNotificationWithCustomLayout(@NonNull Context context, int notificationId, @NonNull String titleText, @NonNull String contentText,
                                                        int smallIcon, @Nullable Bundle bundle) {
        showNotificationWithCustomLayout(context, notificationId, titleText, contentText, null, smallIcon, bundle, 0);
    }

    public static void showNotification(@NonNull Context context, int notificationId, @NonNull String titleText, @NonNull String contentText,
                                        @Nullable Uri soundUri, int smallIcon, @Nullable Bitmap bitmap, @Nullable Bundle bundle) {
        // Unlike the custom-layout path, this check passes the application instance, not the given
        // context, for the keyguard lookup.
        if (! shouldShowNotification(EbApplication.getInstance())) {
            L.d("Push: Notification is canceled because device is in the foreground");
            return;
        }

        // Must come before buildNotification, which posts through this static field.
        notificationManager = createNotificationManager();

        // Passes customLayout false and layoutId 0, so no custom content view is set; only a
        // non-null bitmap adds an expanded view.
        buildNotification(context, notificationId, bundle, getNotificationBuilder(context, titleText, contentText, soundUri, smallIcon, bitmap, false, 0));
    }

    public static void showNotificationWithCustomLayout(@NonNull Context context, int notificationId, @NonNull String titleText, @NonNull String contentText,
                                                        @Nullable Uri soundUri, int smallIcon, @Nullable Bundle bundle) {
        showNotificationWithCustomLayout(context, notificationId, titleText, contentText, soundUri, smallIcon, bundle, 0);
    }

    public static void showNotificationWithCustomLayout(@NonNull Context context, int notificationId, @NonNull String titleText, @NonNull String contentText,
                                                        @Nullable Uri soundUri, int smallIcon, @Nullable Bundle bundle, int layoutId) {
        // Same foreground and lock check as the plain path, but it uses the caller's context.
        if (! shouldShowNotification(context)) {
            L.d("Push: Notification is canceled because device is in the foreground");
            return;
        }

        notificationManager = createNotificationManager();

        // The bitmap is always null here, so the result is a custom content view with no
        // big-picture style.
        buildNotification(context, notificationId, bundle, getNotificationBuilder(context, titleText, contentText, soundUri, smallIcon, null, true, layoutId));
    }

    /**
     * Wraps the app's launch intent, carrying the caller's extras, in a PendingIntent and posts
     * the notification under notificationId. A null builder posts nothing.
     */
    private static void buildNotification(@NonNull Context context, int notificationId, @Nullable Bundle bundle, @Nullable Notification.Builder notification_builder) {
        Intent notify_intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

        if (bundle != null && notify_intent != null) {
            // getString gives null and getInt gives 0 for missing keys. For example, a bundle
            // without EXTRA_ID puts 0 into the intent. putExtras then copies every bundle entry
            // again.
            notify_intent.putExtra(EXTRA_NAVIGATE_TO, bundle.getString(NotificationCustomManager.EXTRA_NAVIGATE_TO));
            notify_intent.putExtra(EXTRA_ID, bundle.getInt(NotificationCustomManager.EXTRA_ID));
            notify_intent.putExtras(bundle);
        }

        if (notify_intent != null) {
            // setFlags replaces any flags the launch intent already carried with exactly these
            // two.
            notify_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        PendingIntent pendingIntent;

        // FLAG_IMMUTABLE exists only from API 23, so older versions fall back to
        // FLAG_UPDATE_CURRENT alone. The request code is always 0 and extras are not part of
        // PendingIntent matching, so each call updates the same PendingIntent, which then carries
        // the latest extras.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            pendingIntent =
                    PendingIntent.getActivity(context, 0, notify_intent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent =
                    PendingIntent.getActivity(context, 0, notify_intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
        }

        if (notification_builder != null) {
            notification_builder.setContentIntent(pendingIntent);
            // Exceptions from build or notify, including a null manager, are printed and
            // swallowed, so a failed post never reaches the caller.
            try {
                notificationManager.notify(notificationId, notification_builder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gets the manager from the application instance. On O and later it builds the push channel
     * with high importance, public lockscreen visibility, vibration and lights, registers it, and
     * stores it in the static field for getNotificationBuilder.
     */
    private static NotificationManager createNotificationManager() {

        NotificationManager notificationManager;

        notificationManager =
                (NotificationManager) EbApplication.getInstance()
                        .getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The user-visible channel name comes from a string resource.
            CharSequence name = EbApplication.getInstance().getString(R.string.default_notification_channel_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            channel = new NotificationChannel(CHANNEL_ID_PUSH_NOTIFICATION, name, importance);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.enableVibration(true);

            channel.enableLights(true);
            channel.setLightColor(4);

            // The channel is only registered when the system returned a manager; it is still
            // stored in the static field either way.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        return notificationManager;
    }

    /**
     * Build the notification.
     *
     * @param context     Context
     * @param titleText   - Title of the message
     * @param contentText - Text of the message
     * @param soundUri    - Uri of the notification sound
     * @param smallIcon   - Icon id
     * @param bitmap      - Bitmap image
     */
    private static Notification.Builder getNotificationBuilder(@NonNull Context context, @NonNull String titleText, @NonNull String contentText, @Nullable Uri soundUri,
                                                               @DrawableRes int smallIcon, @Nullable Bitmap bitmap, boolean customLayout, int layoutId) {

        Notification.Builder notification;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            notification = new Notification.Builder(context, CHANNEL_ID_PUSH_NOTIFICATION);
            // When a stored channel exists, the sound goes onto that channel object and the
            // builder gets no sound of its own. The builder's setSound is used only when no
            // channel was created.
            if (soundUri != null && channel != null) {
                channel.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                channel.setLightColor(4);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                channel.enableLights(true);
            }
            else if (soundUri != null){
                notification.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            }
        }
        else {
            // Below O there is no channel, and this branch always uses the default notification
            // ringtone, ignoring soundUri.
            notification = new Notification.Builder(context);
            notification.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }

        notification.setContentTitle(titleText)
                .setContentText(contentText)
                .setTicker(contentText);

        // An icon id of 0 leaves the small icon unset.
        if (smallIcon != 0) {
            notification.setSmallIcon(smallIcon);
        }

        // setColor and setVisibility exist only from Lollipop, hence the version guards.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notification.setColor(ContextCompat.getColor(context, R.color.notification_title_icon_color));
        }

        notification.setLights(Color.BLUE, 1, 1);

        // Stamped with the current time; auto-cancel removes the notification once it is tapped.
        notification.setWhen(Calendar.getInstance().getTimeInMillis())
                .setAutoCancel(true);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notification.setVisibility(Notification.VISIBILITY_PUBLIC);
        }

        // Priority governs heads-up behavior below O; on O and later the channel importance
        // decides.
        notification.setPriority(Notification.PRIORITY_MAX);

        // Replaces the standard collapsed content with the inflated RemoteViews.
        if (customLayout) {
            notification.setContent(createRemoteViews(context, titleText, contentText, smallIcon, layoutId));
        }

        // BigPictureStyle is applied on every version. The filled RemoteViews is attached as the
        // expanded view only on N and later, so older versions show just the style.
        if (bitmap != null) {
            RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.notification_big_image_layout);
            remoteView.setTextViewText(R.id.title, titleText);
            notification.setStyle(new Notification.BigPictureStyle().bigPicture(bitmap).bigLargeIcon(bitmap));
            remoteView.setImageViewBitmap(R.id.image, bitmap);
            remoteView.setImageViewResource(R.id.smallImage, smallIcon);

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                notification.setCustomBigContentView(remoteView);
            }
        }
        return notification;
    }

    @NonNull
    private static RemoteViews createRemoteViews(Context context, String titleText, String contentText, int smallIcon, int layoutId) {
        RemoteViews remoteViews = null;
        if (layoutId != 0) {
            remoteViews = new RemoteViews(context.getPackageName(), layoutId);
        } else {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_custom_layout);
        }
        // The build time, formatted to show only the time of day.
        String notificationTimeText = DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME);
        remoteViews.setTextViewText(R.id.timestamp, notificationTimeText);
        remoteViews.setTextViewText(R.id.content_title, titleText);
        remoteViews.setTextViewText(R.id.content_text, contentText);
        // The small title is always the app name, whatever the caller passes.
        remoteViews.setTextViewText(R.id.content_small_title, context.getString(R.string.app_name));
        remoteViews.setImageViewResource(R.id.small_icon, smallIcon);
        return remoteViews;
    }

    /**
     * Returns true when the process is not in the foreground. When it is in the foreground, it
     * returns true only while the keyguard restricts input. For example, an open and unlocked app
     * gives false, an open app on a locked screen gives true, and a missing keyguard service gives
     * false.
     */
    private static boolean shouldShowNotification(@NonNull Context context) {
        ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(myProcess);
        if (myProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            return true;
        } else {
            KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            return keyguard != null && keyguard.inKeyguardRestrictedInputMode();
        }
    }
}
