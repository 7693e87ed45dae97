package de.galvovio.core.dataprovider;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.IClubConfiguration;
import de.galvovio.core.configuration.IAppConfiguration;
import de.galvovio.core.dataprovider.internal.DataStorage;
import de.galvovio.core.dataprovider.internal.location.ILocationsFactory;
import de.galvovio.core.network.IRequestCallback;
import de.galvovio.core.network.Network;
import de.galvovio.core.network.gcm.ICouldMessagingClient;
import de.galvovio.core.util.L;

import java.lang.ref.WeakReference;
import java.util.Objects;

/**
 * Abstract class that encapsulates a DataProvider dataset.
 * Features:
 * <ul>
 * <li>Access to the data is provided through getData()</li>
 * <li>Caching</li>
 * <li>Timeout</li>
 * </ul>
 * Line of action:
 * <ul>
 * <li>On set up, the stored data is loaded from the file system (see {@link #loadDataFromStorage()})</li>
 * <li>Client calls getData()</li>
 * <li>If the data is considered stale, or a failed request is due for a retry, it re-fetches the data (see {@link #reFetchDataIfNecessary()})</li>
 * <li>Once changed data has been fetched, the data is saved to the file system (see {@link #storeData()})</li>
 * </ul>
 * Also:
 * <ul>
 * <li>Keeps track of the network request state</li>
 * <li>When data changes post a DataChangedEvent to the bus</li>
 * </ul>
 * <p/>
 * Subclasses must implement:
 * <ul>
 * <li>{@link #getDataClass()}, must return the data container class used to load/store from/to the file system, or null to skip storage</li>
 * <li>{@link #loadData(Network, IRequestCallback)} to initiate the network request</li>
 * <li>{@link #createDataChangedEvent()}, must return an event for notifying clients when data changes.</li>
 * </ul>
 * The storage key (see {@link #getStorageKey()}) identifies the stored data. Changing the key will affect backward compatibility of the app.
 */
public abstract class AData<T> extends AbstractAutoReloadingDataSubModule<T> {
    /**
     * Retry interval after a failed request: 10 * 1000 = 10,000 ms.
     */
    private static final long DEFAULT_RETRY_TIME_MS = 10 * 1000L;
    /**
     * Time of the last successful response, persisted together with the data. It is 0 when nothing
     * has been loaded.
     */
    private long dataTimeStamp;

    @NonNull
    private Handler handler;

    @Nullable
    protected abstract Class<T> getDataClass();

    // Subclasses start the network request here and report its result to the given callback.
    protected abstract void loadData(@NonNull final Network network, @NonNull final IRequestCallback<T> onLoadFinished);

    /**
     * The running-request count is raised before loadData, so a callback fired synchronously
     * inside loadData finds the count already at 1. Otherwise requestFinished would clamp at 0,
     * and the later LOADING state would never be left.
     */
    private void reload(@Nullable IRefreshCallback listener) {
        setRequestStarted();
        loadData(network, new NetworkRequestListener(listener));
    }

    /**
     * Ensures a new network request is fired:
     * <ul>
     * <li>If called with a callback, a new request is always fired</li>
     * <li>If called without callback, the call has no effect while a request is pending</li>
     * </ul>
     *
     * @param callback Listener to check when the request has finished.
     */
    public void forceRefresh(@Nullable final IRefreshCallback callback) {
        // With a callback, a request fires even while others are pending, so each caller's
        // callback is notified. The loading state only leaves LOADING once every overlapping
        // request has finished.
        if (callback != null || !isLoading()) {
            reload(callback);
        }
    }

    private long getRetryTimeMs() {
        return DEFAULT_RETRY_TIME_MS;
    }

    private boolean isAutoReloadTimeReached() {
        // Retries happen only in the FAILED state, and only once more than 10,000 ms have passed
        // since the last finished request. That timestamp is also set on failure.
        return getLoadingState() == DataLoadingState.FAILED && System.currentTimeMillis() - getLastRequestTimeStamp() > getRetryTimeMs();
    }

    @Override
    protected void loadDataFromStorage() {
        Class<T> dataClass = getDataClass();
        if (dataClass == null) {
            return;
        }
        final T data = dataStorage.load(getStorageKey(), dataClass);
        if (data != null) {
            this.data = data;
            // Set directly, without posting a loading-state event.
            setLoadingState(DataLoadingState.STALE);
            // A missing stored timestamp reads as 0.
            dataTimeStamp = dataStorage.loadLong(getDataTimeStampStorageKey(), 0L);
        }
    }

    /**
     * Schedules the transition to the stale state once the validity time has passed.
     */
    @Override
    protected void onRequestFinished(boolean success) {
        // Removing the pending job first keeps at most one job scheduled, so each finished request
        // restarts the validity window.
        handler.removeCallbacks(transitionToStaleJob);
        // The extra 1 ms is needed because isStale uses a strict >. With 60,000 ms validity, the
        // job runs at 60,001 ms, when isStale is already true.
        handler.postDelayed(transitionToStaleJob, getValidityTimeMs() + 1);
    }

    private final Runnable transitionToStaleJob = new Runnable() {
        @Override
        public void run() {
            // Does nothing if a new request or a failure changed the state meanwhile. Staleness is
            // checked again because a later request may have moved the timestamp.
            if (getLoadingState() == DataLoadingState.UP_TO_DATE && isStale()) {
                changeAndNotifyLoadingState(DataLoadingState.STALE);
            }
        }
    };

    @Override
    protected void reFetchDataIfNecessary() {
        // No second request starts while one is pending.
        if (!isLoading()) {
            if (isStale() || isAutoReloadTimeReached()) {
                reload(null);
            }
        }
    }

    /**
     * Resets the data.
     */
    void resetData() {
        // notifyDataChanged also stores the cleared data and its 0 timestamp.
        data = null;
        dataTimeStamp = 0;
        notifyDataChanged();
    }

    @Override
    public void setUp(@NonNull Context context, @NonNull Network network, @NonNull ICouldMessagingClient messagingClient, @NonNull ILocationsFactory locationsFactory, @NonNull DataStorage dataStorage, @NonNull IClubConfiguration clubConfiguration, @NonNull IDataConfiguration dataConfiguration, @NonNull IAppConfiguration appConfiguration) {
        super.setUp(context, network, messagingClient, locationsFactory, dataStorage, clubConfiguration, dataConfiguration, appConfiguration);
        // A no-argument Handler binds to the calling thread's Looper, so the stale job runs on the
        // thread that called setUp. That thread must have a Looper.
        handler = new Handler();
    }

    @Override
    protected void storeData() {
        Class<T> dataClass = getDataClass();
        if (dataClass == null) {
            return;
        }
        dataStorage.store(getStorageKey(), data, dataClass);
        // The timestamp is stored under a separate key derived from the storage key.
        dataStorage.storeLong(getDataTimeStampStorageKey(), dataTimeStamp);
    }

    private class NetworkRequestListener implements IRequestCallback<T> {
        @NonNull
        final WeakReference<IRefreshCallback> listener;

        NetworkRequestListener(@Nullable IRefreshCallback listener) {
            this.listener = new WeakReference<>(listener);
        }

        private void callback(boolean success) {
            final IRefreshCallback callback = listener.get();
            if (callback != null) {
                callback.refreshFinished(success);
            }
        }

        @Override
        public void onFailure(Throwable t) {
            L.w(this, "Request failed: " + t);
            // The state is updated before the callback, so the callback sees the finished state.
            requestFinished(false);
            callback(false);
        }

        @Override
        public void onResponse(@NonNull T data) {
            final T lastData = AData.this.data;

            AData.this.data = data;
            // The timestamp is refreshed on every success, even when the content is unchanged.
            AData.this.dataTimeStamp = System.currentTimeMillis();

            // The loading state and callback are updated before any data-changed notification.
            AData.this.requestFinished(true);
            callback(true);

            //If the data has changed notify listeners
            if (!Objects.deepEquals(data, lastData)) {
                onNewDataWasLoaded();
                notifyDataChanged();
            }
        }
    }

}
