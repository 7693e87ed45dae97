/*
 * Keeps one data provider for each combination of tournament, season and club. Each provider is
 * created and set up on its first request and reused after that. The inner provider class stores
 * its three ids. It picks a club-specific fetch when a club id is present and a general fetch
 * otherwise. It tags its change and loading events with the same ids, so listeners can tell which
 * combination changed. New providers are set up with the context, network and configuration fields
 * the sub-module inherits, so those fields must be set before the first getData call for any key.
 */
package de.galvovio.core.dataprovider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.network.IRequestCallback;
import de.galvovio.core.network.Network;

import java.util.HashMap;

import kotlin.Triple;

public abstract class AbstractTournamentSeasonClubDataSubModule<T> extends BaseDataSubModule {

  /**
   * Cache keyed by all three ids. A null club id counts as its own key, so (3, 7, null) and (3, 7,
   * 5) get separate providers.
   */
  private @NonNull HashMap<Triple<Integer, Integer, Integer>,
      BaseTournamentSeasonClubData<T>> dataByClubId = new HashMap<>();

  public @NonNull AbstractTournamentSeasonClubDataSubModule<T>.BaseTournamentSeasonClubData<T> getData(
      int tournamentId, int seasonId) {

    // Passes a null club id, which selects the general fetch instead of the club-specific one.
    return getData(tournamentId, seasonId, null);
  }

  public @NonNull AbstractTournamentSeasonClubDataSubModule<T>.BaseTournamentSeasonClubData<T> getData(
      int tournamentId, int seasonId, @Nullable Integer clubId) {

    Triple<Integer, Integer, Integer> key = new Triple<>(tournamentId, seasonId, clubId);
    BaseTournamentSeasonClubData<T> data = dataByClubId.get(key);
    if (data == null) {
      // Only a newly created provider is set up; cached ones are returned as they are, so setUp
      // runs once per key.
      data = createData(tournamentId, seasonId, clubId);
      dataByClubId.put(key, data);
      data.setUp(
          applicationContext, network, cloudMessagingClient, locationsFactory, dataStorage,
          clubConfig, dataConfig, appConfig);
    }
    return data;
  }

  protected abstract @NonNull AbstractTournamentSeasonClubDataSubModule<T>.BaseTournamentSeasonClubData<T> createData(
      int tournamentId, int seasonId, @Nullable Integer clubId);

  public abstract class BaseTournamentSeasonClubData<DataType> extends AData<DataType> {

    private final int tournamentId;
    private final int seasonId;
    private final @Nullable Integer clubId;

    BaseTournamentSeasonClubData(int tournamentId, int seasonId, @Nullable Integer clubId) {
      this.tournamentId = tournamentId;
      this.seasonId = seasonId;
      this.clubId = clubId;
    }

    abstract void fetchData(
        @NonNull Network network, int tournamentId, int seasonId,
        @NonNull IRequestCallback<DataType> callback);

    abstract void fetchDataByClubId(
        @NonNull Network network, int tournamentId, int seasonId,
        int clubId, @NonNull IRequestCallback<DataType> callback);

    @Override protected final void loadData(@NonNull Network network,
        @NonNull IRequestCallback<DataType> callback) {
      // A non-null club id goes to the club-specific fetch and is unboxed to int there.
      if (clubId != null) {
        fetchDataByClubId(network, tournamentId, seasonId, clubId, callback);
      } else fetchData(network, tournamentId, seasonId, callback);
    }

    @Override protected final @NonNull BaseTournamentSeasonClubDataEvent createDataChangedEvent() {
      return createDataChangedEvent(tournamentId, seasonId, clubId);
    }

    protected abstract @NonNull BaseTournamentSeasonClubDataEvent createDataChangedEvent(
        int tournamentId, int seasonId, @Nullable Integer clubId);

    protected abstract @NonNull BaseTournamentSeasonClubDataEvent createLoadingStateChangedEvent(
        int tournamentId, int seasonId, @Nullable Integer clubId);

    @Override protected final @NonNull BaseTournamentSeasonClubDataEvent createLoadingStateChangedEvent() {
      return createLoadingStateChangedEvent(tournamentId, seasonId, clubId);
    }
  }

  /**
   * Carries the ids of the provider that raised the event, so a listener can ignore events for
   * other combinations.
   */
  protected static class BaseTournamentSeasonClubDataEvent {

    private final int tournamentId;
    private final int seasonId;
    private final @Nullable Integer clubId;

    BaseTournamentSeasonClubDataEvent(
        int tournamentId, int seasonId, @Nullable Integer clubId) {
      this.tournamentId = tournamentId;
      this.seasonId = seasonId;
      this.clubId = clubId;
    }

    public @Nullable Integer getClubId() {
      return clubId;
    }

    public int getSeasonId() {
      return seasonId;
    }

    public int getTournamentId() {
      return tournamentId;
    }
  }
}
