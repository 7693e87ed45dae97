/*
 * Caches the season's match list sorted by start time, persists it in DataStorage and refreshes it
 * from the network. Reads through getMatches start a background reload when the last request
 * finished more than 50 seconds ago and none is running. runningRequests counts requests in
 * flight, and a loading event is posted on each change between idle and busy. Each response is
 * sorted, stored with its timestamp and announced with ScheduleChangedEvent; only the first one
 * also posts a sticky ScheduleAvailableEvent. setUp restores stored data so reads return the
 * cached list before any response.
 */
package de.galvovio.core.dataprovider;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.IClubConfiguration;
import de.galvovio.core.configuration.IAppConfiguration;
import de.galvovio.core.dataprovider.events.MatchFactsChangedEvent;
import de.galvovio.core.dataprovider.events.ScheduleAvailableEvent;
import de.galvovio.core.dataprovider.events.ScheduleChangedEvent;
import de.galvovio.core.dataprovider.events.ScheduleLoadingChangedEvent;
import de.galvovio.core.dataprovider.internal.DataStorage;
import de.galvovio.core.dataprovider.internal.location.ILocationsFactory;
import de.galvovio.core.network.IRequestCallback;
import de.galvovio.core.network.Network;
import de.galvovio.core.network.gcm.ICouldMessagingClient;
import de.galvovio.core.network.model.Match;
import de.galvovio.core.util.Bus;
import de.galvovio.core.util.L;

import java.util.Arrays;
import java.util.Comparator;

import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;

public class ScheduleData extends BaseDataSubModule implements IRequestCallback<Match[]> {
    /**
     * 50 × 1000 = 50000 ms, measured from when the last request finished, whether it succeeded or
     * failed.
     */
    private static final long VALIDITY_TIME_MS = 50 * 1000;
    private static final String DATA_STORAGE_KEY = "ScheduleData";
    private static final String DATA_TIMESTAMP_STORAGE_KEY = DATA_STORAGE_KEY + "TimeStamp";

    /**
     * Zero until a request finishes, so the first getMatches call finds the data stale and starts
     * a load unless one is running.
     */
    private long lastRequestTimeStamp;
    /**
     * Count of requests in flight; isLoading and the loading events derive from it.
     */
    private int runningRequests;

    /**
     * Empty until stored or fetched data arrives; each response replaces the whole array.
     */
    @NonNull
    private Match[] matches = new Match[0];
    private long dataTimeStamp;
    /**
     * Only a network response clears this, so restored storage data never posts
     * ScheduleAvailableEvent.
     */
    private boolean firstLoading = true;

    /**
     * Limits the staging-only follow-up refresh in onResponse to once per instance.
     */
    private boolean firstForcedRefreshTriggered = false;

    public void forceRefresh() {
        // While a request runs this does nothing, so calls made during loading are dropped, not
        // queued.
        if (!isLoading()) {
            reload();
        }
    }

    long getDataTimeStamp() {
        return dataTimeStamp;
    }

    private boolean isStale() {
        // Example: last request finished at 100000 ms; at 150000 the gap equals 50000 and is not
        // stale, at 150001 it is.
        return System.currentTimeMillis() - lastRequestTimeStamp > VALIDITY_TIME_MS;
    }

    private void loadStoredData() {
        final Match[] loaded = this.dataStorage.load(DATA_STORAGE_KEY, Match[].class);

        // If nothing was stored, matches stays empty and dataTimeStamp stays 0.
        if (loaded != null) {
            this.matches = loaded;
            this.dataTimeStamp = this.dataStorage.loadLong(DATA_TIMESTAMP_STORAGE_KEY, 0L);
        }
    }

    private void notifyDataChanged() {
        // Persisting each new list lets setUp restore it on the next start.
        this.dataStorage.store(DATA_STORAGE_KEY, this.matches, Match[].class);
        this.dataStorage.storeLong(DATA_TIMESTAMP_STORAGE_KEY, this.dataTimeStamp);

        Bus.postAsync(new ScheduleChangedEvent());

        if (firstLoading) {
            // Sticky, so subscribers that register after the first load still receive that first
            // match list.
            Bus.postSticky(new ScheduleAvailableEvent(this.matches));
            firstLoading = false;
        }
    }

    private void reFetchDataIfNecessary() {
        if (!isLoading() && isStale()) {
            this.reload();
        }
    }

    private void reload() {
        this.requestStarted();
        this.network.fetchAllMatchesInSeason(this);
    }

    private void requestFinished() {
        lastRequestTimeStamp = System.currentTimeMillis();
        // Clamped at 0 so an unmatched finish cannot push the counter negative; the event below
        // pairs with the 0 to 1 event in requestStarted.
        this.runningRequests = Math.max(this.runningRequests - 1, 0);

        if (this.runningRequests == 0) {
            Bus.postAsync(new ScheduleLoadingChangedEvent());
        }
    }

    private void requestStarted() {
        this.runningRequests += 1;

        if (this.runningRequests == 1) {
            Bus.postAsync(new ScheduleLoadingChangedEvent());
        }
    }

    @Nullable
    public Match getMatchById(int id) {
        // Goes through getMatches, so a lookup can start a reload but still answers from the
        // current cache; null entries are skipped.
        for (Match match : getMatches()) {
            if (match != null && match.getId() == id) {
                return match;
            }
        }

        return null;
    }

    @NonNull
    public Match[] getMatches() {
        // A stale cache triggers reload, and the old array is returned at once without waiting for
        // the response.
        reFetchDataIfNecessary();
        return this.matches;
    }

    public boolean isLoading() {
        return this.runningRequests > 0;
    }

    @Subscribe
    public void onEvent(MatchFactsChangedEvent event) {
        this.forceRefresh();
    }

    @Override
    public void onFailure(Throwable t) {
        L.w(this, "Schedule request failed: " + t);
        // Failures also stamp lastRequestTimeStamp, so automatic refetching pauses for 50 seconds
        // after a failure; forceRefresh is not affected.
        this.requestFinished();
    }

    // ####################
    // Module Lifecycle
    // ####################

    @Override
    public void setUp(
            @NonNull Context context,
            @NonNull Network network,
            @NonNull ICouldMessagingClient cloudMessagingClient,
            @NonNull ILocationsFactory locationsFactory,
            @NonNull DataStorage dataStorage,
            @NonNull IClubConfiguration clubConfiguration,
            @NonNull IDataConfiguration dataConfiguration,
            @NonNull IAppConfiguration appConfiguration) {
        super.setUp(
                context, network, cloudMessagingClient, locationsFactory, dataStorage,
                clubConfiguration, dataConfiguration, appConfiguration);

        Bus.register(this);
        // Restored data posts no events, so subscribers only see it through getMatches.
        this.loadStoredData();
    }

    @Override
    public void onResponse(@NonNull Match[] matches) {
        this.requestFinished();

        this.matches = matches;
        this.dataTimeStamp = System.currentTimeMillis();

        // Sorts the received array in place; matches without a start time come first, and because
        // Arrays.sort is stable for objects, equal times keep response order.
        Arrays.sort(this.matches, new Comparator<Match>() {
            @Override
            public int compare(Match a, Match b) {
                DateTime dateA = a.getStartDateTime();
                DateTime dateB = b.getStartDateTime();

                if (dateA == null && dateB == null) {
                    return 0;
                } else if (dateA == null) {
                    return -1;
                } else if (dateB == null) {
                    return 1;
                }

                if (dateA.isAfter(dateB)) {
                    return 1;
                } else if (dateA.isBefore(dateB)) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        this.notifyDataChanged();

        // Only with the staging API debug setting on: one extra forceRefresh 200 ms after the
        // first response.
        if (!this.firstForcedRefreshTriggered
                && Data.settingsData().getBooleanSetting(SettingsData.SettingsDataEntry.DEBUG_STAGING_API)) {
            this.firstForcedRefreshTriggered = true;

            // new Handler() binds to the Looper of the thread running onResponse.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ScheduleData.this.forceRefresh();
                }
            }, 200);
        }
    }
}
