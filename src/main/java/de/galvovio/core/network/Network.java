/*
 * Turns each backend endpoint of a club platform into an asynchronous request whose outcome
 * reaches a caller-supplied callback, either as data or as a Throwable. The constructor builds one
 * Retrofit endpoint service from the network and club configurations. It also caches the club id
 * and the social stream handle, which most requests then send along. Each public method enqueues
 * one call and unwraps the response body, treating a missing body as failure; many simple
 * endpoints share this through DefaultNetworkFetch, which also rejects a missing data payload.
 * Page-numbered lists take their page number and size from computePaging, while time-based streams
 * send the publish time of a start item, or the current time, as an upper bound.
 */
package de.galvovio.core.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.IClubConfiguration;
import de.galvovio.core.dataprovider.Data;
import de.galvovio.core.network.internal.ApiFactory;
import de.galvovio.core.network.internal.IClubplatformEndpoints;
import de.galvovio.core.network.model.CurrentSeasonsResponse;
import de.galvovio.core.network.model.CustomField;
import de.galvovio.core.network.model.CustomFields;
import de.galvovio.core.network.model.Division;
import de.galvovio.core.network.model.FairnessResponse;
import de.galvovio.core.network.model.FairnessTeam;
import de.galvovio.core.network.model.FileListModelResponse;
import de.galvovio.core.network.model.FullClubInfo;
import de.galvovio.core.network.model.FullClubInfoResponse;
import de.galvovio.core.network.model.GoalGetterPlayer;
import de.galvovio.core.network.model.GoalGettersResponse;
import de.galvovio.core.network.model.ImageFile;
import de.galvovio.core.network.model.ImprintResponse;
import de.galvovio.core.network.model.Match;
import de.galvovio.core.network.model.MatchDayMatches;
import de.galvovio.core.network.model.MatchFactsResponse;
import de.galvovio.core.network.model.PageResponse;
import de.galvovio.core.network.model.PagesResponse;
import de.galvovio.core.network.model.PlacesResponse;
import de.galvovio.core.network.model.PlayerDetailSinglePageResponse;
import de.galvovio.core.network.model.PlayerPageDetails;
import de.galvovio.core.network.model.PlayersPagesResponse;
import de.galvovio.core.network.model.Round;
import de.galvovio.core.network.model.ScorerPlayer;
import de.galvovio.core.network.model.ScorersResponse;
import de.galvovio.core.network.model.Season;
import de.galvovio.core.network.model.SeasonMatchesResponse;
import de.galvovio.core.network.model.SeasonResponse;
import de.galvovio.core.network.model.SplashScreenResponse;
import de.galvovio.core.network.model.SquadResponse;
import de.galvovio.core.network.model.StatsTeam;
import de.galvovio.core.network.model.TeamStatsResponse;
import de.galvovio.core.network.model.Tournament;
import de.galvovio.core.network.model.TournamentRounds;
import de.galvovio.core.network.model.TournamentSchedule;
import de.galvovio.core.network.model.TournamentScheduleResponse;
import de.galvovio.core.network.model.TournamentStandingsResponse;
import de.galvovio.core.network.model.Video;
import de.galvovio.core.network.model.VideoResponse;
import de.galvovio.core.network.model.events.MatchEventsResponse;
import de.galvovio.core.network.model.gcm.PushRegistrationBody;
import de.galvovio.core.network.model.news.NewsItemModel;
import de.galvovio.core.network.model.news.NewsResponse;
import de.galvovio.core.network.model.news.SingleNewsResponse;
import de.galvovio.core.network.model.news.WhitelistedCategoriesResponse;
import de.galvovio.core.network.model.news.WhitelistedCategory;
import de.galvovio.core.network.model.polls.PollSource;
import de.galvovio.core.network.model.polls.PollsResponse;
import de.galvovio.core.network.model.polls.VoteRequest;
import de.galvovio.core.network.model.polls.VoteResponse;
import de.galvovio.core.network.model.stream.GalleryStreamResponse;
import de.galvovio.core.network.model.stream.StreamItemGallerySource;
import de.galvovio.core.network.model.stream.StreamItemModel;
import de.galvovio.core.network.model.stream.StreamItemVideoSource;
import de.galvovio.core.network.model.stream.StreamResponse;
import de.galvovio.core.network.model.stream.VideoStreamResponse;
import de.galvovio.core.util.L;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractDateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Simple, somewhat generified network class. Status callbacks only do success/failure.
 */
public class Network {
    /**
     * Season handle sent instead of a concrete season; the standings request and both squad
     * lookups that start from the current seasons pass it.
     */
    private static final String CURRENT_SEASON = "current_season";
    /**
     * Supplies the locale sent with push registrations, and is also handed to ApiFactory when the
     * service is built.
     */
    @NonNull private final INetworkConfiguration networkConfiguration;
    /**
     * Read at call time by the current-season requests for the club id and by registerForPushes
     * for default push tags; also passed to ApiFactory.
     */
    @NonNull private final IClubConfiguration clubConfiguration;
    /**
     * Retrofit implementation of the endpoint interface, created once in the constructor; every
     * request in this class is built from it.
     */
    private final IClubplatformEndpoints service;
    /**
     * Club id read once at construction and sent with most club-scoped requests; a later value
     * from the configuration does not reach this copy.
     */
    private final Integer appClubId;
    /**
     * Handle used by the social stream overload that takes no handle of its own.
     */
    private final String socialStreamHandle;

    /**
     * Builds the endpoint service and reads the club id and social stream handle once, so the
     * instance keeps these values for its whole life.
     */
    public Network(@NonNull INetworkConfiguration networkConfiguration,
            @NonNull IClubConfiguration clubConfiguration) {
        this.networkConfiguration = networkConfiguration;
        this.clubConfiguration = clubConfiguration;
        this.service = ApiFactory.createService(networkConfiguration, clubConfiguration, IClubplatformEndpoints.class);
        this.appClubId = clubConfiguration.getAppClubId();
        this.socialStreamHandle = clubConfiguration.getSocialStreamStreamHandle();
    }

    /**
     * AT LEAST the given number of articles. (It makes sure that last page is fully filled).
     * @param n number of articles
     * @param articlesPerPage number of articles to request per call to the articles end point
     * @param callback to call when articles are received
     */
    public void fetchNews(int n, int articlesPerPage, @NonNull final IPageableListRequestCallback<StreamItemModel[]> callback) {
        // computePaging returns {page number, page size}, and the size may exceed articlesPerPage
        // so that index n never falls on the last slot of a page; with n = 19 and 10 per page the
        // result is page 2 of size 11.
        final int[] pagingData = computePaging(n, articlesPerPage);
        final int currentPageToLoad = pagingData[0];
        final int numItemsToRequest = pagingData[1];

        // Zero-based index of the first item on the requested page, reported back to the callback
        // so it can place the items; page 2 of size 11 starts at index 11.
        final int requestStartIndex = (currentPageToLoad - 1) * numItemsToRequest;

        // CustomResponseCallback only logs, so its onResponse runs first and the body is handled
        // here; onFailure is overridden without super, so transport failures are not logged by it.
        service.getNews(appClubId, currentPageToLoad, numItemsToRequest).enqueue(new CustomResponseCallback<NewsResponse>() {
            @Override
            public void onFailure(@NonNull Call<NewsResponse> call, @NonNull Throwable t) {
                callback.onFailure(requestStartIndex, numItemsToRequest, t);
            }

            @Override
            public void onResponse(@NonNull Call<NewsResponse> call, @NonNull Response<NewsResponse> response) {
                super.onResponse(call, response);

                NewsResponse body = response.body();
                // Retrofit leaves body() null for responses without a successful status, so this
                // branch covers server errors as well as empty replies.
                if (body == null) {
                    L.wOnce(this, "Got an empty news response. Malformed input parameters? Wrong token?");
                    callback.onFailure(requestStartIndex, numItemsToRequest, new RuntimeException("Malformed?"));
                } else {
                    NewsItemModel[] newsItemModels = body.getData();
                    // Unlike the stream requests, a body without a data array is a failure here
                    // rather than an empty page.
                    if (newsItemModels == null) {
                        callback.onFailure(requestStartIndex, numItemsToRequest, new Throwable("No News Payload received."));
                    } else {
                        // Wraps each news item as a NEWS stream item so news and other stream
                        // content share one list type.
                        StreamItemModel[] streamItemModels = getStreamItemModelsFromResponse(newsItemModels);
                        callback.onResponse(streamItemModels, requestStartIndex, numItemsToRequest);
                    }
                }
            }
        });
    }
    /**
     * Same paging and response handling as fetchNews, with the category ids added to the request;
     * note that the ids come after the callback in the parameter list.
     */
    public void fetchNewsByCategoryIds(int n, int articlesPerPage, @NonNull final IPageableListRequestCallback<StreamItemModel[]> callback, Integer[] categoryIds) {
        final int[] pagingData = computePaging(n, articlesPerPage);
        final int currentPageToLoad = pagingData[0];
        final int numItemsToRequest = pagingData[1];

        final int requestStartIndex = (currentPageToLoad - 1) * numItemsToRequest;

        service.getNewsByCategories(appClubId, currentPageToLoad, numItemsToRequest, categoryIds).enqueue(new CustomResponseCallback<NewsResponse>() {
            @Override
            public void onFailure(@NonNull Call<NewsResponse> call, @NonNull Throwable t) {
                callback.onFailure(requestStartIndex, numItemsToRequest, t);
            }

            @Override
            public void onResponse(@NonNull Call<NewsResponse> call, @NonNull Response<NewsResponse> response) {
                super.onResponse(call, response);

                NewsResponse body = response.body();
                if (body == null) {
                    L.wOnce(this, "Got an empty news response. Malformed input parameters? Wrong token?");
                    callback.onFailure(requestStartIndex, numItemsToRequest, new RuntimeException("Malformed?"));
                } else {
                    NewsItemModel[] newsItemModels = body.getData();
                    if (newsItemModels == null) {
                        callback.onFailure(requestStartIndex, numItemsToRequest, new Throwable("No News Payload received."));
                    } else {
                        StreamItemModel[] streamItemModels = getStreamItemModelsFromResponse(newsItemModels);
                        callback.onResponse(streamItemModels, requestStartIndex, numItemsToRequest);
                    }
                }
            }
        });
    }

    /**
     * Returns the id captured at construction, the same one sent with the club-scoped requests
     * here.
     */
    public Integer getAppClubId() {
        return appClubId;
    }

    /**
     * Uses a plain Callback, so nothing is logged by CustomResponseCallback; a body with null data
     * is passed on as a null success rather than a failure.
     */
    public void fetchSingleNews(String newsId, IRequestCallback<NewsItemModel> newsItemModelIRequestCallback) {
        service.getSingleNews(appClubId, newsId).enqueue(new Callback<SingleNewsResponse>() {
            @Override
            public void onResponse(@NonNull Call<SingleNewsResponse> call, @NonNull Response<SingleNewsResponse> response) {
                SingleNewsResponse body = response.body();

                if (body == null) {
                    L.wOnce(this, "Got an empty response of a single news item. Malformed input parameters? Wrong token?");
                    newsItemModelIRequestCallback.onFailure(new RuntimeException("Malformed?"));
                } else {
                    NewsItemModel data = body.getData();
                    newsItemModelIRequestCallback.onResponse(data);
                }
            }

            @Override
            public void onFailure(@NonNull Call<SingleNewsResponse> call, @NonNull Throwable t) {
                newsItemModelIRequestCallback.onFailure(t);
            }
        });
    }

    /**
     * Loads the activities published before the given item, or before now if there is none.
     * @param startItem item whose publish time is the upper bound, may be null
     * @param pageSize item count per page
     * @param callback callback to call when items are received
     */
    public void fetchActivitiesStream(@Nullable final StreamItemModel startItem, final int pageSize,
                                      @NonNull final IExpandableListRequestCallback<StreamItemModel, StreamItemModel[]> callback) {
        // The publish time of the start item is the upper bound for the next page; with no start
        // item, or one without a publish time, the current time is used, so the first call asks
        // for the newest items.
        AbstractDateTime timeStampBefore = startItem != null && startItem.getPublishedAt() != null ?
                startItem.getPublishedAt() : DateTime.now();

        final int numElementsToRequest = pageSize;
        // Joda's toString gives the ISO-8601 form of the instant, which is what the endpoint
        // receives as text.
        final String newsItemModelsBefore = timeStampBefore.toString();

        service.getActivitiesStream(appClubId, newsItemModelsBefore, numElementsToRequest).enqueue(new Callback<StreamResponse>() {
            @Override
            public void onResponse(@NonNull Call<StreamResponse> call, @NonNull Response<StreamResponse> response) {

                StreamResponse body = response.body();
                if (body == null) {
                    L.wOnce(this, "Got an empty news response. Malformed input parameters? Wrong token?");
                    // The callback gets back the same start item and page size it asked with, on
                    // failure and on success, so it can match the result to its request.
                    callback.onFailure(startItem, numElementsToRequest, new RuntimeException("Malformed?"));
                } else {
                    StreamItemModel[] streamItemModels = body.data;
                    if (streamItemModels == null) {
                        // A missing data array is delivered as an empty success, not as a failure.
                        streamItemModels = new StreamItemModel[0];
                    }

                    callback.onResponse(streamItemModels, startItem, numElementsToRequest);
                }
            }

            @Override
            public void onFailure(@NonNull Call<StreamResponse> call, @NonNull Throwable t) {
                callback.onFailure(startItem, numElementsToRequest, t);
            }
        });
    }

    /**
     * Single-id form of the prioritised lookup below.
     */
    public void fetchSquadForTournament(int tournamentId, @NonNull final IRequestCallback<SquadResponse> callback) {
        fetchSquadForTournament(new int[] { tournamentId }, callback);
    }

    /**
     * Looks for the first valid squad in tournaments. First parameter has the highest priority, the
     * second parameter comes if team with the first id was not found.
     * @param tournamentIds  tournament ids by priority (first id has highest priority)
     * @param callback squad or an exception if no tournament was found
     */
    public void fetchSquadForTournament(final int[] tournamentIds, final @NonNull IRequestCallback<SquadResponse> callback) {
        // First fetches the club's current seasons, then picks a team id from them and chains into
        // fetchSquad, so the callback receives the result of the second request.
        service.getCurrentSeasons(clubConfiguration.getAppClubId()).enqueue(new Callback<CurrentSeasonsResponse>() {
            @Override
            public void onResponse(@NonNull Call<CurrentSeasonsResponse> call, @NonNull Response<CurrentSeasonsResponse> response) {
                L.d("Current seasons on onResponse " + response.body());
                CurrentSeasonsResponse body = response.body();
                if (body != null) {

                    // get the first available tournament
                    for (int tournamentId : tournamentIds) {
                        // Ids are tried in array order, and a tournament counts only when the
                        // seasons response marks it available and also names a team for it; with
                        // ids {5, 7}, where 5 has no team, the squad for 7 is loaded.
                        Integer teamIdForTournament = body.getTeamIdForTournament(tournamentId);
                        if (body.isTournamentAvailable(tournamentId) && teamIdForTournament != null) {
                            fetchSquad(teamIdForTournament, tournamentId, CURRENT_SEASON, callback);
                            // Returning here stops the search, so fetchSquad is started at most
                            // once and the failure below is skipped.
                            return;
                        }
                    }

                    // Reached when no id qualifies, including an empty array; the message lists
                    // all ids that were tried.
                    callback.onFailure(new RuntimeException("No squad for tournament found: " + Arrays.toString(tournamentIds)));
                } else {
                    callback.onFailure(new RuntimeException("Malformed response?"));
                }
            }

            @Override
            public void onFailure(@NonNull Call<CurrentSeasonsResponse> call, @NonNull Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    /**
     * Standings are always requested for the current-season handle; DefaultNetworkFetch delivers
     * the data payload, or a failure when body or data is missing.
     */
    public void fetchStandingsForCurrentSeason(int tournamentId, @NonNull final IRequestCallback<TournamentStandingsResponse.TournamentStandingsModel> callback) {
        new DefaultNetworkFetch<TournamentStandingsResponse.TournamentStandingsModel, TournamentStandingsResponse>() {
            @Override
            Call<TournamentStandingsResponse> fetch() {
                return service.getStandings(tournamentId, CURRENT_SEASON);
            }
        }.execute(callback);
    }

    /**
     * @param teamId team id
     * @param tournamentId tournament id
     * @param season season handle
     * @param callback squad or exception if team or squad does not exist
     */
    public void fetchSquad(int teamId, int tournamentId, @NonNull String season, final @NonNull IRequestCallback<SquadResponse> callback) {
        // The squad response is delivered whole; only a missing body is a failure, whatever the
        // response's own fields hold.
        service.getSquad(tournamentId, season, teamId
        ).enqueue(new Callback<SquadResponse>() {
            @Override
            public void onResponse(@NonNull Call<SquadResponse> call, @NonNull Response<SquadResponse> response) {
                SquadResponse body = response.body();
                if (body != null) {
                    callback.onResponse(body);
                } else {
                    callback.onFailure(new RuntimeException("Malformed response?"));
                }
            }

            @Override
            public void onFailure(@NonNull Call<SquadResponse> call, @NonNull Throwable t) {
                // Transport failures are logged with their message before the callback is told.
                L.w("SquadResponse on onFailure" + t.getLocalizedMessage());
                callback.onFailure(t);
            }
        });
    }

    /**
     * @param callback squad or exception if team or squad does not exist
     * @see #fetchCurrentSeasons(IRequestCallback)
     * @see #fetchSquad(int, int, String, IRequestCallback)
     */
    @Deprecated
    public void fetchCurrentSeasonAndSquad(final @NonNull IRequestCallback<SquadResponse> callback) {
        // Looks up the club's premier-league team from the current seasons, then loads its squad
        // for the tournament found in the shared match-day data.
        service.getCurrentSeasons(clubConfiguration.getAppClubId()).enqueue(new Callback<CurrentSeasonsResponse>() {
            @Override
            public void onResponse(@NonNull Call<CurrentSeasonsResponse> call, @NonNull Response<CurrentSeasonsResponse> response) {
                CurrentSeasonsResponse body = response.body();
                // Fails, with the whole Retrofit response in the message, when the body or the
                // team id is missing.
                if (body != null && body.getTeamIdForPremiereLeague() != null) {
                    Integer teamIdForPremiereLeague = body.getTeamIdForPremiereLeague();

                    if (teamIdForPremiereLeague == null) {
                        callback.onFailure(new RuntimeException("Did *not* get team id, can not load squad."));
                    } else {
                        L.d("Current seasons on onResponse " + response.body());

                        // falls back to tournament 34 if the match day has no tournament
                        Tournament tournament = Data.matchDayData().getTournament();
                        // The tournament is read from the shared match-day data when the seasons
                        // response arrives, not when this method was called.
                        int tournamentIdOnMatchday = tournament != null && tournament.getId() != 0 ? tournament.getId() : 34;

                        fetchSquad(teamIdForPremiereLeague, tournamentIdOnMatchday, CURRENT_SEASON, callback);
                    }
                } else {
                    L.w("Current seasons on onFailure " + response.body());
                    callback.onFailure(new RuntimeException("No team id for the premier league. Malformed? " + response));
                }
            }

            @Override
            public void onFailure(@NonNull Call<CurrentSeasonsResponse> call, @NonNull Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    /**
     * Delivers the whole seasons response without checking its contents; the squad lookups above
     * use the same endpoint.
     */
    public void fetchCurrentSeasons(final @NonNull IRequestCallback<CurrentSeasonsResponse> callback) {
        service.getCurrentSeasons(clubConfiguration.getAppClubId()).enqueue(new Callback<CurrentSeasonsResponse>() {
            @Override
            public void onResponse(
                @NonNull Call<CurrentSeasonsResponse> call, @NonNull Response<CurrentSeasonsResponse> response) {
                CurrentSeasonsResponse body = response.body();

                if (body != null) {
                    callback.onResponse(body);
                } else {
                    callback.onFailure(new RuntimeException("No response. Malformed? " + response));
                }
            }

            @Override
            public void onFailure(@NonNull Call<CurrentSeasonsResponse> call, @NonNull Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    /**
     * Events are requested per match and tournament; a body without an event array yields an empty
     * array as success.
     */
    public void fetchMatchEvents(Integer matchId, Integer tournamentId, final @NonNull IRequestCallback<MatchEventsResponse.MatchEvent[]> callback) {
        service.getMatchEvents(matchId, tournamentId).enqueue(new Callback<MatchEventsResponse>() {
            @Override
            public void onResponse(@NonNull Call<MatchEventsResponse> call, @NonNull Response<MatchEventsResponse> response) {
                MatchEventsResponse body = response.body();

                if (body == null) {
                    L.wOnce(this, "Got an empty news response. Malformed input parameters? Wrong token?");
                    callback.onFailure(new RuntimeException("Malformed?"));
                } else {
                    MatchEventsResponse.MatchEvent[] matchEvents = body.getData();
                    if (matchEvents == null) {
                        matchEvents = new MatchEventsResponse.MatchEvent[0];
                    }
                    callback.onResponse(matchEvents);
                }
            }

            @Override
            public void onFailure(@NonNull Call<MatchEventsResponse> call, @NonNull Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    /**
     * Sends the club id along with the match id; unlike the events request, a missing data object
     * here is a failure.
     */
    public void fetchMatchFacts(int matchId, @NonNull final IRequestCallback<MatchFactsResponse.MatchFacts> callback) {
        service.getMatchFacts(matchId, appClubId).enqueue(new Callback<MatchFactsResponse>() {
            @Override
            public void onResponse(@NonNull Call<MatchFactsResponse> call, @NonNull Response<MatchFactsResponse> response) {
                MatchFactsResponse matchFactsResponse = response.body();
                if (matchFactsResponse == null || matchFactsResponse.getData() == null) {
                    L.wOnce(this, "Got an empty match facts response. Malformed input parameters? Wrong token?");
                    callback.onFailure(new RuntimeException("Malformed?"));
                } else {
                    callback.onResponse(matchFactsResponse.getData());
                }
            }

            @Override
            public void onFailure(@NonNull Call<MatchFactsResponse> call, @NonNull Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    /**
     * The thin DefaultNetworkFetch wrappers from here on each supply only the call to enqueue, and
     * the base class turns a missing body or data payload into a failure.
     */
    public void fetchFairness(int tournamentId, int seasonId, final @NonNull IRequestCallback<FairnessTeam[]> callback) {
        new DefaultNetworkFetch<FairnessTeam[], FairnessResponse>() {
            @Override
            Call<FairnessResponse> fetch() {
                return service.getFairness(tournamentId, seasonId);
            }
        }.execute(callback);
    }
    /**
     * Scorers for a whole tournament season; the ByClub variant adds a club id to the same query.
     */
    public void fetchScorers(int tournamentId, int seasonId, final @NonNull IRequestCallback<ScorerPlayer[]> callback) {
        new DefaultNetworkFetch<ScorerPlayer[], ScorersResponse>() {
            @Override
            Call<ScorersResponse> fetch() {
                return service.getScorers(tournamentId, seasonId);
            }
        }.execute(callback);
    }
    public void fetchScorersByClub(int tournamentId, int seasonId, int clubId, final @NonNull IRequestCallback<ScorerPlayer[]> callback) {
        new DefaultNetworkFetch<ScorerPlayer[], ScorersResponse>() {
            @Override
            Call<ScorersResponse> fetch() {
                return service.getScorersByClub(tournamentId, seasonId, clubId);
            }
        }.execute(callback);
    }


    /**
     * Goal getters use their own response type but the same tournament, season and optional club
     * parameters as the scorers.
     */
    public void fetchGoalGetters(int tournamentId, int seasonId, final @NonNull IRequestCallback<GoalGetterPlayer[]> callback) {
        new DefaultNetworkFetch<GoalGetterPlayer[], GoalGettersResponse>() {
            @Override
            Call<GoalGettersResponse> fetch() {
                return service.getGoalGetters(tournamentId, seasonId);
            }
        }.execute(callback);
    }
    public void fetchGoalGettersByClub(int tournamentId, int seasonId, int clubId, final @NonNull IRequestCallback<GoalGetterPlayer[]> callback) {
        new DefaultNetworkFetch<GoalGetterPlayer[], GoalGettersResponse>() {
            @Override
            Call<GoalGettersResponse> fetch() {
                return service.getGoalGettersByClub(tournamentId, seasonId, clubId);
            }
        }.execute(callback);
    }

    /**
     * Reuses the season response shape, so the matches of the requested round sit several levels
     * deep in the body.
     */
    public void fetchMatchesForRound(int tournamentId, int seasonId, int roundId, final @NonNull IRequestCallback<MatchDayMatches> callback) {
        service.getAllMatchesForRound(tournamentId,  seasonId, roundId).enqueue(new Callback<SeasonResponse>() {
            @Override
            public void onResponse(@NonNull Call<SeasonResponse> call, @NonNull Response<SeasonResponse> response) {
                SeasonResponse body = response.body();
                Season season = body != null ? body.getSeason() : null;
                // Only the matches of the first round of the first division are used. A season
                // without at least one division with at least one round is reported as failure.
                if (season == null || season.getDivisions() == null || season.getDivisions().isEmpty()
                        || season.getDivisions().get(0).getRounds() == null
                        || season.getDivisions().get(0).getRounds().isEmpty()
                        || season.getDivisions().get(0).getRounds().get(0).getMatches() == null) {
                    callback.onFailure(new RuntimeException("Malformed?"));
                } else {
                    callback.onResponse(new MatchDayMatches(season.getDivisions().get(0).getRounds().get(0).getMatches()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<SeasonResponse> call, @NonNull Throwable t) {
                callback.onFailure(t);
            }
        });
    }


    /**
     * Loads every match of the club's schedule in one request; a body without matches gives an
     * empty array as success.
     */
    public void fetchAllMatchesInSeason(final @NonNull IRequestCallback<Match[]> callback) {
        service.getClubScheduleAllMatches(
            appClubId
        ).enqueue(new Callback<SeasonMatchesResponse>() {
            @Override
            public void onResponse(@NonNull Call<SeasonMatchesResponse> call, @NonNull Response<SeasonMatchesResponse> response) {
                SeasonMatchesResponse body = response.body();

                if (body == null) {
                    L.wOnce(this, "Got an empty schedule response. Malformed input parameters? Wrong token?");
                    callback.onFailure(new RuntimeException("Malformed?"));
                } else {
                    Match[] matches = body.getData();
                    if (matches == null) {
                        matches = new Match[0];
                    }
                    callback.onResponse(matches);
                }
            }

            @Override
            public void onFailure(@NonNull Call<SeasonMatchesResponse> call, @NonNull Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    /**
     * Flattens all rounds of all divisions of a tournament into one TournamentRounds value.
     */
    public void fetchAllMatchesForTournament(int tournamentId, final @NonNull IRequestCallback<TournamentRounds> callback) {
        service.getAllMatchesForTournament(tournamentId).enqueue(new Callback<TournamentScheduleResponse>() {
            // Appends rounds in division order and then in each division's own order; null
            // division or round lists are skipped, so a sparse payload yields fewer rounds rather
            // than an error.
            private void getAllRoundsFromTournamentResponse(final ArrayList<Round> roundsList, final TournamentSchedule tourPayload) {
                if (tourPayload != null) {
                    final ArrayList<Division> divisions = tourPayload.getDivisions();
                    if (divisions != null) {
                        for (int i = 0; i < divisions.size(); i++) {
                            final ArrayList<Round> rounds = divisions.get(i).getRounds();
                            if (rounds != null) {
                                roundsList.addAll(rounds);
                            }
                        }
                    }
                }
            }

            @Override
            public void onResponse(@NonNull Call<TournamentScheduleResponse> call, @NonNull Response<TournamentScheduleResponse> response) {
                TournamentScheduleResponse body = response.body();
                if (body == null) {
                    callback.onFailure(new RuntimeException("Malformed? " + response));
                    return;
                }
                // The helper fills this list in place; the list is handed on only when the payload
                // exists.
                ArrayList<Round> roundsList = new ArrayList<Round>();
                final TournamentSchedule tourPayload = body.getData();
                getAllRoundsFromTournamentResponse(roundsList, tourPayload);
                // A payload with no divisions still succeeds, with an empty round list; only a
                // missing body or payload is reported as failure.
                if (tourPayload != null) {
                    callback.onResponse(new TournamentRounds(roundsList));
                } else {
                    callback.onFailure(new RuntimeException("Malformed? " + response));
                }
            }

            @Override
            public void onFailure(@NonNull Call<TournamentScheduleResponse> call, @NonNull Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    /**
     * Club-wide custom fields, delivered as the response's data array.
     */
    public void fetchCustomFields(final @NonNull IRequestCallback<CustomField[]> callback) {
        new DefaultNetworkFetch<CustomField[], CustomFields>() {
            @Override
            Call<CustomFields> fetch() {
                return service.getCustomFields(appClubId);
            }
        }.execute(callback);

    }

    /**
     * Data of all club pages; fetchSinglePageData below loads one page by its URL handle.
     */
    public void fetchAllPagesData(final @NonNull IRequestCallback<PagesResponse.Data[]> callback) {
        new DefaultNetworkFetch<PagesResponse.Data[], PagesResponse>() {
            @Override
            Call<PagesResponse> fetch() {
                return service.getAllPages(appClubId);
            }
        }.execute(callback);
    }

    /**
     * Delivers the whole player-pages response, so a body with no data inside is still a success.
     */
    public void fetchPagesForPlayerDetails(final @NonNull IRequestCallback<PlayersPagesResponse> callback) {
        service.getAllPagesPlayerDetails(
                appClubId
        ).enqueue(new Callback<PlayersPagesResponse>() {
            @Override
            public void onResponse(@NonNull Call<PlayersPagesResponse> call, @NonNull Response<PlayersPagesResponse> response) {
                PlayersPagesResponse body = response.body();
                if (body == null) {
                    L.wOnce(this, "Got an empty Pages player details response. Malformed input parameters? Wrong token?");
                    callback.onFailure(new RuntimeException("Malformed?"));
                } else {
                    callback.onResponse(body);
                }
            }

            @Override
            public void onFailure(@NonNull Call<PlayersPagesResponse> call, @NonNull Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    /**
     * Takes the callback first and the page handle second, unlike most methods here.
     */
    public void fetchSinglePageData(final @NonNull IRequestCallback<PagesResponse.Data> callback, final @NonNull String pageUrlHandle) {
        new DefaultNetworkFetch<PagesResponse.Data, PageResponse>() {
            @Override
            Call<PageResponse> fetch() {
                return service.getPageData(appClubId, pageUrlHandle);
            }
        }.execute(callback);
    }

    /**
     * Imprint content comes from its own pages endpoint for the club.
     */
    public void fetchImprintData(final @NonNull IRequestCallback<ImprintResponse.RealImprintResponse[]> callback){
        new DefaultNetworkFetch<ImprintResponse.RealImprintResponse[], ImprintResponse>() {
            @Override
            Call<ImprintResponse> fetch() {
                return service.getAllPagesForImprint(appClubId);
            }
        }.execute(callback);
    }

    /**
     * Statistics need both sides of a match, so fewer than two teams is reported as malformed.
     */
    public void fetchMatchTeamStatistics(final int matchId, @NonNull final IRequestCallback<StatsTeam[]> callback) {
        service.getMatchTeamStats(matchId).enqueue(new Callback<TeamStatsResponse>() {
            @Override
            public void onResponse(@NonNull Call<TeamStatsResponse> call, @NonNull Response<TeamStatsResponse> response) {
                final TeamStatsResponse teamStatsResponse = response.body();

                if (teamStatsResponse == null) {
                    L.wOnce(this, "Got an empty team stats response. Malformed input parameters? Wrong token?");
                    callback.onFailure(new RuntimeException("Malformed?"));
                } else {
                    StatsTeam[] teams = teamStatsResponse.getTeams();
                    // An array of two or more teams is passed on exactly as received.
                    if (teams.length < 2) {
                        L.wOnce(this, "Got too few teams for team stats. Aborted.");
                        callback.onFailure(new RuntimeException("Malformed?"));
                    } else {
                        callback.onResponse(teams);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<TeamStatsResponse> call, @NonNull Throwable t) {
                // Transport errors are wrapped in a RuntimeException with the original as its
                // cause, while the other requests pass the Throwable unchanged.
                callback.onFailure(new RuntimeException(t));
            }
        });
    }

    /**
     * Both overrides call super first, so the status code and transport failures are logged before
     * the callback runs.
     */
    public void fetchVideo(final @NonNull Integer videoId, @NonNull final IRequestCallback<Video> callback) {
        service.getVideo(appClubId, videoId).enqueue(new CustomResponseCallback<VideoResponse>() {
            @Override
            public void onResponse(@NonNull Call<VideoResponse> call, @NonNull Response<VideoResponse> response) {
                super.onResponse(call, response);

                VideoResponse videoResponse = response.body();
                if (videoResponse == null || videoResponse.getData() == null) {
                    L.wOnce(this, "Got an empty video response. Malformed input parameters? Wrong token?");
                    callback.onFailure(new RuntimeException("Malformed?"));
                } else {
                    callback.onResponse(videoResponse.getData());
                }
            }

            @Override
            public void onFailure(@NonNull Call<VideoResponse> call, @NonNull Throwable t) {
                super.onFailure(call, t);
                callback.onFailure(t);
            }
        });
    }

    /**
     * Looks up one image file of the club by qualifier; the response type is the splash screen
     * model, whose data is an ImageFile.
     */
    public void getFileImageData(final @NonNull IRequestCallback<ImageFile> callback, final @NonNull String imageQualifier) {
        new DefaultNetworkFetch<ImageFile, SplashScreenResponse>() {
            @Override
            Call<SplashScreenResponse> fetch() {
                return service.getImageFileData(appClubId, imageQualifier);
            }
        }.execute(callback);
    }

    /**
     * Uses the handle taken from the club configuration; paging works as in fetchNews, so n = 0
     * with 10 per page loads page 1 of size 10 from index 0.
     */
    public void fetchSocialStream(int n, int itemsPerPage, @NonNull final IPageableListRequestCallback<StreamItemModel[]> callback) {
        final int[] pagingData = computePaging(n, itemsPerPage);
        final int currentPageToLoad = pagingData[0];
        final int numItemsToRequest = pagingData[1];

        final int requestStartIndex = (currentPageToLoad - 1) * numItemsToRequest;

        loadSocialStream(socialStreamHandle, currentPageToLoad, numItemsToRequest, requestStartIndex, callback);
    }

    /**
     * Same paging, for a handle the caller chooses instead of the configured one.
     */
    public void fetchSocialStream(@NonNull String handle, int n, int itemsPerPage, @NonNull final IPageableListRequestCallback<StreamItemModel[]> callback) {
        final int[] pagingData = computePaging(n, itemsPerPage);
        final int currentPageToLoad = pagingData[0];
        final int numItemsToRequest = pagingData[1];

        final int requestStartIndex = (currentPageToLoad - 1) * numItemsToRequest;

        loadSocialStream(handle, currentPageToLoad, numItemsToRequest, requestStartIndex, callback);
    }

    /**
     * A null tag list falls back to the club configuration's push tags, which may itself be null.
     */
    public void registerForPushes(final @NonNull String tokenId, @NonNull final IRequestStatusCallback pushRegistrationResponseCallback, @Nullable List<String> pushTags) {
        L.d("push registerForPushes() with registrationToken: " + tokenId);

        if (pushTags == null) {
            pushTags = this.clubConfiguration.getPushTags();
        }

        // Logging only: each tag is followed by " , ", the last one included.
        if (pushTags != null) {

            StringBuilder sb = new StringBuilder();
            for (String pushTag : pushTags) {
                sb.append(pushTag);
                sb.append(" , ");
            }
            L.i("Push registering for tags: " + sb.toString());
        }

        // The body carries the token, the locale from the network configuration and the chosen
        // tags.
        service.registerForPushes(new PushRegistrationBody(tokenId, this.networkConfiguration.getLocale(), pushTags))
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) {

                        // Retrofit calls onResponse for any HTTP reply, so every received reply,
                        // whatever its status code, is reported as success; only transport errors
                        // reach onFailure.
                        L.d("Push : registerForPushes() onResponse " + response + response.code() + " " + response.body());
                        pushRegistrationResponseCallback.onResponse();
                    }

                    @Override
                    public void onFailure(@NonNull Call call, @NonNull Throwable t) {

                        pushRegistrationResponseCallback.onFailure(t);
                        L.d("Push : registerForPushes() onFailure " + t);
                    }
                });

    }

    /**
     * Polls for one match of the club; the data is the list of poll sources.
     */
    public void fetchPolls(int matchId, @NonNull final IRequestCallback<List<PollSource>> callback){
        new DefaultNetworkFetch<List<PollSource>, PollsResponse>() {
            @Override
            Call<PollsResponse> fetch() {
                return service.getPolls(appClubId, matchId);
            }
        }.execute(callback);
    }

    /**
     * Sends the vote in the request body for the given poll; the response's PollSource data is
     * delivered.
     */
    public void voteForPoll(final int pollId, @NonNull final VoteRequest voteRequest, @NonNull final IRequestCallback<PollSource> callback) {
        new DefaultNetworkFetch<PollSource, VoteResponse>() {
            @Override
            Call<VoteResponse> fetch() {
                return service.voteForPoll(appClubId, pollId, voteRequest);
            }
        }.execute(callback);
    }

    /**
     * Gallery items of one match day published before the start item, or before now when there is
     * none or it has no publish time.
     */
    public void fetchMatchDayGalleryStream(Integer matchDayId, @Nullable final StreamItemModel startItem, @NonNull final IExpandableListRequestCallback<StreamItemModel, StreamItemModel[]> callback) {
        AbstractDateTime dateTimeBefore = startItem == null || startItem.getPublishedAt() == null ?
                DateTime.now() : startItem.getPublishedAt();

        final String newsItemModelsBefore = dateTimeBefore.toString();

        service.getMatchdayGallery(appClubId, matchDayId, newsItemModelsBefore).enqueue(new CustomResponseCallback<GalleryStreamResponse>() {

            @Override
            public void onResponse(@NonNull Call<GalleryStreamResponse> call, @NonNull Response<GalleryStreamResponse> response) {
                super.onResponse(call, response);

                final GalleryStreamResponse body = response.body();
                if (body == null) {
                    L.wOnce(this, "Got an empty video response. Malformed input parameters? Wrong token?");
                    // Gallery failures report a count of 0 rather than a page size, since no page
                    // size is requested.
                    callback.onFailure(startItem, 0, new RuntimeException("Malformed?"));
                } else {
                    StreamItemGallerySource[] galleryItems = body.getData();
                    if (galleryItems == null) {
                        callback.onFailure(startItem, 0, new Throwable("No Video Payload received"));
                        return;
                    }

                    // Each gallery source becomes a GALLERY stream item with the source's id and
                    // creation time, so that creation time is the bound for the next page when the
                    // item is passed back as startItem.
                    StreamItemModel[] newVideoDataArray = new StreamItemModel[galleryItems.length];
                    for (int i = 0; i < galleryItems.length; i++) {
                        StreamItemModel streamItemModel = new StreamItemModel(StreamItemModel.StreamItemType.GALLERY);
                        StreamItemGallerySource item = galleryItems[i];
                        streamItemModel.setId(item.getId());
                        streamItemModel.setPublishedAt(item.getCreatedAt());
                        streamItemModel.setGalleryPayload(item);

                        newVideoDataArray[i] = streamItemModel;
                    }

                    // The count passed back is the number of items received, not a requested size.
                    callback.onResponse(newVideoDataArray, startItem, newVideoDataArray.length);
                }
            }

            @Override
            public void onFailure(@NonNull Call<GalleryStreamResponse> call, @NonNull Throwable t) {
                callback.onFailure(startItem, 0, t);
            }
        });
    }

    /**
     * Same conversion as the match-day gallery, for the club's whole gallery stream.
     */
    public void fetchGalleryStream(@Nullable final StreamItemModel startItem, @NonNull final IExpandableListRequestCallback<StreamItemModel, StreamItemModel[]> callback) {
        AbstractDateTime dateTimeBefore = startItem == null || startItem.getPublishedAt() == null ?
            DateTime.now() : startItem.getPublishedAt();

        final String newsItemModelsBefore = dateTimeBefore.toString();

        service.getGalleryStream(appClubId, newsItemModelsBefore).enqueue(new CustomResponseCallback<GalleryStreamResponse>() {

            @Override
            public void onResponse(@NonNull Call<GalleryStreamResponse> call, @NonNull Response<GalleryStreamResponse> response) {
                super.onResponse(call, response);

                final GalleryStreamResponse body = response.body();
                if (body == null) {
                    L.wOnce(this, "Got an empty video response. Malformed input parameters? Wrong token?");
                    callback.onFailure(startItem, 0, new RuntimeException("Malformed?"));
                } else {
                    StreamItemGallerySource[] galleryItems = body.getData();
                    if (galleryItems == null) {
                        callback.onFailure(startItem, 0, new Throwable("No Video Payload received"));
                        return;
                    }

                    StreamItemModel[] newVideoDataArray = new StreamItemModel[galleryItems.length];
                    for (int i = 0; i < galleryItems.length; i++) {
                        StreamItemModel streamItemModel = new StreamItemModel(StreamItemModel.StreamItemType.GALLERY);
                        StreamItemGallerySource item = galleryItems[i];
                        streamItemModel.setId(item.getId());
                        streamItemModel.setPublishedAt(item.getCreatedAt());
                        streamItemModel.setGalleryPayload(item);

                        newVideoDataArray[i] = streamItemModel;
                    }

                    callback.onResponse(newVideoDataArray, startItem, newVideoDataArray.length);
                }
            }

            @Override
            public void onFailure(@NonNull Call<GalleryStreamResponse> call, @NonNull Throwable t) {
                callback.onFailure(startItem, 0, t);
            }
        });
    }

    /**
     * Unlike the other time-based streams, a start item without a publish time sends an empty
     * string as the bound instead of the current time.
     */
    public void fetchMatchDayActivitiesStream(@NonNull Integer matchDayId, @Nullable final StreamItemModel startItem,
                                              final int pageSize, @NonNull final IExpandableListRequestCallback<StreamItemModel, StreamItemModel[]> callback,
                                              @Nullable String streamTypeFilter) {
        AbstractDateTime timeStampBefore = startItem == null ? DateTime.now() : startItem.getPublishedAt();

        final String newsItemModelsBefore = timeStampBefore != null ?
                timeStampBefore.toString() : "";

        // The optional type filter is passed to the endpoint as given.
        service.getMatchDayActivitiesStream(appClubId, matchDayId, newsItemModelsBefore, pageSize, streamTypeFilter).enqueue(new Callback<StreamResponse>() {
            @Override
            public void onResponse(@NonNull Call<StreamResponse> call, @NonNull Response<StreamResponse> response) {

                StreamResponse body = response.body();
                if (body == null) {
                    L.wOnce(this, "Got an empty news response. Malformed input parameters? Wrong token?");
                    callback.onFailure(startItem, pageSize, new RuntimeException("Malformed?"));
                } else {
                    StreamItemModel[] streamItemModels = body.data;
                    if (streamItemModels == null) {
                        streamItemModels = new StreamItemModel[0];
                    }

                    // The page size is echoed back to the callback, as on the general activities
                    // stream.
                    callback.onResponse(streamItemModels, startItem, pageSize);
                }
            }

            @Override
            public void onFailure(@NonNull Call<StreamResponse> call, @NonNull Throwable t) {
                callback.onFailure(startItem, pageSize, t);
            }
        });
    }

    /**
     * Video sources become VIDEO stream items whose time comes from the source's publish time, not
     * a creation time as for galleries.
     */
    public void fetchVideoStream(@Nullable final StreamItemModel startItem, @NonNull final IExpandableListRequestCallback<StreamItemModel, StreamItemModel[]> callback) {
        AbstractDateTime dateTimeBefore = startItem == null || startItem.getPublishedAt() == null ?
                DateTime.now() : startItem.getPublishedAt();

        final String newsItemModelsBefore = dateTimeBefore.toString();

        service.getVideoStream(appClubId, newsItemModelsBefore).enqueue(new CustomResponseCallback<VideoStreamResponse>() {

            @Override
            public void onResponse(@NonNull Call<VideoStreamResponse> call, @NonNull Response<VideoStreamResponse> response) {
                super.onResponse(call, response);

                final VideoStreamResponse body = response.body();
                if (body == null) {
                    L.wOnce(this, "Got an empty video response. Malformed input parameters? Wrong token?");
                    callback.onFailure(startItem, 0, new RuntimeException("Malformed?"));
                } else {
                    StreamItemVideoSource[] videoItems = body.getData();
                    if (videoItems == null) {
                        callback.onFailure(startItem, 0, new Throwable("No Video Payload received"));
                        return;
                    }

                    StreamItemModel[] newVideoDataArray = new StreamItemModel[videoItems.length];
                    for (int i = 0; i < videoItems.length; i++) {
                        StreamItemModel streamItemModel = new StreamItemModel(StreamItemModel.StreamItemType.VIDEO);
                        StreamItemVideoSource item = videoItems[i];
                        streamItemModel.setPublishedAt(item.getPublishedAt());
                        streamItemModel.setId(item.getId());
                        streamItemModel.setVideoPayload(item);

                        newVideoDataArray[i] = streamItemModel;
                    }

                    callback.onResponse(newVideoDataArray, startItem, newVideoDataArray.length);
                }
            }

            @Override
            public void onFailure(@NonNull Call<VideoStreamResponse> call, @NonNull Throwable t) {
                callback.onFailure(startItem, 0, t);
            }
        });
    }

    /**
     * Full information about any club by its id, not only the app's own club.
     */
    public void fetchFullClubInfo(final int clubId, final @NonNull IRequestCallback<FullClubInfo> callback) {
        new DefaultNetworkFetch<FullClubInfo, FullClubInfoResponse>() {
            @Override
            Call<FullClubInfoResponse> fetch() {
               return service.getFullClubInfo(clubId);
            }
        }.execute(callback);
    }

    /**
     * Returns {page, size} such that the page holding index n does not end at n. The first page
     * count always gives page * size > n, so the test holds only when page * size - 1 == n; then
     * the size grows by one and the check repeats. Example: n = 11, size 3 gives 4 * 3 - 1 = 11,
     * size 4 gives 3 * 4 - 1 = 11, size 5 gives page 3 with 14 > 11, so {3, 5}. Recursion ends by
     * size n + 2 at the latest; a size of 0 divides by zero.
     */
    private int[] computePaging(int n, int articlesPerPage) {
        int overallNumberOfPages = n / articlesPerPage + 1;

        if (overallNumberOfPages * articlesPerPage - 1 <= n) {
            L.d(this, "Bad paging alignment. Recurse");

            return computePaging(n, articlesPerPage +1);
        } else {
            return new int[] { overallNumberOfPages, articlesPerPage };
        }
    }

    /**
     * Shared by both social stream overloads; sends handle, club id, page and size, and echoes
     * start index and size to the callback.
     */
    private void loadSocialStream(final @NonNull String handle, final int currentPageToLoad, final int
            numItemsToRequest, final int requestStartIndex, final @NonNull IPageableListRequestCallback<StreamItemModel[]> callback) {
        service.getSocialStream(handle, this.appClubId, currentPageToLoad, numItemsToRequest)
            .enqueue(new Callback<StreamResponse>() {
                @Override
                public void onResponse(@NonNull Call<StreamResponse> call, @NonNull Response<StreamResponse> response) {
                    StreamResponse body = response.body();

                    if (body == null) {
                        L.wOnce(this, "Got an empty news response. Malformed input parameters? Wrong token?");
                        callback.onFailure(requestStartIndex, numItemsToRequest, new RuntimeException("Malformed?"));
                    } else {
                        // A missing data array is delivered as an empty page, not as a failure as
                        // in the news requests.
                        StreamItemModel[] streamItemModels = body.data;
                        if (streamItemModels == null) {
                            streamItemModels = new StreamItemModel[0];
                        }

                        callback.onResponse(streamItemModels, requestStartIndex, numItemsToRequest);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<StreamResponse> call, @NonNull Throwable t) {
                    callback.onFailure(requestStartIndex, numItemsToRequest, t);
                }
            });
    }

    /**
     * Keeps order and length, so index i of the result wraps news[i]; each item takes its publish
     * time from the news timestamp.
     */
    private StreamItemModel[] getStreamItemModelsFromResponse(NewsItemModel[] news) {
        StreamItemModel[] streamItemModels = new StreamItemModel[news.length];
        for (int i = 0; i < news.length; i++) {
            StreamItemModel streamItemModel = new StreamItemModel(StreamItemModel.StreamItemType.NEWS);
            NewsItemModel input = news[i];
            streamItemModel.setPublishedAt(input.getPublishedTimeStamp());
            streamItemModel.setId(input.getId());
            streamItemModel.setNewsPayload(input);

            streamItemModels[i] = streamItemModel;
        }

        return streamItemModels;
    }

    /**
     * Places of the club, delivered as the response's data array.
     */
    public void fetchPlaces(final @NonNull IRequestCallback<PlacesResponse.Place[]> callback) {
        new DefaultNetworkFetch<PlacesResponse.Place[], PlacesResponse>() {
            @Override
            Call<PlacesResponse> fetch() {
                return service.getPlacesData(appClubId);
            }
        }.execute(callback);
    }

    /**
     * Details page of one player of the club.
     */
    public void fetchPlayerDetails(final int playerID, final @NonNull IRequestCallback<PlayerPageDetails> callback) {
        new DefaultNetworkFetch<PlayerPageDetails, PlayerDetailSinglePageResponse>() {
            @Override
            Call<PlayerDetailSinglePageResponse> fetch() {
                return service.getPlayerDetails(appClubId, playerID);
            }
        }.execute(callback);
    }

    /**
     * The club's file definitions, delivered as the response's data array.
     */
    public void fetchFilesList(final @NonNull IRequestCallback<FileListModelResponse.FileListModelPayload[]> callback){

        new DefaultNetworkFetch<FileListModelResponse.FileListModelPayload[], FileListModelResponse>() {
            @Override
            Call<FileListModelResponse> fetch() {
                return service.getFileDefinitions(appClubId);
            }
        }.execute(callback);
    }

    /**
     * A body with null data is passed on as success with a null list; only a missing body fails.
     */
    public void fetchWhitelistedCategories(IRequestCallback<List<WhitelistedCategory>> callback) {
        service.fetchWhitelistedCategories(appClubId).enqueue(new Callback<WhitelistedCategoriesResponse>() {
            @Override
            public void onResponse(@NonNull Call<WhitelistedCategoriesResponse> call, @NonNull Response<WhitelistedCategoriesResponse> response) {
                WhitelistedCategoriesResponse body = response.body();

                if (body == null) {
                    L.wOnce(this, "Got an empty response of whitelisted categories. Malformed input parameters? Wrong token?");
                    callback.onFailure(new RuntimeException("Malformed?"));
                } else {
                    callback.onResponse(body.getData());
                }
            }

            @Override
            public void onFailure(@NonNull Call<WhitelistedCategoriesResponse> call, @NonNull Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    /**
     * Collapses the common request pattern: subclasses supply only the Call, and execute enqueues
     * it and maps the result. ResponseType exposes its payload through IBackendResponse.getData,
     * and that payload is what reaches the callback.
     */
    private abstract static class DefaultNetworkFetch<DataType, ResponseType extends IBackendResponse<DataType>> {
        abstract Call<ResponseType> fetch();

        void execute(@NonNull final IRequestCallback<DataType> callback) {
            // fetch() is called once per execute, so each execute builds and enqueues a new Call.
            fetch().enqueue(new Callback<ResponseType>() {
                @Override
                public void onResponse(@NonNull Call<ResponseType> call, @NonNull Response<ResponseType> response) {
                    final ResponseType helpDataResponse = response.body();
                    // A body without data counts as malformed, so callers never receive a null
                    // payload through this path.
                    if (helpDataResponse == null || helpDataResponse.getData() == null) {
                        callback.onFailure(new RuntimeException("Malformed response? " + response));
                    } else {
                        callback.onResponse(helpDataResponse.getData());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseType> call, @NonNull Throwable t) {
                    callback.onFailure(t);
                }
            });
        }
    }

    /**
     * A callback that only logs the status code of responses and the request of failures.
     * @param <T> data type
     */
    private static class CustomResponseCallback<T> implements Callback<T> {
        @Override
        public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
            // OkHttp leaves networkResponse null when the reply was served only from its cache, so
            // nothing is logged in that case.
            okhttp3.Response networkResponse = response.raw() != null ? response.raw().networkResponse() : null;
            if (networkResponse != null) {
                L.d("Network: onResponse() statusCode: " + networkResponse.code());

                // A 304 from the network means the cached copy is still current; it is only logged
                // here, and the subclass handles the body as usual.
                if (networkResponse.code() == 304) {
                    L.d("Network: onResponse() 304 --> no need to update the data, data is still the same, request: " + call.request());
                }
            }
        }

        @Override
        public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
            // Logs the request and the message only; subclasses must still notify their own
            // callbacks after calling this.
            L.d("Network: CustomResponseCallback onFailure(), request: " + call.request() + " Error message: " + t.getMessage());
        }
    }

}
