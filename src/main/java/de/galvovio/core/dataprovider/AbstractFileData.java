/*
 * Base for providers that load one image-file record, found by a handle read from the club
 * configuration. setUp runs the base setup and then asks the subclass for the handle. loadData
 * sends the network request only if setUp has run and produced a non-null handle. Otherwise it
 * logs an error and sends nothing.
 */
package de.galvovio.core.dataprovider;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.IClubConfiguration;
import de.galvovio.core.configuration.IAppConfiguration;
import de.galvovio.core.dataprovider.events.FileDataChangeEvent;
import de.galvovio.core.dataprovider.internal.DataStorage;
import de.galvovio.core.dataprovider.internal.location.ILocationsFactory;
import de.galvovio.core.network.IRequestCallback;
import de.galvovio.core.network.Network;
import de.galvovio.core.network.gcm.ICouldMessagingClient;
import de.galvovio.core.network.model.ImageFile;
import de.galvovio.core.util.L;

public abstract class AbstractFileData<DataChangedEvent extends FileDataChangeEvent> extends AData<ImageFile> {

  /**
   * Set once in setUp from getHandle. It stays null before that, or when the configuration yields
   * no handle.
   */
  private @Nullable String handle;

  @Override
  protected abstract @NonNull Object createDataChangedEvent();

  protected abstract @Nullable String getHandle(@NonNull IClubConfiguration config);

  @Override protected void loadData(
      @NonNull Network network, @NonNull IRequestCallback<ImageFile> callback) {

    // Without a handle this method never calls the callback, so whoever waits on it gets neither a
    // response nor a failure.
    if (handle != null) {
      network.getFileImageData(callback, handle);
    } else L.e("no handle specified, breaking fetching page data");
  }

  @Override public final void setUp(@NonNull final Context applicationContext,
      @NonNull final Network networkClient,
      @NonNull final ICouldMessagingClient gcmClient,
      @NonNull final ILocationsFactory locationFactory,
      @NonNull final DataStorage dataStorage,
      @NonNull final IClubConfiguration clubConfig,
      @NonNull final IDataConfiguration dataConfig,
      @NonNull final IAppConfiguration appConfig) {

    super.setUp(applicationContext, networkClient, gcmClient, locationFactory, dataStorage, clubConfig,
        dataConfig, appConfig);

    handle = getHandle(clubConfig);
  }

  @Override @Nullable public ImageFile getData() {
    return super.getData();
  }
}
