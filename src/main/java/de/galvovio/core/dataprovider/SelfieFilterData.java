/*
 * Builds the list of selfie filters offered to the user by merging the loaded file list with
 * filters predefined in the club configuration. setUp stores the predefined filters, uses them as
 * the initial list and registers on the event bus. onSetUpComplete and onFilesDataChanged then
 * rebuild the list from Data.filesData(). Only onFilesDataChanged posts a
 * SelfieFilterDataChangedEvent, and only when Arrays.equals finds the new array different. Each
 * rebuilt list starts with an EMPTY_FILTER entry, and a server entry whose handle matches a
 * predefined filter takes that filter's fallback drawable.
 */
package de.galvovio.core.dataprovider;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.IClubConfiguration;
import de.galvovio.core.configuration.IAppConfiguration;
import de.galvovio.core.dataprovider.events.FilesDataChangedEvent;
import de.galvovio.core.dataprovider.events.SelfieFilterDataChangedEvent;
import de.galvovio.core.dataprovider.internal.DataStorage;
import de.galvovio.core.dataprovider.internal.location.ILocationsFactory;
import de.galvovio.core.network.Network;
import de.galvovio.core.network.gcm.ICouldMessagingClient;
import de.galvovio.core.network.model.FileListModelResponse;
import de.galvovio.core.util.Bus;
import de.galvovio.core.util.L;
import de.galvovio.core.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Data holder for selfie filters list. This data is provided by {@link FilesData} and is controlled
 * by optional selfie filters specified by the library clients (organization specific apps).
 */
public class SelfieFilterData extends BaseDataSubModule {

	/**
	 * hasImage is true for IMAGE_FILTER and IMAGE_LOCATION_FILTER. hasLocation is true for
	 * LOCATION_FILTER and IMAGE_LOCATION_FILTER. EMPTY_FILTER reports neither.
	 */
	public enum SelfieFilterType {
		EMPTY_FILTER, IMAGE_FILTER, LOCATION_FILTER, IMAGE_LOCATION_FILTER;
		public boolean hasImage() {
			return this == IMAGE_FILTER || this == IMAGE_LOCATION_FILTER;
		}
		public boolean hasLocation() {
			return this == LOCATION_FILTER || this == IMAGE_LOCATION_FILTER;
		}
	}

	public enum SelfieFilterSize {
		FILTER_SIZE_LARGE, FILTER_SIZE_MEDIUM, FILTER_SIZE_SMALL
	}

	/**
	 * Represents a viable selfie filter with its properties
	 */
	public static class SelfieFilter {

		@NonNull
		private final String handle;
		@NonNull
		private final SelfieFilterType type;
		@NonNull
		private final String staticImageUrl;
		@DrawableRes
		@Nullable
		private final Integer fallbackImageRes;
		/**
		 * Not final: only the five-argument constructor assigns it, so filters built by the other
		 * constructors have a null size.
		 */
		@Nullable
		private SelfieFilterSize filterSize;

		public SelfieFilter(@NonNull SelfieFilterType selfieFilterType) {
			// The "no filter" entry gets a placeholder handle, an empty URL and no fallback
			// drawable.
			this(selfieFilterType, "*no_image*", "", null);
		}

		public SelfieFilter(@NonNull SelfieFilterType type,
												@NonNull String handle,
												@NonNull String staticImageUrl,
												@DrawableRes @Nullable Integer fallbackImageRes) {
			this.handle = handle;
			this.type = type;
			this.staticImageUrl = staticImageUrl;
			this.fallbackImageRes = fallbackImageRes;
		}

		public SelfieFilter(@NonNull SelfieFilterType type,
												@NonNull String handle,
												@NonNull String staticImageUrl,
												@DrawableRes @Nullable Integer fallbackImageRes,
												@Nullable SelfieFilterSize filterSize) {
			this.handle = handle;
			this.type = type;
			this.staticImageUrl = staticImageUrl;
			this.fallbackImageRes = fallbackImageRes;
			this.filterSize = filterSize;
		}

		@Nullable
		public Integer getFallbackImageRes() {
			return fallbackImageRes;
		}

		@Nullable
		public SelfieFilterSize getFilterSize() {
			return filterSize;
		}

		@NonNull
		public String getStaticImageUrl() {
			return staticImageUrl;
		}

		/**
		 * The handle has no public getter; this package-level accessor lets the enclosing class
		 * match loaded files against predefined filters.
		 */
		static String handleOf(SelfieFilter selfieFilter) {
			return selfieFilter.handle;
		}

		public boolean hasFallbackImageRes() {
			return fallbackImageRes != null;
		}

		static Integer fallbackImageResOf(SelfieFilter selfieFilter) {
			return selfieFilter.fallbackImageRes;
		}

		@NonNull
		public SelfieFilterType getType() {
			return type;
		}
	}

	@NonNull
	private SelfieFilter[] predefinedFilters = new SelfieFilter[0];
	@NonNull
	private SelfieFilter[] filters = new SelfieFilter[0];

	@Nullable
	private static SelfieFilterSize extractFilterSize(@NonNull FileListModelResponse.FileListModelPayload file) {
		if (file.containsKeyword(FileListModelResponse.FileListKeyword.SIZE_SMALL)) {
			return SelfieFilterSize.FILTER_SIZE_SMALL;
		}
		if (file.containsKeyword(FileListModelResponse.FileListKeyword.SIZE_MEDIUM)) {
			return SelfieFilterSize.FILTER_SIZE_MEDIUM;
		}
		if (file.containsKeyword(FileListModelResponse.FileListKeyword.SIZE_LARGE)) {
			return SelfieFilterSize.FILTER_SIZE_LARGE;
		}
		return null;
	}

	/**
	 * Determines the {@link SelfieFilterType} of the given {@link FileListModelResponse.FileListModelPayload}
	 * according to its value and keywords.
	 */
	@Nullable
	private static SelfieFilterType extractFilterType(@NonNull FileListModelResponse.FileListModelPayload file) {
		if (!file.containsKeyword(FileListModelResponse.FileListKeyword.SELFIE_FILTER)) {
			return null; // no selfie filter at all
		}

		// The URL is checked only for the static-image case; location types are accepted even when
		// the URL is empty.
		boolean urlValid = !TextUtils.isEmpty(file.getUrl());
		// LOCATION is tested before LOCATION_IMAGE, so a file carrying both keywords becomes
		// LOCATION_FILTER.
		if (file.containsKeyword(FileListModelResponse.FileListKeyword.SELFIE_FILTER_LOCATION)) {
			return SelfieFilterType.LOCATION_FILTER;
		} else if (file.containsKeyword(FileListModelResponse.FileListKeyword.SELFIE_FILTER_LOCATION_IMAGE)) {
			return SelfieFilterType.IMAGE_LOCATION_FILTER;
		} else {
			if (file.containsKeyword(FileListModelResponse.FileListKeyword.SELFIE_FILTER_STATIC) && urlValid) {
				return SelfieFilterType.IMAGE_FILTER;
			}
		}
		return null;
	}

	/**
	 * Takes the loaded data, extracts the data of the viable filters and
	 * combines those data with the pre-defined filters using the corresponding handles. Returns
	 * the resulting list of {@link SelfieFilter}.
	 */
	@NonNull
	private SelfieFilter[] extractFiltersFromData(@NonNull final FileListModelResponse.FileListModelPayload[] data) {
		// append the special "no filter" filter since every item is selected initially, meaning
		// no filter is to be applied
		List<SelfieFilter> updatedFilters = new ArrayList<>();
		updatedFilters.add(new SelfieFilter(SelfieFilterType.EMPTY_FILTER));
		for (final FileListModelResponse.FileListModelPayload loadedItems : data) {
			final SelfieFilterType filterType = extractFilterType(loadedItems);
			if (filterType == null) {
				L.i(this, "Could not determine type for loaded filter: " + loadedItems + ". Will not be shown as filter.");
			} else {
				final SelfieFilterSize filterSize = extractFilterSize(loadedItems) ;
				// Predefined filters are matched to the loaded file by handle. Only the first
				// match's fallback drawable is used. A file with no predefined counterpart keeps a
				// null fallback.
				SelfieFilter[] matchingPredefined = Util.filter(predefinedFilters, new Util.IFilter<SelfieFilter>() {
					@Override
					public boolean accept(SelfieFilter item) {
						return SelfieFilter.handleOf(item).equals(loadedItems.getHandle());
					}
				});
				Integer fallbackResId = null;
				if (matchingPredefined != null && Util.count(matchingPredefined) > 0) {
					fallbackResId = SelfieFilter.fallbackImageResOf(matchingPredefined[0]);
				}
				updatedFilters.add(new SelfieFilter(filterType,
					loadedItems.getHandle(),
					loadedItems.getUrl(),
					fallbackResId,
					filterSize));
			}
		}
		// creating array from list ensures consistency  with #filters array
		return updatedFilters.toArray(new SelfieFilter[0]);
	}

	@NonNull
	public SelfieFilter[] getFilters() {
		// result unused; called for its side effects on the files data
		Data.filesData().getData();
		return filters;
	}

	@Subscribe
	public void onFilesDataChanged(FilesDataChangedEvent event) {
		FileListModelResponse.FileListModelPayload[] loadedItems = Data.filesData().getData();
		// With no file data, filters keep their current value: the predefined list from setUp or
		// the last extracted list.
		if (loadedItems == null) {
			L.w(this, "No data available. Will stay with defaults.");
			return;
		}
		SelfieFilter[] updatedFilters = extractFiltersFromData(loadedItems);
		if (!Arrays.equals(filters, updatedFilters)) {
			// The field is replaced before the asynchronous event is posted, so listeners that
			// call getFilters see the new array.
			filters = updatedFilters;
			Bus.postAsync(new SelfieFilterDataChangedEvent());
		}
	}

	@Override
	public void onSetUpComplete() {
		// Runs without posting an event. If file data is already loaded, it replaces the
		// predefined list that setUp installed.
		FileListModelResponse.FileListModelPayload[] loadedItems = Data.filesData().getData();
		if (loadedItems != null) {
			filters = extractFiltersFromData(loadedItems);
		}
	}

	@Override
	public void setUp(@NonNull final Context context,
										@NonNull final Network network,
										@NonNull final ICouldMessagingClient cloudMessagingClient,
										@NonNull final ILocationsFactory locationsFactory,
										@NonNull final DataStorage dataStorage,
										@NonNull final IClubConfiguration clubConfig,
										@NonNull final IDataConfiguration dataConfig,
										@NonNull final IAppConfiguration appConfig) {
		super.setUp(context, network, cloudMessagingClient, locationsFactory, dataStorage, clubConfig, dataConfig, appConfig);

		// store potentially given pre-defined filters of the library client
		SelfieFilter[] inflatedFilters = clubConfig.getSelfieFilters();
		// When the club supplies filters, they serve both as the list shown before file data
		// arrives and as the lookup source for fallback drawables.
		if (inflatedFilters != null) {
			filters = inflatedFilters;
			predefinedFilters = inflatedFilters;
		}
		// Registration comes after predefinedFilters is set, so an incoming FilesDataChangedEvent
		// can already match handles.
		Bus.register(this);
	}
}
