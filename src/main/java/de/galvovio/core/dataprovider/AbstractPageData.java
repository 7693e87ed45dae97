/*
 * Base for providers that fetch one page's data, found by a handle from the club configuration,
 * and parse it as PagesResponse.Data. The data class and the loading step are final here, so
 * subclasses supply only the handle and the change event. setUp must run before loadData, because
 * setUp fills in the handle after the base setup.
 */
package de.galvovio.core.dataprovider;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.IClubConfiguration;
import de.galvovio.core.configuration.IAppConfiguration;
import de.galvovio.core.dataprovider.events.PageDataChangedEvent;
import de.galvovio.core.dataprovider.internal.DataStorage;
import de.galvovio.core.dataprovider.internal.location.ILocationsFactory;
import de.galvovio.core.network.IRequestCallback;
import de.galvovio.core.network.Network;
import de.galvovio.core.network.gcm.ICouldMessagingClient;
import de.galvovio.core.network.model.PagesResponse;
import de.galvovio.core.util.L;

public abstract class AbstractPageData<DataChangedEvent extends PageDataChangedEvent> extends AData<PagesResponse.Data> {

  /**
   * Null until setUp runs, or when getHandle finds no handle for this club.
   */
  private @Nullable String handle;

  @Override protected final @NonNull Class<PagesResponse.Data> getDataClass() {
    return PagesResponse.Data.class;
  }

  @Override protected final void loadData(
      @NonNull Network network, @NonNull IRequestCallback<PagesResponse.Data> callback) {

    // A missing handle ends the load with only a log entry; the callback is not called.
    if (handle != null) {
      network.fetchSinglePageData(callback, handle);
    } else L.e("no handle specified, breaking fetching page data");
  }

  @Override
  protected abstract @NonNull DataChangedEvent createDataChangedEvent();

  protected abstract @Nullable String getHandle(@NonNull IClubConfiguration config);

  @Override public final void setUp(@NonNull Context applicationContext,
      @NonNull Network networkClient,
      @NonNull ICouldMessagingClient gcmClient,
      @NonNull ILocationsFactory locationFactory,
      @NonNull DataStorage dataStorage,
      @NonNull IClubConfiguration clubConfig,
      @NonNull IDataConfiguration dataConfig,
      @NonNull IAppConfiguration appConfig) {

    super.setUp(applicationContext, networkClient, gcmClient, locationFactory, dataStorage, clubConfig,
        dataConfig, appConfig);

    handle = getHandle(clubConfig);
  }
}
