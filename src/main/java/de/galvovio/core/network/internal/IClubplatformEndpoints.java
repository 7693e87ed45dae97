/*
 * Declares the club platform's HTTP endpoints for Retrofit, which builds an implementation that
 * turns each method into a GET or POST request and returns an unexecuted Call whose JSON body Gson
 * maps onto the named response model. Relative paths are resolved against the base URL set
 * wherever the Retrofit instance is built. @Path values fill the braces and @Query values become
 * URL parameters. Nothing is sent until the caller executes or enqueues the returned Call, and
 * each Call can run only once.
 */
package de.galvovio.core.network.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.network.model.CurrentSeasonsResponse;
import de.galvovio.core.network.model.CustomFields;
import de.galvovio.core.network.model.FairnessResponse;
import de.galvovio.core.network.model.FileListModelResponse;
import de.galvovio.core.network.model.FullClubInfoResponse;
import de.galvovio.core.network.model.GoalGettersResponse;
import de.galvovio.core.network.model.ImprintResponse;
import de.galvovio.core.network.model.MatchFactsResponse;
import de.galvovio.core.network.model.PageResponse;
import de.galvovio.core.network.model.PagesResponse;
import de.galvovio.core.network.model.PlacesResponse;
import de.galvovio.core.network.model.PlayerDetailSinglePageResponse;
import de.galvovio.core.network.model.PlayersPagesResponse;
import de.galvovio.core.network.model.ScorersResponse;
import de.galvovio.core.network.model.SeasonMatchesResponse;
import de.galvovio.core.network.model.SeasonResponse;
import de.galvovio.core.network.model.SplashScreenResponse;
import de.galvovio.core.network.model.SquadResponse;
import de.galvovio.core.network.model.TeamStatsResponse;
import de.galvovio.core.network.model.TournamentScheduleResponse;
import de.galvovio.core.network.model.TournamentStandingsResponse;
import de.galvovio.core.network.model.VideoResponse;
import de.galvovio.core.network.model.events.MatchEventsResponse;
import de.galvovio.core.network.model.gcm.PushRegistrationBody;
import de.galvovio.core.network.model.news.NewsResponse;
import de.galvovio.core.network.model.news.SingleNewsResponse;
import de.galvovio.core.network.model.news.WhitelistedCategoriesResponse;
import de.galvovio.core.network.model.polls.PollsResponse;
import de.galvovio.core.network.model.polls.VoteRequest;
import de.galvovio.core.network.model.polls.VoteResponse;
import de.galvovio.core.network.model.stream.GalleryStreamResponse;
import de.galvovio.core.network.model.stream.StreamResponse;
import de.galvovio.core.network.model.stream.VideoStreamResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Most endpoints take the club id as a path segment, while match and tournament data also sit
 * under api/matches and api/tournaments.
 */
public interface IClubplatformEndpoints
{

	@GET("api/clubs/{appClubId}/current_seasons.json")
	Call<CurrentSeasonsResponse> getCurrentSeasons(@NonNull @Path("appClubId") Integer appClubId);

	@GET("api/clubs/{clubID}/pages.json")
	Call<PagesResponse> getAllPages(@NonNull @Path("clubID") Integer clubID);

	/**
	 * The leading slash makes Retrofit resolve this path from the host root rather than from the
	 * base URL's own path, unlike the other endpoints here.
	 */
	@GET("/api/clubs/{clubID}/places.json")
	Call<PlacesResponse> getPlacesData(@NonNull @Path("clubID") Integer clubID);

	/**
	 * This is the same URL as getAllPages and getAllPagesPlayerDetails, and only the response type
	 * differs, so one JSON body is read into whichever model the caller asks for.
	 */
	@GET("api/clubs/{clubID}/pages.json")
	Call<ImprintResponse> getAllPagesForImprint(@NonNull @Path("clubID") Integer clubID);

	@GET("api/clubs/{clubID}/pages.json")
	Call<PlayersPagesResponse> getAllPagesPlayerDetails(@NonNull @Path("clubID") Integer clubID);

	/**
	 * This URL has no .json suffix, unlike getPageData, which asks for pages/{handle}.json by a
	 * String handle.
	 */
	@GET("api/clubs/{clubID}/pages/{playerID}")
	Call<PlayerDetailSinglePageResponse> getPlayerDetails(@NonNull @Path("clubID") Integer clubID,
														  @NonNull @Path("playerID") Integer playerID);

	@GET("api/clubs/{clubID}/files.json")
	Call<FileListModelResponse> getFileDefinitions(@NonNull @Path("clubID") Integer clubID);

	/**
	 * page and limit select one slice of the list; for example getNews(7, 2, 20) requests
	 * api/clubs/7/news.json?page=2&limit=20.
	 */
	@GET("api/clubs/{clubID}/news.json")
	Call<NewsResponse> getNews(@NonNull @Path("clubID") Integer clubID,
							   @NonNull @Query("page") Integer page,
							   @NonNull @Query("limit") Integer limit);

	@GET("api/clubs/{clubID}/news.json")
	Call<NewsResponse> getNewsByCategories(@NonNull @Path("clubID") Integer clubID,
									       @NonNull @Query("page") Integer page,
									       @NonNull @Query("limit") Integer limit,
									       @NonNull @Query("category_ids[]") Integer[] categories);

	/**
	 * The networks filter is fixed in the relative URL and Retrofit appends page and limit after
	 * it; the stream name is the first argument even though it comes after clubID in the path.
	 */
	@GET("api/clubs/{clubID}/streams/{stream}.json?networks=facebook,twitter,graph_instagram")
	Call<StreamResponse> getSocialStream(@NonNull @Path("stream") String stream,
										 @NonNull @Path("clubID") Integer clubID,
										 @NonNull @Query("page") Integer page,
										 @NonNull @Query("limit") Integer limit);
	/**
	 * until is passed as a plain string, so its format is up to the caller and the backend.
	 */
	@GET("api/clubs/{clubId}/videos.json")
	Call<VideoStreamResponse> getVideoStream(@NonNull @Path("clubId") Integer clubID,
											 @NonNull @Query("until") String until);

	@GET("api/clubs/{clubId}/galleries.json")
	Call<GalleryStreamResponse> getGalleryStream(@NonNull @Path("clubId") Integer clubID,
												 @NonNull @Query("until") String until);

	/**
	 * This returns the same type as getGalleryStream, so both are parsed and paged the same way,
	 * here scoped to one match.
	 */
	@GET("api/clubs/{clubId}/matches/{matchId}/matchday/galleries.json")
	Call<GalleryStreamResponse> getMatchdayGallery(@NonNull @Path("clubId") Integer clubID,
												   @NonNull @Path("matchId") Integer matchId,
												   @NonNull @Query("until") String until);

	@GET("api/clubs/{clubId}/videos/{videoId}.json")
	Call<VideoResponse> getVideo(@NonNull @Path("clubId") Integer clubID,
								 @NonNull @Path("videoId") Integer videoId);

	@GET("api/clubs/{clubID}/pages/{handle}.json")
	Call<PageResponse> getPageData(@NonNull @Path("clubID") Integer clubID,
								   @NonNull @Path("handle") String handle);


	/**
	 * The file is looked up by its handle rather than by a numeric id.
	 */
	@GET("api/clubs/{clubID}/files/{handle}.json")
	Call<SplashScreenResponse> getImageFileData(@NonNull @Path("clubID") Integer clubID,
												@NonNull @Path("handle") String handle);

	@GET("api/clubs/{clubID}.json")
	Call<FullClubInfoResponse> getFullClubInfo(@NonNull @Path("clubID") Integer clubID);

	@GET("api/clubs/{clubID}/whitelisted_categories")
	Call<WhitelistedCategoriesResponse> fetchWhitelistedCategories(@NonNull @Path("clubID") Integer clubID);

	@GET("api/clubs/{clubID}/current_seasons/schedule.json")
	Call<SeasonMatchesResponse> getClubScheduleAllMatches(@NonNull @Path("clubID") Integer clubId);

	/**
	 * With Call<Object>, Gson reads whatever body comes back into plain maps and lists, so callers
	 * can only go by success or failure.
	 */
	@POST("api/notifications/devices.json")
	Call<Object> registerForPushes(@NonNull @Body PushRegistrationBody pushRegistrationBody);

	/**
	 * The match is in the path and the club id is sent as the club_id query parameter.
	 */
	@GET("api/matches/{matchID}/match_facts.json")
	Call<MatchFactsResponse> getMatchFacts(@NonNull @Path("matchID") Integer matchID,
										   @NonNull @Query("club_id") Integer currentClubId);

	@GET("api/clubs/{clubID}/matches/{matchID}/matchday/activities.json")
	Call<StreamResponse> getMatchDayActivitiesStream(@NonNull @Path("clubID") Integer clubID,
													 @NonNull @Path("matchID") Integer matchID,
													 @NonNull @Query("until") String from,
													 @NonNull  @Query("limit") Integer limit,
													 @Nullable @Query("audience") String audience);

	@GET("api/clubs/{clubID}/activities.json")
	Call<StreamResponse> getActivitiesStream(@NonNull @Path("clubID") Integer clubID,
											 @NonNull @Query("until") String from,
											 @NonNull  @Query("limit") Integer limit);

	/**
	 * newsId is a String segment, and this URL has no .json suffix.
	 */
	@GET("api/clubs/{clubID}/news/{newsId}")
	Call<SingleNewsResponse> getSingleNews(@NonNull @Path("clubID") Integer clubID,
										   @NonNull @Path("newsId") String newsId);

	@GET("api/clubs/{clubId}/matches/{matchId}/match_events.json")
	Call<MatchEventsResponse> getMatchEvents(
			@NonNull @Path("clubId") Integer clubId,
			@NonNull @Path("matchId") Integer matchId);

	/**
	 * Primitive int ids cannot be null, unlike the boxed Integer ids used elsewhere in this
	 * interface.
	 */
	@GET("api/clubs/{clubId}/matches/{matchId}/polls/questions")
	Call<PollsResponse> getPolls(@Path(value = "clubId") int clubId, @Path(value = "matchId") int matchId);

	@POST("api/clubs/{clubId}/polls/questions/{pollId}/votes")
	Call<VoteResponse> voteForPoll(@Path(value = "clubId") int clubId,
								   @Path(value = "pollId") int pollId,
								   @Body @NonNull VoteRequest voteRequest);

	/**
	 * seasonID is a String here, while getGoalGetters and similar calls take the season as an int.
	 */
	@GET("api/tournaments/{tournamentID}/seasons/{seasonID}/standing")
	Call<TournamentStandingsResponse> getStandings(@NonNull @Path("tournamentID") Integer tournamentId,
												   @NonNull @Path("seasonID") String seasonID);

	@GET("api/tournaments/{tournamentId}/seasons/{seasonId}/goalgetter.json")
	Call<GoalGettersResponse> getGoalGetters(@Path(value = "tournamentId") int tournamentId,
											 @Path(value = "seasonId") int seasonId);

	/**
	 * This uses the same URL as getGoalGetters, with club_id added as a query parameter.
	 */
	@GET("api/tournaments/{tournamentId}/seasons/{seasonId}/goalgetter.json")
	Call<GoalGettersResponse> getGoalGettersByClub(@Path(value = "tournamentId") int tournamentId,
												   @Path(value = "seasonId") int seasonId,
												   @Query("club_id") int clubId);

	@GET("api/tournaments/{tournamentId}/seasons/{seasonId}/scorer.json")
	Call<ScorersResponse> getScorers(@Path(value = "tournamentId") int tournamentId,
									 @Path(value = "seasonId") int seasonId);

	/**
	 * This uses the same URL as getScorers, with club_id added as a query parameter.
	 */
	@GET("api/tournaments/{tournamentId}/seasons/{seasonId}/scorer.json")
	Call<ScorersResponse> getScorersByClub(@Path(value = "tournamentId") int tournamentId,
								 @Path(value = "seasonId") int seasonId,
								 @Query("club_id") int clubId);

	/**
	 * seasonId is a String here, and the team is picked by its own path segment.
	 */
	@GET("api/tournaments/{tournamentId}/seasons/{seasonId}/teams/{teamId}.json")
	Call<SquadResponse> getSquad(
			@NonNull @Path(value = "tournamentId") Integer tournamentId,
			@NonNull @Path(value = "seasonId") String seasonId,
			@NonNull @Path(value = "teamId") Integer teamId);

	@GET("api/matches/{matchId}/team_stats.json")
	Call<TeamStatsResponse> getMatchTeamStats(@NonNull @Path("matchId") Integer matchId);

	@GET("api/clubs/{clubID}/custom_fields")
	Call<CustomFields> getCustomFields(@NonNull @Path("clubID") Integer clubID);

	/**
	 * current_season is a literal path segment, so no season id is needed.
	 */
	@GET("api/tournaments/{tournamentID}/seasons/current_season/schedule.json")
	Call<TournamentScheduleResponse> getAllMatchesForTournament(@Path(value = "tournamentID") int tournamentId);

	/**
	 * The round number is sent as a query parameter, for example round=5 gives
	 * .../schedule.json?round=5.
	 */
	@GET("api/tournaments/{tournamentID}/seasons/{seasonID}/schedule.json")
	Call<SeasonResponse> getAllMatchesForRound(@Path(value = "tournamentID") int tournamentId,
											   @Path(value = "seasonID") int seasonId,
											   @Query("round") int round);

	@GET("api/tournaments/{tournamentId}/seasons/{seasonId}/fairness.json")
	Call<FairnessResponse> getFairness(@Path(value = "tournamentId") int tournamentId,
									   @Path(value = "seasonId") int seasonId);
}
