/*
 * Keeps an array of items loaded page by page. reload fetches the first page at cursor 0, and
 * loadMore fetches the next page after the last item. Both kinds of response go through one
 * listener that filters, merges and publishes the result. Head requests drive the base class
 * request count and loading state, while tail requests are counted apart so they never change the
 * loading state. canLoadMore is recomputed from each response size, and storeData persists at most
 * getMaxStorageCount items plus the data timestamp.
 */
package de.galvovio.core.dataprovider;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.network.IExpandableListRequestCallback;
import de.galvovio.core.network.IPageableListRequestCallback;
import de.galvovio.core.network.Network;
import de.galvovio.core.util.L;
import de.galvovio.core.util.Util;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract class APagingData<T> extends AbstractAutoReloadingDataSubModule<T[]> {
	private static final int DEFAULT_PAGE_SIZE = 24;
    private static final int DEFAULT_MAX_PERSISTED_COUNT = 20;

	/**
	 * Zero-length typed array used as the initial data, as the base for destructive merges and as
	 * the toArray template.
	 */
	private final T[] emptyArray;
	/**
	 * False until a response arrives, so loadMore does nothing after a storage load alone.
	 */
	private boolean canLoadMore = false;
	private long dataTimeStamp;
    /**
     * Counts running loadMore requests; loadMore lets only one run at a time.
     */
    private int runningTailRequests;

    APagingData(@NonNull Class<T> tClass) {
	    // Array.newInstance creates a real array of the runtime class, which a generic array
	    // creation cannot do.
	    this.emptyArray = (T[]) Array.newInstance(tClass, 0);
	    this.data = emptyArray;
    }

	//region Setters

	private void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	private void setDataTimeStamp(long dataTimeStamp) {
		this.dataTimeStamp = dataTimeStamp;
	}

	//endregion

	@IntRange
	protected int getMaxStorageCount() {
		// Upper bound on the items storeData writes; subclasses may override it.
		return DEFAULT_MAX_PERSISTED_COUNT;
	}

	//region Network

	protected abstract void loadData(@NonNull Network network, @Nullable T lastEntry, int cursor, int count, final NetworkRequestListener callback);

    /**
	 * @return the typed class object for this data type or null, if no data should be stored (persisted on demand)
	 */
	@Nullable
	protected abstract Class<T[]> getDataArrayClass();

	/**
	 * Persist the data on demand.
	 */
	@Override
	protected void storeData() {
		final Class<T[]> dataClass = getDataArrayClass();
		// Without an array class, any stored entries and timestamp are deleted instead of written.
		if (dataClass == null) {
			this.dataStorage.delete(getStorageKey());
			this.dataStorage.delete(getDataTimeStampStorageKey());
			return;
		}

		final T[] lentProtector;
		// Only the leading items are written: with 50 items and the default 20, items 0 to 19 are
		// stored.
		if (this.data.length > this.getMaxStorageCount()) {
			lentProtector = Arrays.copyOf(this.data, this.getMaxStorageCount());
		} else {
			lentProtector = this.data;
		}
		this.dataStorage.store(this.getStorageKey(), lentProtector, dataClass);
		this.dataStorage.storeLong(getDataTimeStampStorageKey(), this.dataTimeStamp);
	}

	/**
	 * Load the persisted data, if any.
	 */
	@Override
	protected void loadDataFromStorage() {
		Class<T[]> dataClass = getDataArrayClass();
		if (dataClass == null) {
			return;
		}
		final T[] data = this.dataStorage.load(getStorageKey(), dataClass);
		if (data != null) {
			this.data = data;
			// A missing timestamp reads as 0.
			this.dataTimeStamp = this.dataStorage.loadLong(getDataTimeStampStorageKey(), 0);
		}
	}
	//endregion

	// region Reload logic

	protected class NetworkRequestListener implements IPageableListRequestCallback<T[]>, IExpandableListRequestCallback<T, T[]> {
		@NonNull
		private final WeakReference<IRefreshCallback> listener;
		/**
		 * When true the response replaces the current data; otherwise it is merged onto it.
		 */
		private final boolean destructive;

		NetworkRequestListener(@Nullable IRefreshCallback listener, boolean destructive) {
			this.listener = new WeakReference<>(listener);
			this.destructive = destructive;
		}

		private void callback(boolean success) {
			final IRefreshCallback callback = this.listener.get();
			if (callback != null) {
				callback.refreshFinished(success);
			}
		}

		@Override
		public void onFailure(@Nullable T lastItem, int count, @NonNull Throwable t) {
			L.w(this, "Request failed: " + t);
			// A non-null lastItem marks a tail request, so only the tail counter drops and the
			// loading state stays unchanged.
			APagingData.this.subRequestFinished(lastItem != null, false);
			callback(false);
		}

		@Override
		public void onResponse(@NonNull T[] data, @Nullable T lastItem, int count) {
			onResponse(data, count, lastItem != null);
		}

		@Override
		public void onFailure(int cursor, int count, Throwable t) {
			L.w(this, "Request failed: " + t);
			// Cursor variant: cursor 0 is a head reload, and any larger cursor is a tail request
			// from loadMore.
			APagingData.this.subRequestFinished(cursor > 0, false);
			callback(false);
		}

		@Override
		public void onResponse(@NonNull T[] data, int cursor, int count) {
			onResponse(data, count, cursor > 0);
		}

		private void onResponse(@NonNull T[] response, int count, boolean queryItem) {
			APagingData.this.subRequestFinished(queryItem, true);

			// Only head reloads refresh the data timestamp; paging further does not.
			if (!queryItem) {
				APagingData.this.setDataTimeStamp(System.currentTimeMillis());
			}

			// A full page keeps paging open: with count 24, a 24-item response allows more and a
			// 10-item one ends paging.
			APagingData.this.setCanLoadMore(response.length >= Math.min(DEFAULT_PAGE_SIZE, count));

			// Filtering runs after the size check, so dropped items do not end paging.
			final T[] processedResponse = APagingData.this.sanitizeData(response);

			final T[] oldData = this.destructive ? APagingData.this.emptyArray : APagingData.this.data;
			APagingData.this.data = APagingData.this.mergeDataList(oldData, processedResponse);

			// The caller's callback runs before notifyDataChanged, which also persists the merged
			// data and posts the change event.
			callback(true);

			APagingData.this.notifyDataChanged();
		}
	}

	public boolean canLoadMore() {
		return this.canLoadMore;
	}

	@NonNull
	@Override
	public T[] getData() {
		return super.getData();
	}

	private T[] sanitizeData(@NonNull T[] response) {
		List<T> checkedResponseList = new ArrayList<>(response.length);
		for (T t : response) {
			// Null items and items failing isDataIntegrityOk are dropped, and the order of the
			// rest is kept.
			if (t != null && isDataIntegrityOk(t)) {
				checkedResponseList.add(t);
			}
		}
		return checkedResponseList.toArray(this.emptyArray);
	}

	@SuppressWarnings("SameReturnValue") // Should be inspected in each implementation again.
	protected boolean isDataIntegrityOk(@NonNull T t) {
		// The default accepts every item; subclasses override this to reject entries.
		return true;
	}

	private void subRequestFinished(boolean tailRequest, boolean success) {
		if (tailRequest) {
			// Clamped at zero so an extra tail callback cannot make the counter negative.
			this.runningTailRequests = Math.max(this.runningTailRequests - 1, 0);
		} else {
			// Head requests settle the shared request count, loading state and last request time.
			APagingData.this.requestFinished(success);
		}
	}

	@SuppressWarnings("ConstantConditions")
	public void loadMore() {
		// The checks run in order: end of data first, then a running tail request, then no item to
		// page from.
		if (!this.canLoadMore) {
			L.i(this, "Not loading more: End of data reached.");
			return;
		}

		if (this.runningTailRequests > 0) {
			L.i(this, "Not loading more: Already loading");
			return;
		}

		if (this.data == null || this.data.length == 0) {
			L.i(this, "Not loading more: No item to page from.");
			return;
		}

		// Counted before loadData, so a callback that fires during loadData still finds the
		// counter raised.
		++this.runningTailRequests;

		if (this.data != null) {
			T lastItem = Util.last(this.data);
			// The cursor is the current length, and the listener has no caller callback and is
			// non-destructive, so the page is merged onto the current data.
			loadData(this.network, lastItem, this.data.length, DEFAULT_PAGE_SIZE, new NetworkRequestListener(null, false));
		}
	}

	@NonNull
	protected abstract T[] mergeDataList(@NonNull T[] oldList, @NonNull T[] newList);

	public void forceRefresh(@Nullable IRefreshCallback callback, boolean destructive) {
		// A destructive refresh always fires, even while loading, and so does one with a callback;
		// otherwise the call is skipped while a head request runs.
		if (callback != null || !isLoading() || destructive) {
			reload(callback, destructive);
		}
	}

	@Override
	protected void reFetchDataIfNecessary() {
		if (!isLoading()) {
			// Only staleness triggers a reload here; a failed state alone does not.
			if (isStale()) {
				reload(null, false);
			}
		}
	}

	private void reload(@Nullable IRefreshCallback listener, boolean destructive) {
		setRequestStarted();
		// Head request: no last item, cursor 0 and one page of the default size.
		loadData(this.network, null, 0, DEFAULT_PAGE_SIZE, new NetworkRequestListener(listener, destructive));
	}

	//endregion

}
