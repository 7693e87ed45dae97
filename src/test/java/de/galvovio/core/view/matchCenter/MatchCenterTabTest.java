/*
 * Drives the real MainActivity against a test backend from AppWithBackend and checks the match
 * center pages for the match day the backend reports. The @Before hook marks the tutorial as shown
 * and waits for the match-day id. matchCenterWithAudience stores a stadium audience for that
 * match, starts MainActivity and selects today's match. showPage then moves the pager and returns
 * the view of the resumed page fragment. Two recursive find helpers search view trees by text or
 * by class. The check-in test starts MainActivity with no stored audience and follows the intents
 * it starts.
 */
package de.galvovio.core.view.matchCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galvimex.andnuremberg.AppWithBackend;

import com.galvimex.andnuremberg.MainActivity;
import com.galvimex.andnuremberg.R;
import com.galvimex.andnuremberg.checkIn.FcnCheckInActivity;
import com.galvimex.andnuremberg.launcher.DeviceApplication;
import com.galvimex.andnuremberg.matchCenter.*;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import de.galvovio.core.dataprovider.Data;
import de.galvovio.core.network.model.Match;
import de.galvovio.core.tutorial.TutorialActivity;
import de.galvovio.core.util.UserPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The match center tab opened from MainActivity on the backend's match day, and check-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
public class MatchCenterTabTest extends AppWithBackend {

    @Before
    public void matchDayKnown() throws Exception {
        // The tutorial flag is written with commit, which is synchronous, so it is in place before
        // any activity is built.
        TutorialActivity.Companion.getDefaultSharedPreferences().edit().putBoolean(TutorialActivity.SHOWN_TUTORIAL, true).commit();
        // Checks up to 100 times, idling between checks, until the backend's match-day id has
        // loaded. If it never loads the loop ends without failing, and later calls get a null id.
        for (int i = 0; i < 100 && Data.matchDayData().getMatchDayMatchId() == null; i++) idle(50);
    }

    @Test
    public void withAnAudienceOnMatchDayEveryPageShowsItsData() throws Exception {
        FcnMatchCenterFragment center = matchCenterWithAudience();
        // Eleven page titles in pager order. The short titles are compared as they stand.
        assertEquals(Arrays.asList("I", "K", "Spielplan", "Tabelle", "Torjäger", "Scorer", "F", "J", "Umfragen", "Aufstellung", "R"), titles(center));
        // Each row pairs the fragment class expected at that page index with a text its view must
        // contain once loaded. Index 10 is checked separately because that page shows a WebView
        // rather than text.
        Object[][] shown = {
                {FcnMatchCenterTickerFragment.class, "MARKETING_ITEM"},
                {FcnMatchCenterMatchdayFixturesFragment.class, "TSV Bergdorf"},
                {FcnFixturesFragment.class, "SC Waldau"},
                {FcnMatchCenterStandingsFragment.class, "1. FC Frankenstadt"},
                {FcnGoalGettersFragment.class, "Noah Lange"},
                {FcnScorersFragment.class, "Marco Beck"},
                {FcnMatchCenterFairnessFragment.class, "SV Talheim"},
                {FcnTeamStatsFragment.class, "Ballbesitz (%)"},
                {FcnMatchCenterPollsFragment.class, "Wer ist euer Spieler des Spiels?"},
                {FcnLineupsFragment.class, "Lukas Brandt"}};
        for (int page = 0; page < shown.length; page++) {
            View view = showPage(center, page, (Class<?>) shown[page][0]);
            assertNotNull(shown[page][1] + " on page " + page, find(view, (String) shown[page][1]));
        }
        // The Tippspiel page passes once its WebView has been asked to load some URL; the URL
        // itself is not checked.
        WebView tippspiel = find(showPage(center, 10, FcnMatchCenterTippspielFragment.class), WebView.class);
        assertNotNull(shadowOf(tippspiel).getLastLoadedUrl());
    }

    @Test
    public void theTickerShowsTheMatchdayActivitiesWithVideoAndAdRows() throws Exception {
        RecyclerView ticker = find(showPage(matchCenterWithAudience(), 0, FcnMatchCenterTickerFragment.class), RecyclerView.class);
        List<String> rows = new ArrayList<>();
        boolean lineupText = false, commentText = false, cardName = false;
        // Scrolls one position at a time and idles so the RecyclerView binds the rows near that
        // position. Only attached children are inspected, so each row is seen only while it is on
        // screen.
        for (int position = 0; position < ticker.getAdapter().getItemCount(); position++) {
            ticker.scrollToPosition(position);
            idle(50);
            for (int i = 0; i < ticker.getChildCount(); i++) {
                // Row views are told apart by their simple class name, and each name is recorded
                // once.
                if (!rows.contains(ticker.getChildAt(i).getClass().getSimpleName())) rows.add(ticker.getChildAt(i).getClass().getSimpleName());
                // The flags collect with |= across all passes, so each text needs to appear in
                // only one row.
                lineupText |= find(ticker.getChildAt(i), "Die Aufstellungen sind da.") != null;
                commentText |= find(ticker.getChildAt(i), "Herzlich willkommen zum Heimspiel") != null;
                cardName |= find(ticker.getChildAt(i), "Gelbe Karte") != null;
            }
        }
        assertTrue("line-up and comment rows show their text, the card row its card", lineupText && commentText && cardName);
        // containsAll allows further row classes; the failure message lists the classes found.
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("StreamRowViewMarketingItem", "StreamRowVideoWebView",
                "FcnStreamRowViewGoalLocal", "StreamRowViewCard", "StreamRowViewCorner", "StreamRowViewLineupComplete", "StreamRowViewTimeTable")));
    }

    @Test
    public void theScheduleScrolledToItsEndShowsNoScoreOnAnUpcomingMatch() throws Exception {
        RecyclerView schedule = find(showPage(matchCenterWithAudience(), 2, FcnFixturesFragment.class), RecyclerView.class);
        int last = schedule.getAdapter().getItemCount() - 1;
        // Scrolling through every position first makes the last row reuse a view that showed a
        // played match, so a score left over from that binding would appear.
        for (int position = 0; position <= last; position++) {
            schedule.scrollToPosition(position);
            idle(50);
        }
        // the last match of the season is to come: its row, recycled from a played match, shows no score
        TextView score = schedule.findViewHolderForAdapterPosition(last).itemView.findViewById(de.galvovio.core.R.id.fixturesScore);
        // The placeholder expected for a match without a result.
        assertEquals("-  :  -", score.getText().toString());
    }

    @Test
    public void standingsRowsOpenOneAtATimeAndShowTheirTrends() throws Exception {
        RecyclerView table = find(showPage(matchCenterWithAudience(), 3, FcnMatchCenterStandingsFragment.class), RecyclerView.class);
        // Rows are taken by child index, which matches adapter positions only while the list is at
        // its top, as it is after showPage.
        View first = table.getChildAt(0), second = table.getChildAt(1);
        assertEquals(View.VISIBLE, first.findViewById(de.galvovio.core.R.id.tablePositionTrendIcon).getVisibility());
        // Clicking a row shows its J1 view, and clicking the second row hides the first row's J1
        // and shows its own, so one row is open at a time.
        first.performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.J1).getVisibility());
        second.performClick();
        assertEquals(View.GONE, first.findViewById(R.id.J1).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.J1).getVisibility());
    }

    @Test
    public void aVoteIsSentAndItsResultShown() throws Exception {
        // the voter is the device (its ANDROID_ID)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        View polls = showPage(matchCenterWithAudience(), 8, FcnMatchCenterPollsFragment.class);
        // Before the vote, no text contains a percent sign, so results stay hidden until a choice
        // is sent.
        assertEquals(null, find(polls, "%"));
        ((View) find(polls, "Noah Lange").getParent()).performClick();
        // Waits for the vote to reach the backend and for the page to redraw with percentages.
        for (int i = 0; i < 100 && find(polls, "%") == null; i++) idle(50);
        assertNotNull(find(polls, "%"));
    }

    @Test
    public void thePageSetFollowsTheAudienceAndTheMatchChosenInTheCarousel() throws Exception {
        FcnMatchCenterFragment center = matchCenterWithAudience();
        Match past = null, future = null;
        // past ends as the last past match in schedule order, and future as the first upcoming
        // one.
        for (Match match : Data.schedule().getMatches()) {
            if (match.getEventStatus() == Match.EventStatus.PAST_MATCH) past = match;
            if (future == null && match.getEventStatus() == Match.EventStatus.UPCOMING_MATCH) future = match;
        }
        // the audience is chosen for today's match only: a past match gets its result and stats pages
        center.onMatchSelected(past);
        assertEquals(Arrays.asList("M", "K", "Spielplan", "Tabelle", "Torjäger", "Scorer", "F", "P", "Umfragen", "Aufstellung", "R"), titles(center));
        // and a future match only the tables and the Tippspiel
        center.onMatchSelected(future);
        List<String> futureTitles = titles(center);
        // Titles are captured before today's match is selected again, since the assertion comes
        // after that selection.
        center.onMatchSelected(Data.schedule().getMatchById(Data.matchDayData().getMatchDayMatchId()));
        // The future set keeps seven pages and drops polls, line-ups and the per-match pages.
        assertEquals(Arrays.asList("K", "Spielplan", "Tabelle", "Torjäger", "Scorer", "F", "R"), futureTitles);
    }

    @Test
    public void checkInIsForcedOnMatchDayStoresTheAudienceAndRegistersItsPushTags() throws Exception {
        // No audience is stored in this test. The first intent MainActivity starts is kept and
        // used below to build FcnCheckInActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent checkIn = nextStarted();
        ((BottomNavigationView) main.findViewById(R.id.e)).setSelectedItemId(R.id.a0);
        // Selecting the navigation item a0 starts check-in again, so check-in is required rather
        // than offered once.
        assertEquals(FcnCheckInActivity.class.getName(), nextStarted().getComponent().getClassName());
        FcnCheckInActivity activity = Robolectric.buildActivity(FcnCheckInActivity.class, checkIn).setup().get();
        // Device registrations are cleared so that any device found afterwards comes from this
        // check-in.
        backend.devices().clear();
        activity.findViewById(R.id.k).performClick();
        assertTrue(activity.isFinishing());
        Integer id = Data.matchDayData().getMatchDayMatchId();
        // The audience is stored per match id, here as on-the-way for today's match.
        assertEquals(UserPreference.Audience.AUDIENCE_ON_THE_WAY, new UserPreference(activity).getAudience(id));
        // Registration is asynchronous, so this polls until the backend has recorded a device.
        for (int i = 0; i < 100 && backend.devices().isEmpty(); i++) idle(50);
        Map<String, Object> device = backend.devices().values().iterator().next();
        // The device's tags must include the API name of the chosen audience.
        assertTrue(device.get("tags").toString().contains(UserPreference.Audience.AUDIENCE_ON_THE_WAY.getApiAudienceName()));
    }

    private FcnMatchCenterFragment matchCenterWithAudience() throws Exception {
        // The stadium audience is keyed by today's match id and stored before MainActivity is
        // built.
        new UserPreference(RuntimeEnvironment.getApplication()).setAudience(UserPreference.Audience.AUDIENCE_STADIUM, Data.matchDayData().getMatchDayMatchId());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets backend responses and fragment transactions finish before the fragment is looked
        // up.
        idle(500);
        // with the audience chosen, MainActivity opens on the match center tab; today's match chosen in the carousel
        FcnMatchCenterFragment center = (FcnMatchCenterFragment) main.getSupportFragmentManager().findFragmentById(R.id.D);
        center.onMatchSelected(Data.schedule().getMatchById(Data.matchDayData().getMatchDayMatchId()));
        return center;
    }

    private static List<String> titles(MatchCenterFragment center) {
        List<String> titles = new ArrayList<>();
        // The page count comes from the pager adapter and each title from the compass navigation
        // adapter at the same index, so both must list pages in the same order.
        for (int i = 0; i < center.viewPagerAdapter.getItemCount(); i++) {
            titles.add(center.getString(center.compassNavigationAdapter.getItem(i).getPageTitleResource()));
        }
        return titles;
    }

    /** Swipes to a page and returns the view of its fragment once it has its data. */
    private static View showPage(MatchCenterFragment center, int page, Class<?> fragmentClass) throws Exception {
        // Jumps without animation, then idles long enough for the page fragment to load its data.
        center.viewPagerAdapter.setCurrentItem(page, false);
        idle(1000);
        for (Fragment child : center.getChildFragmentManager().getFragments()) {
            // Other page fragments can be resumed too, so the page on screen is the one whose left
            // edge equals the pager's scroll offset.
            if (child.isResumed() && child.getView().getLeft() == center.viewPager.getScrollX()) {
                assertTrue(child.getClass().getSimpleName(), fragmentClass.isInstance(child));
                return child.getView();
            }
        }
        throw new AssertionError("page " + page + " shows no " + fragmentClass.getSimpleName());
    }

    private static TextView find(View view, String text) {
        // Depth-first search that returns the first TextView whose text contains the substring, or
        // null when none does.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static <T> T find(View view, Class<T> type) {
        // The same depth-first walk, matching by class instead of text, so a ViewGroup itself can
        // be returned.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
