package de.galvovio.core.dataprovider;

import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.IClubConfiguration;
import de.galvovio.core.configuration.IAppConfiguration;
import de.galvovio.core.dataprovider.internal.DataStorage;
import de.galvovio.core.dataprovider.internal.location.ILocationsFactory;
import de.galvovio.core.network.Network;
import de.galvovio.core.network.gcm.ICouldMessagingClient;
import de.galvovio.core.util.Bus;
import de.galvovio.core.util.L;

/**
 * Holds the data, counts running requests, derives the loading state from them, and persists
 * through subclass hooks.
 */
abstract class AbstractAutoReloadingDataSubModule<T> extends BaseDataSubModule {
    public enum DataLoadingState {INITIAL, LOADING, UP_TO_DATE, STALE, FAILED}

    private static final long DEFAULT_VALIDITY_TIME_MS = 60 * 1000L;

    @Nullable
    T data;
    /**
     * Stays 0 until a request finishes, so isStale is true from the start.
     */
    private long lastRequestTimeStamp;
    @NonNull
    private DataLoadingState loadingState = DataLoadingState.INITIAL;
    private int runningRequests;

    final String getDataTimeStampStorageKey() {
        // For example, the key "a.b.C" gives "a.b.C_TimeStamp".
        return getStorageKey() + "_TimeStamp";
    }

    // Returns the unique key used to identify this data in the file storage.
    // Default implementation returns the class name.
    // Override to ensure a unique identification per instance.
    String getStorageKey() {
        // getCanonicalName returns null for anonymous and local classes, so such subclasses must
        // override this.
        return this.getClass().getCanonicalName();
    }

    // Store the data in the file storage. Must be defined by subclasses.
    protected abstract void storeData();

    // Load the data from the file storage. Must be defined by subclasses.
    protected abstract void loadDataFromStorage();

    // Gets called when new data was loaded. Subclasses may override to perform optional actions.
    protected void onNewDataWasLoaded() {}

	// Subclasses must create an appropriate data changed event. This will be used to notify clients when data changes.
    @NonNull
    protected abstract Object createDataChangedEvent();

	@NonNull
    protected abstract Object createLoadingStateChangedEvent();

	protected long getValidityTimeMs() {
		return DEFAULT_VALIDITY_TIME_MS;
	}

	// The data is stale once the validity time has passed since the last finished request.
    final boolean isStale() {
        // A strict comparison: with 60,000 ms validity, data is stale from 60,001 ms after the
        // last finished request.
        return System.currentTimeMillis() - this.lastRequestTimeStamp > getValidityTimeMs();
    }

	/**
	 * Re-fetch the data should only be done if some actual event happened or the data was considered outdated based on time.
	 */
    protected abstract void reFetchDataIfNecessary();

    public boolean isLoading() {
		return this.runningRequests > 0;
	}

	protected void onRequestFinished(boolean success) {
		// Implement to perform optional operations after state change.
	}

	final void notifyDataChanged() {
        // Data is stored before the event is posted, and posting is asynchronous.
        this.storeData();
        this.onNewDataWasLoaded();
		Bus.postAsync(this.createDataChangedEvent());
    }

    /**
     * Notify a request for this data started.
     * Running requests are counted; the state switches to LOADING when the first one starts.
     */
    final void setRequestStarted() {
		// Only the step from 0 to 1 running requests posts LOADING. Overlapping requests do not
		// post it again.
		if (++this.runningRequests == 1) {
	        this.changeAndNotifyLoadingState(DataLoadingState.LOADING);
        }
    }

    /**
     * Sets the loading state and posts a loading state changed event.
     * Setting the state the data is already in is logged, since it might indicate a bug in the
     * state switching logic.
     *
     * @param loadingState The state to be set.
     */
    final void changeAndNotifyLoadingState(DataLoadingState loadingState) {
		if (AbstractAutoReloadingDataSubModule.this.loadingState == loadingState) {
			// The repeated state is still set and posted.
			L.wOnce(this, "Notifying a state that the data is already in: " + loadingState + ". Might indicate a bug.");
		}

        AbstractAutoReloadingDataSubModule.this.loadingState = loadingState;

		Bus.postAsync(this.createLoadingStateChangedEvent());
    }

	void setLoadingState(@NonNull DataLoadingState state) {
		// Unlike changeAndNotifyLoadingState, this posts no event.
		this.loadingState = state;
    }

	@NonNull
	DataLoadingState getLoadingState() {
		return this.loadingState;
    }

    /**
     * Return this data in its current state. Will automatically call reFetchDataIfNecessary.
     *
     * @return The data.
     */
    @CallSuper
    @Nullable
    public T getData() {
	    // May start a request but returns the current data right away. New data arrives later
	    // through the data-changed event.
	    this.reFetchDataIfNecessary();
	    return this.data;
    }

	@Override
	public void setUp(@NonNull Context context, @NonNull Network network, @NonNull ICouldMessagingClient messagingClient, @NonNull ILocationsFactory locationsFactory, @NonNull DataStorage dataStorage, @NonNull IClubConfiguration clubConfiguration, @NonNull IDataConfiguration dataConfiguration, @NonNull IAppConfiguration appConfiguration) {
		super.setUp(context, network, messagingClient, locationsFactory, dataStorage, clubConfiguration, dataConfiguration, appConfiguration);
        // Stored data is loaded during setup, so getData can return it before any request
        // finishes.
        this.loadDataFromStorage();
    }

    /**
     * Set when the last request finished.
     */
	final void requestFinished(boolean success) {
		// Set on failure too, so a failed request also restarts the validity and retry windows.
		this.lastRequestTimeStamp = System.currentTimeMillis();
		// Clamped so that extra finishes cannot make the count negative.
		this.runningRequests = Math.max(this.runningRequests - 1, 0);

		// The state changes only after the last overlapping request finishes, and that request's
		// result decides it. For example, if the first fails and the second succeeds, the state is
		// UP_TO_DATE.
		if (this.runningRequests == 0) {
			this.changeAndNotifyLoadingState(success ? DataLoadingState.UP_TO_DATE : DataLoadingState.FAILED);
			this.onRequestFinished(success);
		}
	}

	final long getLastRequestTimeStamp() {
		return this.lastRequestTimeStamp;
    }

}
