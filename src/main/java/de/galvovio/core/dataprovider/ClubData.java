/*
 * Provides full information about the app's own club and answers lookups for other clubs. setUp
 * fills a fallback record with the app club id and the configured stadium coordinates. loadData
 * fetches by that id, and getData returns the fallback until real data exists. getInfoById answers
 * the own club from getData, other clubs from an in-memory cache filled by earlier fetches, and
 * fetches any club not yet cached. The validity time reported is one hour.
 */
package de.galvovio.core.dataprovider;

import android.content.Context;
import android.location.Location;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.IClubConfiguration;
import de.galvovio.core.configuration.IAppConfiguration;
import de.galvovio.core.dataprovider.events.ClubDataChangedEvent;
import de.galvovio.core.dataprovider.events.ClubDataLoadingChangedEvent;
import de.galvovio.core.dataprovider.internal.DataStorage;
import de.galvovio.core.dataprovider.internal.location.ILocationsFactory;
import de.galvovio.core.network.IRequestCallback;
import de.galvovio.core.network.Network;
import de.galvovio.core.network.gcm.ICouldMessagingClient;
import de.galvovio.core.network.model.FullClubInfo;

public class ClubData extends AData<FullClubInfo> {

  /**
   * 1000 ms × 60 × 60 = 3,600,000 ms, one hour.
   */
  private static final int VALIDITY_TIME_MS = 1000 * 60 * 60;

  /**
   * Info for other clubs, keyed by club id. Entries are added on each successful fetch and never
   * removed in this class.
   */
  private final @NonNull SparseArray<FullClubInfo> clubData = new SparseArray<>();
  /**
   * getData returns this until club data is loaded. Its id is also the one loadData requests.
   */
  private final FullClubInfo fallbackData = new FullClubInfo();

  private void fillInFallbackData(IClubConfiguration config) {
    fallbackData.setId(network.getAppClubId());
    fallbackData.setName("");
    FullClubInfo.Address address = new FullClubInfo.Address();
    address.setLat(config.getAppClubStadiumLatitude());
    address.setLng(config.getAppClubStadiumLongitude());
    fallbackData.setAddress(address);

    FullClubInfo.Stadium stadium = new FullClubInfo.Stadium();
    stadium.setName("");
    stadium.setAddress(address);
    fallbackData.setStadium(stadium);
  }

  @Override
  protected @NonNull Object createDataChangedEvent() {
    return new ClubDataChangedEvent();
  }

  @Override
  protected @NonNull Object createLoadingStateChangedEvent() {
    return new ClubDataLoadingChangedEvent();
  }

  @Override protected @Nullable Class<FullClubInfo> getDataClass() {
    return FullClubInfo.class;
  }

  public void getInfoById(final int clubId, @NonNull final IRequestCallback<FullClubInfo> callback) {
    // Before loading, getData returns the fallback, whose id is the app club id, so a request for
    // the own club needs no network call.
    if (clubId == getData().getId()) {
      callback.onResponse(getData());
      return;
    }
    FullClubInfo cachedInfo = clubData.get(clubId);
    if (cachedInfo != null) {
      callback.onResponse(cachedInfo);
      return;
    }
    network.fetchFullClubInfo(clubId, new IRequestCallback<FullClubInfo>() {
      @Override public void onResponse(@NonNull FullClubInfo response) {
        clubData.put(clubId, response);
        callback.onResponse(response);
      }

      // Failures are not cached, so a later call for the same club tries the network again.
      @Override public void onFailure(Throwable exception) {
        callback.onFailure(exception);
      }
    });
  }

  @NonNull Location getStadiumLocation() {
    FullClubInfo data = getData();
    Location stadiumLoc = new Location("Stadium");
    // Starts from the configured coordinates and replaces them only when the loaded stadium
    // address has both latitude and longitude.
    stadiumLoc.setLatitude(fallbackData.getAddress().getLat());
    stadiumLoc.setLongitude(fallbackData.getAddress().getLng());
    if (data.getStadium() != null && data.getStadium().getAddress() != null) {
      FullClubInfo.Address address = data.getStadium().getAddress();
      if (address.getLat() != null && address.getLng() != null) {
        stadiumLoc.setLatitude(address.getLat());
        stadiumLoc.setLongitude(address.getLng());
      }
    }
    return stadiumLoc;
  }

  @Override protected void loadData(
      @NonNull Network network, @NonNull IRequestCallback<FullClubInfo> callback) {
    // The id comes from the fallback filled in setUp, so loading relies on setUp having run.
    network.fetchFullClubInfo(fallbackData.getId(), callback);
  }

  @Override public void setUp(@NonNull final Context applicationContext,
      @NonNull final Network networkClient,
      @NonNull final ICouldMessagingClient gcmClient,
      @NonNull final ILocationsFactory locationFactory,
      @NonNull final DataStorage dataStorage,
      @NonNull final IClubConfiguration clubConfig,
      @NonNull final IDataConfiguration dataConfig,
      @NonNull final IAppConfiguration appConfig) {

    super.setUp(applicationContext, networkClient, gcmClient, locationFactory, dataStorage, clubConfig,
        dataConfig, appConfig);

    fillInFallbackData(clubConfig);
  }

  @Override
  protected long getValidityTimeMs() {
    return VALIDITY_TIME_MS;
  }

  @Override public @NonNull FullClubInfo getData() {
    FullClubInfo data = super.getData();
    return data == null ? fallbackData : data;
  }
}
