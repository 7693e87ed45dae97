/*
 * Holds the key/value custom fields from the server, with a ten-minute validity time, lookup by
 * key and local appending. getValue scans the loaded array and returns the value of the first
 * field whose key matches. addCustomField appends to the held array without any network call.
 */
package de.galvovio.core.dataprovider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.dataprovider.events.CustomFieldsChangedEvent;
import de.galvovio.core.dataprovider.events.CustomFieldsLoadingChangedEvent;
import de.galvovio.core.network.IRequestCallback;
import de.galvovio.core.network.Network;
import de.galvovio.core.network.model.CustomField;

import java.util.Arrays;

public class CustomFieldsData extends AData<CustomField[]> {

  public static final String NETRADIO_LINK_KEY = "netradio_link";
  public static final String TICKET_TEASER_LINK_KEY = "ticket_teaser_link";
  public static final String HAMMER_JEOPARDY_LINK_KEY = "jeopardy_hammer_link";

  /**
   * 1000 ms × 60 × 10 = 600,000 ms, ten minutes.
   */
  private static final int VALIDITY_TIME_MS = 1000 * 60 * 10;

  @Override
  protected @NonNull Object createDataChangedEvent() {
    return new CustomFieldsChangedEvent();
  }

  @Override
  protected @NonNull Object createLoadingStateChangedEvent() {
    return new CustomFieldsLoadingChangedEvent();
  }

  @Override protected @Nullable Class<CustomField[]> getDataClass() {
    return CustomField[].class;
  }

  @Override protected void loadData(
      @NonNull Network network, @NonNull IRequestCallback<CustomField[]> callback) {

    network.fetchCustomFields(callback);
  }

  public @Nullable String getValue(String key) {
    final @Nullable CustomField[] data = getData();

    // Returns null when no data is loaded, when no key is given, or when no field matches.
    if (key == null || data == null) return null;
    for (CustomField field : data) {
      if (field.getKey().equals(key)) {
        return field.getValue();
      }
    }

    return null;
  }

  @Override
  protected long getValidityTimeMs() {
    return VALIDITY_TIME_MS;
  }

  public void addCustomField(CustomField customField) {
    // Java arrays have a fixed size, so a copy one element longer is made with the new field last.
    // For example, 3 fields become 4. No change event is sent here.
    CustomField[] localData = data;
    if (localData == null) {
      data = new CustomField[]{customField};
    } else {
      localData = Arrays.copyOf(localData, localData.length + 1);
      localData[localData.length - 1] = customField;
      data = localData;
    }
  }
}
