/*
 * Schedules repeated refreshes of one client on an Android Handler. Each call to requestComplete
 * arms a job that fires pollIntervalMs later, asks the client whether it still wants polling and,
 * if so, calls forceRefresh. The job does not re-arm itself; the next round starts only when
 * requestComplete is called again. restartPollingIfNecessary resumes an idle poller with whatever
 * time of the interval is left.
 */
package de.galvovio.core.dataprovider.internal;

import android.os.Handler;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import de.galvovio.core.util.L;

public class DataPoller {
    public interface IDataPollerClient {
        boolean shouldStillBePolled();

        void forceRefresh();
    }

    @NonNull
    private final IDataPollerClient client;
    private final long pollIntervalMs;

    /**
     * Bound to the looper of the thread that constructs the poller, so the job and the client
     * calls run on that thread.
     */
    private final Handler handler = new Handler();
    private final Runnable pollingJob = new Runnable() {
        @Override
        public void run() {
            pollNowIfStillInterested();
        }
    };
    /**
     * True from scheduling until the job runs; while it is set, restartPollingIfNecessary does
     * nothing.
     */
    private boolean pollJobScheduled = false;

    public DataPoller(@NonNull final IDataPollerClient client, final @IntRange long pollIntervalMs) {
        this.client = client;
        this.pollIntervalMs = pollIntervalMs;
    }

    private void pollNowIfStillInterested() {
        final boolean shouldStillBePolled = client.shouldStillBePolled();
        // Cleared before the early return, so a client that declined can later be resumed by
        // restartPollingIfNecessary.
        pollJobScheduled = false;
        if (!shouldStillBePolled) {
            L.d(this, "Not polling client " + client + ". No longer needs to be polled.");
            return;
        }
        L.d("POLLING client: " + client);
        client.forceRefresh();
    }

    /**
     * Time of the last completed request; it stays 0 until the first requestComplete.
     */
    private long lastPollTimeStamp = 0;

    private void schedulePollingAfter(final long pollIntervalMs) {
        // Removing any pending job first keeps at most one job queued per poller.
        handler.removeCallbacks(pollingJob);
        handler.postDelayed(pollingJob, pollIntervalMs);
        pollJobScheduled = true;
    }

    public void requestComplete() {
        lastPollTimeStamp = System.currentTimeMillis();
        schedulePollingAfter(pollIntervalMs);
    }

    public void restartPollingIfNecessary() {
        if (pollJobScheduled) {
            L.d(this, "Not restarting poller for client: " + client + "." + "Was still polling.");
            return;
        }
        // Waits only for the rest of the interval since the last completed request, and at least 1
        // ms. Example: with an interval of 30000 and the last poll 12000 ms ago, the wait is
        // 18000. If the last poll was 40000 ms ago, or never happened (timestamp 0), the wait is
        // 1.
        schedulePollingAfter(Math.max(pollIntervalMs - (System.currentTimeMillis() - lastPollTimeStamp), 1));
    }
}
