package de.galvovio.core.dataprovider;

import static de.galvovio.core.dataprovider.DataTestApp.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;

import de.galvovio.core.dataprovider.events.StandingsDataChangedEvent;
import de.galvovio.core.network.IRequestCallback;
import de.galvovio.core.network.model.Match;
import de.galvovio.core.network.model.polls.PollSource;
import de.galvovio.core.network.model.stream.StreamItemModel;
import de.galvovio.core.util.Bus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The providers behind Data, each loading its data from the backend replacement as the app starts
 * them, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DataTestApp.class)
public class DataLayerTest {

    private static final int TOURNAMENT = 9;
    private static final int SEASON = 2001;

    @Test
    public void matchCenterData() {
        // schedule, sorted by kickoff
        await("schedule", () -> Data.schedule().getMatches().length > 0);
        Match[] matches = Data.schedule().getMatches();
        for (int i = 1; i < matches.length; i++) {
            assertFalse(matches[i].getStartDateTime().isBefore(matches[i - 1].getStartDateTime()));
        }
        // the match day is the match whose teams have match day available and live
        await("match day", () -> Data.matchDayData().isItMatchDay());
        Match live = Arrays.stream(matches).filter(m -> m.isMatchDayForMatch(m)).findFirst().get();
        assertEquals(Integer.valueOf(live.getId()), Data.matchDayData().getMatchDayMatchId());
        assertEquals(2, Data.matchDayData().getLiveClubs().size());

        // polls of the match day and a vote for the running one
        PollsData.MatchPollsData polls = Data.pollsData().getMatchPollsData(live.getId());
        polls.getData();
        await("polls", () -> polls.getData() != null);
        PollSource running = polls.getData().stream().filter(p -> "running".equals(p.getStatus())).findFirst().get();
        int choice = running.getChoices().get(0).getId();
        int before = running.getChoices().get(0).getVotesCount();
        AtomicReference<PollSource> voted = new AtomicReference<>();
        // the voter is the device (Robolectric's device has no ANDROID_ID of its own)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        Data.pollsData().voteForPoll(live.getId(), running.getIdAsInt(), choice, new IRequestCallback<PollSource>() {
            @Override
            public void onResponse(PollSource poll) {
                voted.set(poll);
            }

            @Override
            public void onFailure(Throwable t) {
                throw new AssertionError(t);
            }
        });
        await("vote", () -> voted.get() != null);
        assertEquals(before + 1, voted.get().getChoices().get(0).getVotesCount());

        // tables of the match center; the standings' data-changed event comes once they are there
        StandingsRecorder standingsEvents = new StandingsRecorder();
        Bus.register(standingsEvents);
        StandingsData.TournamentStandingsData standings = Data.standingsData().getStandingsForTournament(TOURNAMENT);
        ScorersData.ClubScorersData scorers = (ScorersData.ClubScorersData) Data.scorersData().getData(TOURNAMENT, SEASON);
        ScorersData.ClubScorersData clubScorers = (ScorersData.ClubScorersData) Data.scorersData().getData(TOURNAMENT, SEASON, 2);
        GoalGettersData.ClubGoalGettersData goalGetters = (GoalGettersData.ClubGoalGettersData) Data.goalGettersData().getData(TOURNAMENT, SEASON);
        FairnessData.SeasonFairnessData fairness = Data.getFairnessData().getFairnessData(TOURNAMENT, SEASON);
        SquadsData.TournamentSquadData squad = Data.getSquadsData().getSquadDataByTournament(TOURNAMENT);
        await("tables", () -> standings.getData() != null && scorers.getData() != null && clubScorers.getData() != null
                && goalGetters.getData() != null && fairness.getData() != null && squad.getData() != null);
        Bus.unregister(standingsEvents);
        assertEquals(List.of(true), standingsEvents.withData);
        assertTrue(standings.getData().getTeams().length > 0);
        assertTrue(clubScorers.getData().length > 0 && clubScorers.getData().length < scorers.getData().length);
        assertTrue(goalGetters.getData().length > 0 && fairness.getData().length > 0);
        assertFalse(squad.getData().getSquad().getPlayers().isEmpty());
        // the club has no premier league season: the season squad fails instead of loading forever
        BaseSquadData seasonSquad = Data.getSeasonSquadData();
        seasonSquad.getData();
        await("season squad answer", () -> !seasonSquad.isLoading());
        assertNull(seasonSquad.getData());
    }

    public static class StandingsRecorder {
        final List<Boolean> withData = new ArrayList<>();

        @Subscribe
        public void onStandingsChanged(StandingsDataChangedEvent event) {
            withData.add(Data.standingsData().getStandingsForTournament(event.getTournament()).getData() != null);
        }
    }

    @Test
    public void streamData() {
        NewsData news = Data.news();
        news.getData();
        await("news", () -> news.getData().length > 0);
        int count = news.getData().length;
        assertFalse(news.canLoadMore());
        // a refresh of the first page merges into the list without duplicates
        news.forceRefresh(null, false);
        await("news again", () -> !news.isLoading());
        assertEquals(count, news.getData().length);
        assertEquals(count, new HashSet<>(Arrays.asList(Arrays.stream(news.getData()).map(StreamItemModel::getId).toArray())).size());

        // the activities stream shows the types its filter bar has on
        ActivitiesStreamData activities = Data.activitiesStream();
        activities.getData();
        await("activities", () -> activities.getData().length > 0);
        activities.registerFilter(StreamItemModel.StreamItemType.NEWS);
        activities.registerFilter(StreamItemModel.StreamItemType.TWEET);
        activities.toggleFilter(StreamItemModel.StreamItemType.TWEET);
        StreamItemModel[] filtered = activities.getFilteredData();
        assertTrue(filtered.length > 0);
        for (StreamItemModel item : filtered) {
            assertEquals(StreamItemModel.StreamItemType.NEWS, item.getType());
        }

        // galleries come as gallery items
        GalleryStreamData galleries = Data.galleryStream();
        galleries.getData();
        await("galleries", () -> galleries.getData().length > 0);
        for (StreamItemModel item : galleries.getData()) {
            assertEquals(StreamItemModel.StreamItemType.GALLERY, item.getType());
            assertNotNull(item.getGalleryPayload());
        }
    }

    @Test
    public void clubData() {
        Data.customFieldsData().getData();
        Data.pages().getData();
        Data.imprintPage().getData();
        Data.places().getData();
        Data.club().getData();
        await("club data", () -> Data.customFieldsData().getValue("netradio_link") != null
                && Data.pages().getPageDataFromHandle("Verein_fcn") != null && Data.imprintPage().getData() != null
                && Data.places().getData() != null && "1. FC Frankenstadt".equals(Data.club().getData().getName()));
        assertTrue(Data.customFieldsData().getValue("netradio_link").startsWith("http://127.0.0.1:"));
        assertEquals("impressum", Data.imprintPage().getData().getHandle());
        assertTrue(Data.places().getData().length > 0);

        // files give the selfie filters: the empty one first, then one per selfie file
        await("selfie filters", () -> Data.selfieFilterData().getFilters().length > 1);
        assertEquals(SelfieFilterData.SelfieFilterType.EMPTY_FILTER, Data.selfieFilterData().getFilters()[0].getType());

        // the device was registered for pushes with the club's tags at start
        await("push registration", () -> DataTestApp.backend.devices().containsKey(DataTestApp.TOKEN));
        assertEquals(Set.of("fcn_news", "fcn_goals"), new HashSet<>((List<?>) DataTestApp.backend.devices().get(DataTestApp.TOKEN).get("tags")));
        assertEquals(DataTestApp.TOKEN, Data.pushRegistrationData().getPushToken());

        // the app is in the foreground while one of its screens is started
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).create().start();
        assertTrue(Data.foregroundData().isInForeground());
        screen.stop();
        assertFalse(Data.foregroundData().isInForeground());
    }

    @Test
    public void storedDataReloadWhenStaleAndRetryAfterFailure() throws Exception {
        CustomFieldsData fields = Data.customFieldsData();
        fields.getData();
        await("custom fields", () -> fields.getValue("url_vgn") != null);
        // fresh data is not fetched again
        long fetched = fields.getLastRequestTimeStamp();
        fields.getData();
        Thread.sleep(100);
        assertEquals(fetched, fields.getLastRequestTimeStamp());

        // at the next start, with the backend down, the stored data is there; being stale it is
        // fetched at once, which fails
        int port = DataTestApp.backend.port();
        DataTestApp.backend.stop();
        ((DataTestApp) RuntimeEnvironment.getApplication()).restartData();
        CustomFieldsData restored = Data.customFieldsData();
        assertArrayEquals(fields.getData(), restored.data);
        restored.getData();
        await("failure", () -> restored.getLoadingState() == AbstractAutoReloadingDataSubModule.DataLoadingState.FAILED);
        assertEquals("http://127.0.0.1:" + port + "/web/index.html?p=vgn", restored.getValue("url_vgn"));

        // a failed request is retried once the retry time (10 s) has passed, not before
        long failed = restored.getLastRequestTimeStamp();
        DataTestApp.startBackend(port);
        restored.getData();
        Thread.sleep(100);
        assertEquals(failed, restored.getLastRequestTimeStamp());
        Thread.sleep(10_000);
        restored.getData();
        await("retry", () -> restored.getLoadingState() == AbstractAutoReloadingDataSubModule.DataLoadingState.UP_TO_DATE);
    }
}
