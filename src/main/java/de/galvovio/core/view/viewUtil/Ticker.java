package de.galvovio.core.view.viewUtil;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.util.L;

import java.lang.ref.WeakReference;

/**
 * Calls a weakly held callback every intervalMs until the callback returns false, is collected, or
 * stop() is called.
 */
public class Ticker {
    public interface ITickerable {
        boolean tick(Ticker ticker);
    }

    private final int intervalMs;
    private boolean running;
    private final Handler handler;
    @NonNull
    private WeakReference<ITickerable> callbackRef = new WeakReference<>(null);

    /**
     * @param intervalMs The interval in Milliseconds between each tick.
     * @param callback   Its return value indicates whether ticks continue or have to stop. It is referenced weakly.
     */
    public Ticker(int intervalMs, @Nullable ITickerable callback) {
        this.running = false;
        this.intervalMs = intervalMs;
        this.callbackRef = new WeakReference<>(callback);
        // The Handler binds to the constructing thread's Looper, so that thread needs one. Ticks
        // run on it.
        this.handler = new Handler();
    }

    public int getIntervalMs() {
        return intervalMs;
    }

    public void start() {
        if (running) {
            L.d(this, "NOT starting. Already tickering!");
            return;
        }
        running = true;
        // The first tick comes after one full interval, not immediately.
        handler.postDelayed(tickJob, intervalMs);
    }

    public void stop() {
        if (!running) {
            L.d(this, "NOT stopping. Already stopped.");
            return;
        }
        running = false;
        // The callback is kept, so a later start() resumes ticking.
        handler.removeCallbacks(tickJob);
    }

    private final Runnable tickJob = new Runnable() {
        @Override
        public void run() {
            ITickerable callback = callbackRef.get();

            // Ending here clears running, so start() can begin again.
            if (callback == null) {
                running = false;
                L.d(this, "Stopped ticking: Callback was cleaned up.");
                return;
            }

            // Returning true schedules the next tick.
            if (callback.tick(Ticker.this)) {
                handler.postDelayed(this, intervalMs);
            } else {
                running = false;
                L.d(this, "Stopped ticking as requested by callback.");
            }
        }
    };
}
