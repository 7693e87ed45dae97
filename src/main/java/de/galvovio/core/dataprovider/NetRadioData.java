package de.galvovio.core.dataprovider;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import de.galvovio.core.IClubConfiguration;
import de.galvovio.core.configuration.IAppConfiguration;
import de.galvovio.core.dataprovider.events.CustomFieldsChangedEvent;
import de.galvovio.core.dataprovider.events.NetRadioStateChangedEvent;
import de.galvovio.core.dataprovider.events.ScheduleChangedEvent;
import de.galvovio.core.dataprovider.internal.DataStorage;
import de.galvovio.core.dataprovider.internal.NetRadioService;
import de.galvovio.core.dataprovider.internal.location.ILocationsFactory;
import de.galvovio.core.network.Network;
import de.galvovio.core.network.gcm.ICouldMessagingClient;
import de.galvovio.core.util.Bus;
import de.galvovio.core.util.L;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;

/**
 * Stores information about the matchday net radio availability and playback.
 *
 */
public class NetRadioData extends BaseDataSubModule {

    /**
     * Current state of an net radio. Used in the UI.
     */
    public enum NetRadioStatus {
        /**
         * No match drive data available -> no radio.
         */
        NOT_AVAILABLE,
        /**
         * Data for a net radio is present. Broadcast is accessible.
         */
        AVAILABLE,
        /**
         * Player is present/visible. Stream is starting.
         */
        PREPARING,
        /**
         * Player is present/visible. Stream is ready and playing now.
         */
        PLAYING,
        /**
         * Player is present/visible. Error while loading or running stream.
         */
        ERROR;

        /**
         * PREPARING and PLAYING count as an active playing attempt. This drives the start/stop
         * guards and the switch to and from foreground.
         */
        public boolean isPlayingAttemptStatus() {
            return this == PREPARING || this == PLAYING;
        }
    }

    /**
     * Allows for so an optional implementation that can handle notification.
     * TODO restricted visibilty?
     */
    public interface INetRadioNotificationProvider {
        Notification createLoadingNotification(Context context);
        Notification createStoppedNotification(Context context);
        Notification createPlayingNotification(Context context);
    }

    /**
     * Channel id created in setUp. Notifications for the radio channel have to use this id.
     */
    public static final String CHANNEL_ID_RADIO = "channel_01";
    
    /**
     * The action names are prefixed with the class name. The receivers registered in setUp listen
     * for exactly these strings.
     */
    public static final String STOP_PLAYBACK_BROADCAST_ACTION = NetRadioData.class.getName() + ".STOP_PLAYBACK";
    public static final String RESTART_PLAYBACK_BROADCAST_ACTION = NetRadioData.class.getName() + ".RESTART_PLAYBACK";

    /**
     * One id for every radio notification, so each state replaces the previous one instead of
     * stacking.
     */
    private static final int NET_RADIO_NOTIFICATION_ID = 2311;

    /**
     * Current status information about net radio state. Is updated by the net radio service using the public visibility hooks.
     * Used for updating the UI and showing the notification.
     */
    @NonNull
    private NetRadioStatus status = NetRadioStatus.NOT_AVAILABLE;

    /**
     * For updating UI and notification.
     */
    @NonNull
    private WeakReference<NetRadioService> activeNetRadioService = new WeakReference<>(null);
    /**
     * Assigned in setUp. hideNotification and updateNotification use it without a null check, so
     * they require setUp to have run.
     */
    private NotificationManager notificationManager;

    @Nullable
    private INetRadioNotificationProvider notificationProvider;

    @Nullable
    private Integer fallbackResource;

    @Nullable
    private Notification getNotificationForCurrentState() {
        if (notificationProvider == null) {
            L.i(this, "Not creating notification: No notification provider.");
            return null;
        }

        // AVAILABLE and ERROR share the stopped notification. NOT_AVAILABLE falls into default and
        // yields null.
        switch (status) {
            case AVAILABLE:
                // fallthrough
            case ERROR:
                return notificationProvider.createStoppedNotification(applicationContext);
            case PREPARING:
                return notificationProvider.createLoadingNotification(applicationContext);
            case PLAYING:
                // TODO Does this notification stop the playback? It should!
                return notificationProvider.createPlayingNotification(applicationContext);
            default:
                L.w(this, "Can not create notification for state: " + status);
                return null;
        }
    }

    private void hideNotification() {
        notificationManager.cancel(NET_RADIO_NOTIFICATION_ID);
        // Clearing the shown status makes the next updateNotification build a notification again.
        notificationShownStatus = null;
    }

    /**
     * With a link present this only moves NOT_AVAILABLE to AVAILABLE, leaving PREPARING, PLAYING
     * and ERROR as they are. Without a link it forces NOT_AVAILABLE and stops the service.
     */
    private void recheckAvailability() {
        String netRadioUrl = Data.customFieldsData().getValue("netradio_link");
        L.d("net radio link from custom fields " + netRadioUrl);
        // The debug stream is used only when the field is absent (null), not when it is present
        // but empty.
        if(netRadioUrl == null && SettingsData.getBooleanSettingBlocking(SettingsData.SettingsDataEntry.DEBUG_FAKE_MATCHDAY_RADIO)) {
            // debug: faked live radio stream as fallback for net radio
            netRadioUrl = "http://devimages.apple.com/iphone/samples/bipbop/gear1/prog_index.m3u8"; // small test stream
        }

        if (TextUtils.isEmpty(netRadioUrl)) {
            L.i(this, "net radio is not available: No custom URL found.");

            // No data. Stop if necessary.
            transitionTo(NetRadioStatus.NOT_AVAILABLE);
            // Runs after the transition, so the notification is already hidden when the service
            // stops.
            stopRadioService();
            return;
        }

        // We have a radio link. Available if not yet available.
        if (status == NetRadioStatus.NOT_AVAILABLE) {
            transitionTo(NetRadioStatus.AVAILABLE);
        }
    }

    private void registerNotificationInteractionBroadcastReceiver() {
        // From API 33 the receivers are registered as not exported, so only broadcasts from within
        // the app reach them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            applicationContext.registerReceiver(
                    new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            NetRadioData.this.startPlaying();
                        }
                    },
                    new IntentFilter(RESTART_PLAYBACK_BROADCAST_ACTION),
                    Context.RECEIVER_NOT_EXPORTED);
            applicationContext.registerReceiver(
                    new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            NetRadioData.this.stopPlaying();
                            NetRadioData.this.updateNotification();
                        }
                    },
                    new IntentFilter(STOP_PLAYBACK_BROADCAST_ACTION),
                    Context.RECEIVER_NOT_EXPORTED);
        }
        else {
            applicationContext.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    NetRadioData.this.startPlaying();
                }
            }, new IntentFilter(RESTART_PLAYBACK_BROADCAST_ACTION));
            applicationContext.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    NetRadioData.this.stopPlaying();
                    NetRadioData.this.updateNotification();
                }
            }, new IntentFilter(STOP_PLAYBACK_BROADCAST_ACTION));
        }
    }

    // TODO check that thread safety. this might not be used from multiple threads here, because the service is single instance
    private void startRadioService() {
        // A live service reached through the weak reference is driven directly. Otherwise an
        // intent starts it.
        NetRadioService service = activeNetRadioService.get();
        if(service != null) {
            service.startPlaying();
        } else {
            Intent intent = new Intent(applicationContext, NetRadioService.class);
            applicationContext.startService(intent);
        }
    }

    private void stopRadioService() {
        NetRadioService service = activeNetRadioService.get();
        if(service != null) {
            service.stopPlaying();
        } else {
            Intent intent = new Intent(applicationContext, NetRadioService.class);
            // stopService is used only when no registered instance is reachable.
            applicationContext.stopService(intent);
        }
    }
    // TODO end

    private void transitionTo(NetRadioStatus newState) {
        // Same state means no event is posted and the notification is not touched.
        if(status == newState) return;
        // The event is posted before the field changes and carries both the old and the new
        // status.
        Bus.postAsync(new NetRadioStateChangedEvent(status, newState));
        L.d(this, "net radio Status changed: " + status + " -> " + newState);
        status = newState;
        updateNotification();
    }

    /**
     * The current status that is shown by the notification.
     */
    @Nullable
    private NetRadioStatus notificationShownStatus;

    private void updateNotification() {
        // Skips when the notification already shows this state. Reset notificationShownStatus to
        // force a rebuild.
        if (status == notificationShownStatus) return;
        // Nothing to do if we do not have any info yet.

        if (status == NetRadioStatus.NOT_AVAILABLE) {
            hideNotification();
            return;
        }
        // With nothing shown yet, AVAILABLE or ERROR creates no notification. The notification
        // first appears on a playing attempt.
        if(notificationShownStatus == null && (status == NetRadioStatus.AVAILABLE || status == NetRadioStatus.ERROR)) {
            return;
        }

        Notification notification = getNotificationForCurrentState();

        if (notification == null) {
            L.w("Not showing or updating notification: Could not get notification.");
            return;
        }

        // we have a new state that should update the notification ....
        boolean wasPlayingAttempt = notificationShownStatus != null && notificationShownStatus.isPlayingAttemptStatus();
        boolean isPlayingAttempt = status.isPlayingAttemptStatus();
        // Foreground state changes only when crossing between attempt and non-attempt states. E.g.
        // PREPARING to PLAYING only replaces the notification.
        if (wasPlayingAttempt != isPlayingAttempt) {
            // the state change between stopped and "not stopped" is special, because this controls the service status.
            NetRadioService service = activeNetRadioService.get();
            if (service != null) {
                if (isPlayingAttempt) {
                    service.startForeground(NET_RADIO_NOTIFICATION_ID, notification);
                } else {
                    // false keeps the notification visible after leaving foreground.
                    service.stopForeground(false); // stop - but keep notification.
                }
            } else {
                // Can not do much unless we really need to do something sometimes
                // Anyway. Because every play and stop will clean this automatically.
                L.i(this, "Can not start/stop service foreground-state: No active service bound!");
                L.i(this, "Will be auto-cleaned up with next play/stop.");
            }
        }

        // Recorded even without a bound service, so the foreground switch is not retried for this
        // state.
        notificationShownStatus = status;
        notificationManager.notify(NET_RADIO_NOTIFICATION_ID, notification);
    }

    @Nullable
    @RawRes
    public Integer getFallbackResource() {
        return fallbackResource;
    }

    @NonNull
    public NetRadioStatus getStatus() {
        return status;
    }

    public boolean hasLocalFallbackResource() {
        return fallbackResource != null;
    }

    /**
     * Called by the net radio service when something important changes.
     */
    public void netRadioServiceStateChanged(@NonNull NetRadioService.Status newServiceStatus) {
        // TODO the timer could potentially set the status from playing to error!
        // however, a transition to "not available" is covered by the "stopped" transition in the service!
        switch(newServiceStatus) {
            case STOPPED:
                if(status.isPlayingAttemptStatus()) {
                    transitionTo(NetRadioStatus.AVAILABLE); // stop is a transition to available because there are cases when this status is still correct! this is not a final ERROR!
                    recheckAvailability(); // now available for restart itself by the transition
                }
                break;
            case ERROR:
                transitionTo(NetRadioStatus.ERROR);
                break;
            // A suspended stream is shown to the UI as PLAYING.
            case PLAYING_SUSPENDED:
                // fallthrough
            case PLAYING:
                transitionTo(NetRadioStatus.PLAYING);
                break;
        }
    }

    @Subscribe
    public void onCustomFieldsDataChanged(CustomFieldsChangedEvent event) {
        // NOTE if there are actually handelable errors, we have to react to that here as well!
        recheckAvailability();
    }

    @Subscribe
    public void onScheduleChanged(ScheduleChangedEvent event) {
        // NOTE if there are actually handelable errors, we have to react to that here as well!
        recheckAvailability();
    }

    @Override
    public void onSetUpComplete() {
        recheckAvailability();
    }

    /**
     * Network service can be run on its own. This is a helper method, so that the lifecycle can be managed from within this data module.
     * @param netRadioService
     */
    public void registerCurrentService(@NonNull NetRadioService netRadioService) {
        // Note: This could also be implemented using the NetRadioStatus PREPARING
        activeNetRadioService = new WeakReference<>(netRadioService);
        // Clearing the shown status makes an ongoing playing attempt call startForeground on the
        // newly registered service.
        notificationShownStatus = null;
        updateNotification();
    }

    /**
     * Sets the provider that creates the notifications and refreshes the shown notification.
     * @param notificationProvider
     */
    public void registerNotificationProvider(INetRadioNotificationProvider notificationProvider) {
        this.notificationProvider = notificationProvider;
        // Forces the current state to be rendered with the new provider.
        notificationShownStatus = null;
        updateNotification();
    }

    /**
     * Only allows the notification to be removed if not playing.
     */
    public void removeNotification() {
        // Only PLAYING blocks removal; a PREPARING notification can still be hidden.
        if (status == NetRadioStatus.PLAYING) {
            L.w(this, "Can NOT hide notification while playing! Stop playback first!");
            return;
        }

        hideNotification();
    }

    @Override
    public void setUp(@NonNull Context applicationContext, @NonNull Network network, @NonNull ICouldMessagingClient cloudMessagingClient, @NonNull ILocationsFactory locationsFactory, @NonNull DataStorage dataStorage, @NonNull IClubConfiguration clubConfig, @NonNull IDataConfiguration data, @NonNull IAppConfiguration appConfiguration) {
        super.setUp(applicationContext, network, cloudMessagingClient, locationsFactory, dataStorage, clubConfig, data, appConfiguration);

        // Relies on super.setUp having set applicationContext.
        notificationManager = ((NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE));

        // Create notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // create notification channel
            CharSequence clubName = "Club";
            // Low importance: no sound or other alerting for radio notifications.
            int importance = NotificationManager.IMPORTANCE_LOW; // no sound, no update light, no bells and whistles
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_RADIO, clubName, importance);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        // load settings
        fallbackResource = data.getNetRadioFallbackRawResource();

        // Registration is what delivers the @Subscribe events to this instance.
        Bus.register(this);
        registerNotificationInteractionBroadcastReceiver();
    }

    public void startPlaying() {
        // Repeated start requests during PREPARING or PLAYING are ignored.
        if (status.isPlayingAttemptStatus()) {
            L.i(this, "NOT starting net radio: Already trying to start/playing.");
            return;
        }

        // will be overriden by service, but we want the UI to update _immediately_ and not after service startup.
        transitionTo(NetRadioStatus.PREPARING);
        startRadioService();
    }

    public void stopPlaying() {
        if (!status.isPlayingAttemptStatus()) {
            L.d(this, "Was not currently running. Not stopping.");
            // NOTE: we do not return here, but use it as a fallback cleanup for all cases
        }
        stopRadioService();
        transitionTo(NetRadioStatus.AVAILABLE); // directly set the state as well. this also triggers the update for this
        // but here we may still have an error.
        recheckAvailability();
    }

    /**
     * To be called externally for user interaction. Interprets any current state as desired.
     * @param overrideNotificationVisibility
     */
    public void togglePlayback(boolean overrideNotificationVisibility) {
        // Toggling during PREPARING also stops.
        if (status.isPlayingAttemptStatus()) {
            // currently playing/preparing - STOP
            stopPlaying();
            if(overrideNotificationVisibility) {
                // After stopPlaying the status is no longer PLAYING, so removeNotification passes
                // its guard.
                removeNotification();
            }
        } else {
            // not playing - START
            startPlaying();
        }
    }
}
