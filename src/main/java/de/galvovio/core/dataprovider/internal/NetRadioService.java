/*
 * Runs a MediaPlayer inside an Android service to play a net radio stream, from a configured link
 * or a bundled raw resource, and reports each status change to Data.netRadio(). onStartCommand
 * checks that a playback attempt is wanted, then startPlaying resets the player and prepares it
 * asynchronously. onPrepared then requests audio focus and starts playback. transitionTo is the
 * only place that assigns status after construction, and it ties side effects to it. Entering
 * PLAYING registers the noisy receiver and takes a Wi-Fi lock, leaving PLAYING undoes both, and
 * entering STOPPED gives up audio focus. Audio focus changes, stream completion and player errors
 * all feed into this same state machine.
 */
package de.galvovio.core.dataprovider.internal;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import de.galvovio.core.EbApplication;
import de.galvovio.core.dataprovider.Data;
import de.galvovio.core.dataprovider.SettingsData;
import de.galvovio.core.util.L;

import java.io.IOException;

/**
 * Service for playing a net radio stream, from a URL or from a local fallback resource.
 */
public class NetRadioService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, AudioManager.OnAudioFocusChangeListener {

    public enum Status {
        INITIAL,
        LOADING_STREAM,
        PLAYING,
        /**
         * Playback suspended temporarily, not by the user but by a transient loss of audio focus
         * (e.g. a call). The player is not stopped.
         */
        PLAYING_SUSPENDED,
        ERROR,
        STOPPED,
    }

    /**
     * Created in onCreate, then released and set to null in onDestroy; the null checks elsewhere
     * cover calls made after that.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Changed only through transitionTo, which also reports the new value to Data.netRadio().
     */
    @NonNull
    private Status status = Status.INITIAL;
    /**
     * Held only while status is PLAYING: acquired on entering that state and released on leaving
     * it.
     */
    private WifiManager.WifiLock wifiLock;
    private AudioManager audioManager;

    /**
     * Turns the music stream down when audio output is about to become noisy, such as when
     * headphones are unplugged. It is registered only while status is PLAYING.
     */
    private class BecomingNoisyReceiver extends BroadcastReceiver {
        private boolean registered;

        @Override
        @UiThread
        public void onReceive(final Context context, final Intent intent) {
            // audioManager is set in onCreate, so null here means the broadcast arrived outside
            // the service's created lifetime.
            if (audioManager == null) {
                L.e(this, "Received noisy broadcast although out of lifecycle. This is a bug.");
                return;
            }
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                try {
                    // Playback is not paused, the volume is only turned down.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 1);
                } catch (final Exception e) {
                    L.w(this, "Could not turn down volume for noisy broadcast: " + e);
                    L.w(this, "Fallback: Just blaring on.");
                }
            }
        }

        public void register() {
            // The flag is set only after registerReceiver succeeds. A failed registration
            // therefore leaves it false, and the matching unregister only logs.
            if (registered) {
                L.e(this, "Already registered! Investigate!");
                return;
            }
            try {
                // From API 33 the three-argument call marks the receiver as not exported.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) //API33
                    registerReceiver(this, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY), Context.RECEIVER_NOT_EXPORTED);
                else
                    registerReceiver(this, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
                registered = true;
            } catch (Exception ex) {
                L.w(this, "Exception when registering noisy broadcast. Happens, unfortunately: " + ex);
            }
        }

        public void unregister() {
            if (!registered) {
                L.e(this, "Already unregistered! Needs investigations...");
                return;
            }
            try {
                // registered stays true if unregisterReceiver throws.
                unregisterReceiver(this);
                registered = false;
            } catch (Exception ex) {
                L.w(this, "Exception when unregistering noisy broadcast: " + ex);
            }
        }
    }

    @NonNull
    private BecomingNoisyReceiver noisyReceiver = new BecomingNoisyReceiver();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so binding gives no interface; control goes through onStartCommand and the
        // reference registered with Data.netRadio().
        return null;
    }

    private void mediaPlayerErrorOccurred() {
        if (mediaPlayer != null) {
            // Resetting returns the player to idle, so a later startPlaying can set a new data
            // source.
            mediaPlayer.reset();
        }
        transitionTo(Status.ERROR);
    }

    private void transitionTo(Status newStatus) {
        final Status oldStatus = status;
        // A repeated status is ignored entirely: no side effects run and no notification is sent.
        if (oldStatus == newStatus) {
            return;
        }

        // Leaving PLAYING, including into PLAYING_SUSPENDED, drops the noisy receiver and the
        // Wi-Fi lock. Both are taken again when status returns to PLAYING.
        if (status == Status.PLAYING) {
            noisyReceiver.unregister();
        }

        if (status == Status.PLAYING) {
            if (wifiLock != null) {
                wifiLock.release();
                wifiLock = null;
            }
        }

        if (newStatus == Status.PLAYING) {
            noisyReceiver.register();
            // The lock is created anew on each entry into PLAYING, because leaving PLAYING sets it
            // to null.
            if (getApplicationContext().getSystemService(Context.WIFI_SERVICE) != null) {
                wifiLock = ((WifiManager) getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE))
                        .createWifiLock(WifiManager.WIFI_MODE_FULL, "netRadioWifiLock");
            }
            if (wifiLock != null) {
                wifiLock.acquire();
            }
        }

        if (newStatus == Status.STOPPED) {
            // Every change into STOPPED gives up audio focus, including the case where focus was
            // just denied in onPrepared.
            audioManager.abandonAudioFocus(this);
        }

        L.d(this, "Status changed: " + oldStatus + " -> " + newStatus);
        status = newStatus;
        Data.netRadio().netRadioServiceStateChanged(newStatus);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Only active playback is suspended; in any other state a transient loss is
                // ignored.
                if (status == Status.PLAYING) {
                    transitionTo(Status.PLAYING_SUSPENDED);
                } else {
                    break;
                }
                if (status == Status.PLAYING_SUSPENDED) {
                    // Playback keeps running at volume 0.01 instead of pausing.
                    mediaPlayer.setVolume(0.01f, 0.01f);
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                if (status == Status.PLAYING_SUSPENDED) {
                    // The volume is restored and the status returns to PLAYING.
                    mediaPlayer.setVolume(1f, 1f);
                    transitionTo(Status.PLAYING);
                } else {
                    L.i(this, "Not processing audiofocus gain: Not in Suspended mode");
                }
                break;
            // A permanent loss stops and resets the player, and the resulting STOPPED transition
            // also abandons focus.
            case AudioManager.AUDIOFOCUS_LOSS:
                L.i(this, "Audio-focus lost permanently. Stopping playback.");
                stopPlaying();
                break;
            default:
            //Some other audio-focus change
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        L.i(this, "MediaPlayer stopped. Stream finished.");
        // Reached when the stream ends. The STOPPED transition abandons focus, but the player is
        // not reset here.
        transitionTo(Status.STOPPED);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        // Starts at full volume, the same 1f that a focus gain restores after a suspension.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setVolume(1.0f, 1.0f);

        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnPreparedListener(this);
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        L.e(this, "MediaPlayer called `onError`, what: " + what + ", extra: " + extra);
        L.i(this, "Stopping playback.");
        mediaPlayerErrorOccurred();
        return true; // onError returns true if error was handled, else onCompletion will be called.
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Preparation is asynchronous, so stopPlaying may have run in the meantime. Starting only
        // from LOADING_STREAM keeps a stop made during loading in force.
        if (status == Status.LOADING_STREAM) {
            int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            // Focus is requested only once the stream is ready. If it is denied, the prepared
            // player is left as it is and status becomes STOPPED.
            if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                L.w(this, "Not starting net radio although granted: Can not get audio focus.");
                transitionTo(Status.STOPPED);
                return;
            }
            mediaPlayer.start();
            transitionTo(Status.PLAYING);
        } else {
            L.i(this, "NOT starting to play: No longer in a 'play' state.");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start that doesn't match a playback attempt in Data.netRadio() posts stopSelf to run 1
        // ms later, yet still returns START_STICKY.
        if (!Data.netRadio().getStatus().isPlayingAttemptStatus()) {
            L.w(this, "Service was started although not in playback attempt state. Stopping again right away.");
            new Handler().postDelayed(this::stopSelf, 1L);
            return START_STICKY;
        }
        // Playback starts before registration, so the first status change can reach
        // Data.netRadio() before this service is registered there.
        startPlaying();
        Data.netRadio().registerCurrentService(this);
        return START_STICKY;
    }

    public void startPlaying() {
        // Stops the player being prepared again while a stream is already loading or playing;
        // PLAYING_SUSPENDED, ERROR and STOPPED all go on to restart.
        if (status == Status.PLAYING || status == Status.LOADING_STREAM) {
            L.i(this, "Already playing / starting to play. Doing nothing.");
            return;
        }
        String currentNetRadioLink = Data.customFieldsData().getValue("netradio_link");
        // The fixed test stream is used only when no link is configured, no fallback resource
        // exists and the debug setting is on.
        if (currentNetRadioLink == null && !Data.netRadio().hasLocalFallbackResource() && Data.settingsData().getBooleanSetting(SettingsData.SettingsDataEntry.DEBUG_FAKE_MATCHDAY_RADIO)) {
            currentNetRadioLink = "http://devimages.apple.com/iphone/samples/bipbop/gear1/prog_index.m3u8";
        }
        // Covers both a null and an empty link; the bundled resource is then the only source.
        if (TextUtils.isEmpty(currentNetRadioLink)) {
            if (!Data.netRadio().hasLocalFallbackResource()) {
                L.e(this, "NOT playing NetRadio: Missing URL and no fallback set");
                return;
            }
            try {
                final Integer resId = Data.netRadio().getFallbackResource();
                // If there is no player or no resource id, nothing happens and status stays
                // unchanged.
                if (mediaPlayer != null && resId != null) {
                    mediaPlayer.reset();
                    // The resource is addressed by an android.resource URI built from the package
                    // name and the resource's entry name under raw.
                    Uri mediaPath = Uri.parse("android.resource://" + getPackageName() + "/raw/" + getResources().getResourceEntryName(resId));
                    mediaPlayer.setDataSource(this, mediaPath);
                    mediaPlayer.prepareAsync();
                    transitionTo(Status.LOADING_STREAM);
                }
            } catch (IOException | IllegalStateException e) {
                mediaPlayerErrorOccurred();
                L.e("error occurred during playing media", e);
            }
        } else {
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    // With the debug setting on, the test stream replaces even a configured link.
                    if (Data.settingsData().getBooleanSetting(SettingsData.SettingsDataEntry.DEBUG_FAKE_MATCHDAY_RADIO)) {
                        mediaPlayer.setDataSource(EbApplication.getInstance(), Uri.parse("http://devimages.apple.com/iphone/samples/bipbop/gear1/prog_index.m3u8"));
                    } else {
                        mediaPlayer.setDataSource(EbApplication.getInstance(), Uri.parse(currentNetRadioLink));
                    }
                    mediaPlayer.prepareAsync();
                }
                transitionTo(Status.LOADING_STREAM);
            } catch (IOException | IllegalStateException | NullPointerException e) {
                // A failure while setting up the source resets the player and moves status to
                // ERROR.
                mediaPlayerErrorOccurred();
                L.e("error occurred during playing media", e);
            }
        }
    }

    public void stopPlaying() {
        // The player is only reset, not released; its listeners stay set.
        if (status == Status.PLAYING || status == Status.PLAYING_SUSPENDED || status == Status.LOADING_STREAM) {
            // stop() is called only in these states. The change to STOPPED happens in every
            // state.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                L.i(this, "Media player reset.");
            }
        }
        transitionTo(Status.STOPPED);
    }
}
