/*
 * Provides the paged activity stream plus a view of it filtered by item type. registerFilter
 * activates a type by restoring its saved on/off state from storage. toggleFilter flips a type,
 * saves the choice, tracks it and notifies listeners. The filtered array is built lazily and
 * cleared whenever new data arrives or a filter changes. New pages are merged with earlier ones by
 * item id and sorted newest first.
 */
package de.galvovio.core.dataprovider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.dataprovider.events.ActivitiesStreamChangedEvent;
import de.galvovio.core.dataprovider.events.ActivitiesStreamLoadingChangedEvent;
import de.galvovio.core.network.Network;
import de.galvovio.core.network.model.stream.StreamItemModel;
import de.galvovio.core.util.L;
import de.galvovio.core.util.Util;
import de.galvovio.core.util.tracking.EbAnalyticsTracking;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class ActivitiesStreamData extends APagingData<StreamItemModel> {

  /**
   * Cached result of getFilteredData; null means it is rebuilt on the next access.
   */
  private @Nullable StreamItemModel[] filteredStream;
  private final @NonNull List<StreamItemModel.StreamItemType> activeFilters = new ArrayList<>();

  ActivitiesStreamData() {
    super(StreamItemModel.class);
  }

  /**
   * Turning a filter on is always allowed. Turning one off is allowed only while more than one
   * filter is active, so the last active type cannot be switched off.
   */
  private boolean isValidToggle(boolean targetState) {
    return targetState || activeFilters.size() > 1;
  }

  private String makeFilterKey(StreamItemModel.StreamItemType itemType) {
    return "ActivitiesStream_filter_" + itemType;
  }

  @Override
  protected @NonNull Object createDataChangedEvent() {
    return new ActivitiesStreamChangedEvent();
  }

  @Override
  protected @NonNull Object createLoadingStateChangedEvent() {
    return new ActivitiesStreamLoadingChangedEvent();
  }

  @Override protected @Nullable Class<StreamItemModel[]> getDataArrayClass() {
    return StreamItemModel[].class;
  }

  public @Nullable StreamItemModel[] getFilteredData() {
    if (filteredStream == null) {
      filteredStream = Util.filter(getData(), new Util.IFilter<StreamItemModel>() {
        @Override public boolean accept(StreamItemModel toCheck) {
          return isFilterAllowed(toCheck.getType());
        }
      });
    }
    return filteredStream;
  }

  public boolean isFilterAllowed(StreamItemModel.StreamItemType type) {
    return activeFilters.contains(type);
  }

  @Override protected void onNewDataWasLoaded() {
    filteredStream = null;
  }

  public void registerFilter(StreamItemModel.StreamItemType type) {
    if (!activeFilters.contains(type)) {
      // A type with no stored value defaults to enabled.
      boolean allowed = dataStorage.loadBoolean(makeFilterKey(type), true);
      if (allowed) {
        activeFilters.add(type);
      }
    }
  }

  public void toggleFilter(StreamItemModel.StreamItemType type) {
    boolean filterAllowed = isFilterAllowed(type);
    boolean targetState = !filterAllowed;
    // A rejected toggle returns before tracking and storage, so nothing changes.
    if (!isValidToggle(targetState)) return;

    EbAnalyticsTracking.instance().trackHomeFilter(type.getTrackingString(),
        !filterAllowed ? "enabled" : "disabled");

    if (!filterAllowed) {
      activeFilters.add(type);
    } else {
      activeFilters.remove(type);
    }

    dataStorage.storeBoolean(makeFilterKey(type), targetState);

    // The cache is cleared before notifying, so listeners that call getFilteredData see the new
    // filter.
    filteredStream = null;
    notifyDataChanged();
  }

  @Override protected boolean isDataIntegrityOk(@NonNull StreamItemModel toCheck) {
    // A null type means the item's type was not recognized; such items are rejected.
    if (toCheck.getType() == null) {

      L.w(this, "*NOT* accepting item with not recognized type. " + toCheck.getId());

      return false;
    }

    return true;
  }

  @Override protected void loadData(@NonNull Network network, @Nullable StreamItemModel oldestItem,
      int itemsPerPage, int page, NetworkRequestListener callback) {
    network.fetchActivitiesStream(oldestItem, page, callback);
  }

  @Override protected @NonNull StreamItemModel[] mergeDataList(
      @NonNull StreamItemModel[] oldData, @NonNull StreamItemModel[] newData) {

    // Keyed by id, with new items put after old ones, so for a duplicate id the version from the
    // newer page wins.
    final Map<String, StreamItemModel> map = new HashMap<>();
    for (StreamItemModel model : oldData) {
      map.put(model.getId(), model);
    }
    for (StreamItemModel model : newData) {
      map.put(model.getId(), model);
    }

    StreamItemModel[] merged = map.values().toArray(new StreamItemModel[0]);
    Arrays.sort(merged, new Comparator<StreamItemModel>() {
      @Override public int compare(StreamItemModel o1, StreamItemModel o2) {
        DateTime publishedAt1 = o1.getPublishedAt();
        DateTime publishedAt2 = o2.getPublishedAt();

        // Items without a publish date sort first. Dated items sort newest first, so an item
        // published later comes before an earlier one.
        if (publishedAt1 == null && publishedAt2 == null) return 0;
        if (publishedAt1 == null) return -1;
        if (publishedAt2 == null) return 1;
        if (publishedAt1.isAfter(publishedAt2)) return -1;
        if (publishedAt1.isBefore(publishedAt2)) return 1;
        return 0;
      }
    });

    return merged;
  }
}
