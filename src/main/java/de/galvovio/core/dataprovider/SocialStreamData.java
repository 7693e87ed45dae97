/*
 * Loads one social feed page by page through APagingData, fetching either the default stream or
 * the stream of a given handle. Storage is kept separately per handle. The integrity check drops
 * items that are not Facebook, Tweet or Graph Instagram types. Merged pages are deduplicated by id
 * and sorted newest first.
 */
package de.galvovio.core.dataprovider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.dataprovider.events.SocialStreamChangedEvent;
import de.galvovio.core.dataprovider.events.SocialStreamLoadingChangedEvent;
import de.galvovio.core.network.Network;
import de.galvovio.core.network.model.stream.StreamItemModel;
import de.galvovio.core.util.L;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * Manages one instance of a social media channel feed i.e. a facebook page
 */
public class SocialStreamData extends APagingData<StreamItemModel> {

	/**
	 * Null for the no-argument constructor. It decides both the storage key suffix and which
	 * network fetch is used.
	 */
	private String handle;

	@Override
	@NonNull
	protected Object createDataChangedEvent() {
		return new SocialStreamChangedEvent();
	}

	@Override
	@NonNull
	protected Object createLoadingStateChangedEvent() {
		return new SocialStreamLoadingChangedEvent();
	}

	@Override
	@Nullable
	protected Class<StreamItemModel[]> getDataArrayClass() {
		return StreamItemModel[].class;
	}

	@Override
	@NonNull
	protected String getStorageKey() {
		// String concatenation turns a null handle into the text "null", so the handle-less
		// instance stores under the base key plus "_null".
		return super.getStorageKey() + "_" + handle;
	}

	@Override
	protected boolean isDataIntegrityOk(@NonNull StreamItemModel data) {
		if (data.getType() != StreamItemModel.StreamItemType.FACEBOOK && data.getType() != StreamItemModel.StreamItemType.TWEET && data.getType() != StreamItemModel.StreamItemType.GRAPH_INSTAGRAM) {
			L.w(this, "*NOT* accepting item for unexpected type: " + data.getType());
			return false;
		}

		return true;
	}

	SocialStreamData(String handle) {
		super(StreamItemModel.class);
		this.handle = handle;
	}

	// without a handle the default social stream is fetched
	SocialStreamData() {
		super(StreamItemModel.class);
	}

	@Override
	protected void loadData(@NonNull Network network, @Nullable StreamItemModel model, int page, int pageSize, NetworkRequestListener networkRequestListener) {
		// A null or empty handle falls back to the default stream overload.
		if (handle == null || handle.isEmpty()) {
			network.fetchSocialStream(page, pageSize, networkRequestListener);
		} else {
			network.fetchSocialStream(handle, page, pageSize, networkRequestListener);
		}
	}

	@Override
	@NonNull
	protected StreamItemModel[] mergeDataList(@NonNull StreamItemModel[] oldData, @NonNull StreamItemModel[] toMerge) {
		Map<String, StreamItemModel> mergedMap = new HashMap<>();

		// add old data to map, so we only use the newest value when a model is known multiple times
		for (StreamItemModel model : oldData) {
			mergedMap.put(model.getId(), model);
		}

		for (StreamItemModel model : toMerge) {
			mergedMap.put(model.getId(), model);
		}

		// HashMap iteration order is arbitrary, so the values must be sorted afterwards.
		StreamItemModel[] mergedArray = mergedMap.values().toArray(new StreamItemModel[0]);
		// Items without a publish date sort first; dated items follow newest first. For example,
		// dates A=noon and B=9:00 give A before B, since A.isAfter(B) returns -1.
		Arrays.sort(mergedArray, (m1, m2) -> {
			DateTime m1PublishedAt = m1.getPublishedAt();
			DateTime m2PublishedAt = m2.getPublishedAt();

			if (m1PublishedAt == null && m2PublishedAt == null) {
				return 0;
			}
			if (m1PublishedAt == null) {
				return -1;
			}
			if (m2PublishedAt == null) {
				return 1;
			}

			if (m1PublishedAt.isAfter(m2PublishedAt)) {
				return -1;
			} else if (m1PublishedAt.isBefore(m2PublishedAt)) {
				return 1;
			} else {
				return 0;
			}
		});
		return mergedArray;
	}
}
