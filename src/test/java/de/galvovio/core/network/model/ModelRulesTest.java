/*
 * Builds Match and StreamItemModel objects from hand-written backend JSON with the root Gson and
 * checks the rules derived from them. These cover home and away chosen by alignment, score text,
 * the live and upcoming windows, status flags, friendly detection and match-day flags. The match
 * helper wraps a teams array and extra top-level fields into one match with id 11. throughParcel
 * round-trips a model through an Android Parcel via Parceler to show nothing is lost. Joda-Time is
 * initialised in setUp before any date is parsed.
 */
package de.galvovio.core.network.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import de.galvovio.core.network.model.stream.StreamItemModel;
import de.galvovio.core.util.gson.GsonFactory;

import net.danlew.android.joda.JodaTimeInitializer;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The match rules that home, carousel, check-in and match day rest on, read from backend JSON,
 * and models passed on through Parcels as the screens do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModelRulesTest {

    /**
     * HOME is club 7, has a rank entry and is live on match day. AWAY is club 9, has no ranks and
     * is not live. Tests build variants with String.replace, so the exact substrings here must
     * stay as they are.
     */
    private static final String HOME = "{\"alignment\":\"home\",\"name\":\"Club\",\"club\":{\"id\":7},\"score\":{\"final_score\":2},"
            + "\"lineup_complete\":true,\"matchday\":{\"available\":true,\"live\":true},\"ranks\":{\"all\":{\"rank\":3,\"trend\":1}}}";
    private static final String AWAY = "{\"alignment\":\"away\",\"name\":\"Gast\",\"club\":{\"id\":9},\"score\":{\"final_score\":1},"
            + "\"lineup_complete\":true,\"matchday\":{\"available\":true,\"live\":false}}";

    private Gson gson;

    @Before
    public void setUp() {
        // Joda-Time on Android loads its time zone data from the application, so this runs before
        // Gson parses any start_date_time.
        new JodaTimeInitializer().create(RuntimeEnvironment.getApplication());
        gson = GsonFactory.createRootGson();
    }

    private Match match(String teams, String rest) {
        return gson.fromJson("{\"id\":11,\"teams\":[" + teams + "]" + rest + "}", Match.class);
    }

    /**
     * Write, rewind and read mirror passing a model between screens. The data position must be
     * reset to 0, or readParcelable starts after the written data. Recycling before unwrapping is
     * possible because the Parcelable has already been read out.
     */
    private static <T> T throughParcel(T model) {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(Parcels.wrap(model), 0);
        parcel.setDataPosition(0);
        Parcelable read = parcel.readParcelable(model.getClass().getClassLoader());
        parcel.recycle();
        return Parcels.unwrap(read);
    }

    @Test
    public void homeAwayAndScore() {
        // the teams come in either order; the alignment decides
        Match match = match(AWAY + "," + HOME, "");
        assertEquals("Club", match.getHomeTeam().getName());
        assertEquals("Gast", match.getAwayTeam().getName());
        // The score text reads home name, home final score, a dash, away score and away name,
        // whatever the array order.
        assertEquals("Club 2 - Gast 1", match.getScoreAsText());
        assertTrue(match.isHomeTeam(7));
        assertFalse(match.isHomeTeam(9));

        // one team only: no sides, no score
        Match single = match(HOME, "");
        // With one team there is no pair. Even a team aligned home is not returned, and isHomeTeam
        // is false for its club id.
        assertNull(single.getHomeTeam());
        assertNull(single.getScoreAsText());
        assertFalse(single.isHomeTeam(7));
        // If either team lacks a score, the text is null rather than a partial string.
        assertNull(match(AWAY.replace(",\"score\":{\"final_score\":1}", "") + "," + HOME, "").getScoreAsText());
    }

    @Test
    public void liveAndStatusFlags() {
        // The first check rests on the live flag alone. The next three put the start 20 minutes
        // ahead (true), 40 minutes ahead (false) and 5 minutes past (false). So the window runs
        // from now to somewhere between 20 and 40 minutes ahead, and a past start without the live
        // flag does not count.
        assertTrue(match(HOME + "," + AWAY, ",\"live\":true").isLiveOrAboutToStart());
        assertTrue(match(HOME + "," + AWAY, ",\"start_date_time\":\"" + DateTime.now().plusMinutes(20).toString("yyyy-MM-dd'T'HH:mm:ssZZ") + "\"").isLiveOrAboutToStart());
        assertFalse(match(HOME + "," + AWAY, ",\"start_date_time\":\"" + DateTime.now().plusMinutes(40).toString("yyyy-MM-dd'T'HH:mm:ssZZ") + "\"").isLiveOrAboutToStart());
        assertFalse(match(HOME + "," + AWAY, ",\"start_date_time\":\"" + DateTime.now().minusMinutes(5).toString("yyyy-MM-dd'T'HH:mm:ssZZ") + "\"").isLiveOrAboutToStart());

        assertTrue(match(HOME + "," + AWAY, ",\"event_status\":\"pre-event\"").isLiveOrUpcoming());
        // Live alone is not enough: a team with an incomplete line-up makes the match neither live
        // nor upcoming.
        assertFalse(match(HOME + "," + AWAY.replace("\"lineup_complete\":true", "\"lineup_complete\":false"), ",\"live\":true").isLiveOrUpcoming());
        assertFalse(match(HOME + "," + AWAY, ",\"event_status\":\"post-event\"").isLiveOrUpcoming());

        assertTrue(match(HOME + "," + AWAY, ",\"event_status\":\"postponed\"").isPostponed());
        // An assumed start time counts only while the match is pre-event. After the event the same
        // quality no longer marks it assumed.
        assertTrue(match(HOME + "," + AWAY, ",\"start_date_time_quality\":\"assumed\",\"event_status\":\"pre-event\"").isAssumed());
        assertFalse(match(HOME + "," + AWAY, ",\"start_date_time_quality\":\"assumed\",\"event_status\":\"post-event\"").isAssumed());
        // Tournament id 15 marks a friendly and 34 does not; only these two ids are pinned.
        assertTrue(match(HOME + "," + AWAY, ",\"tournament\":{\"id\":15}").isFriendlyMatch());
        assertFalse(match(HOME + "," + AWAY, ",\"tournament\":{\"id\":34}").isFriendlyMatch());
    }

    @Test
    public void matchDayFlags() {
        Match match = match(HOME + "," + AWAY, "");
        // Only club 7 passes. Club 9 has match day available but not live, and club 1 is in
        // neither team.
        assertTrue(match.isMatchDayMatchForTeam(7));
        assertFalse(match.isMatchDayMatchForTeam(9));
        assertFalse(match.isMatchDayMatchForTeam(1));
        assertTrue(match.isMatchDayForMatch(match));
        // A match compared with itself is the match-day match; a one-team match is not.
        assertFalse(match.isMatchDayForMatch(match(AWAY, "")));
    }

    @Test
    public void modelsPassThroughParcels() {
        // no division, round or season, and a team with ranks
        Match match = match(HOME + "," + AWAY, ",\"live\":true,\"start_date_time\":\"2024-05-04T15:30:00+02:00\"");
        Match read = throughParcel(match);
        assertEquals(11, read.getId());
        assertNull(read.getDivision());
        assertEquals("Club 2 - Gast 1", read.getScoreAsText());
        assertEquals(3, read.getHomeTeam().getRanks().getAll().getRank());
        assertEquals(match.getStartDateTime().getMillis(), read.getStartDateTime().getMillis());

        // The poll's source id is a string that getIdAsInt turns into 8, and the type name
        // polls_question maps to POLL. Both must survive the parcel.
        StreamItemModel item = gson.fromJson("{\"id\":\"s\",\"type\":\"polls_question\",\"source\":{\"id\":\"8\",\"question\":\"Wer?\","
                + "\"status\":\"running\",\"choices\":[{\"id\":1,\"text\":\"A\",\"votes_count\":4,\"percentage\":40.0}]}}", StreamItemModel.class);
        StreamItemModel readItem = throughParcel(item);
        assertEquals(8, readItem.getPollPayload().getIdAsInt());
        assertEquals(4, readItem.getPollPayload().getChoices().get(0).getVotesCount());
        assertSame(StreamItemModel.StreamItemType.POLL, readItem.getType());
    }
}
