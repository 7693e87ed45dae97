/*
 * Exercises the shared root Gson from GsonFactory on stream items and on the two date adapters.
 * For stream items, the type string decides which payload the source object fills. Items are
 * parsed and read through their typed payload getters; one item is written out and parsed again to
 * show a stored item keeps its payload. The date tests call JsonDateTimeAdapter and
 * JsonCalendarAdapter directly with a null context. They cover the accepted forms, empty input,
 * rejected forms and the round trip through serialize.
 */
package de.galvovio.core.util.gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import de.galvovio.core.network.model.Goal;
import de.galvovio.core.network.model.stream.StreamItemModel;
import de.galvovio.core.network.model.stream.StreamItemModel.StreamItemType;

import java.util.Calendar;
import java.util.TimeZone;

import net.danlew.android.joda.JodaTimeInitializer;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The Gson set-up that Network and DataStorage share (GsonFactory.createRootGson): the stream
 * item's payload chosen by its type, and the accepted date forms.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GsonAdaptersTest {

    private Gson gson;

    @Before
    public void setUp() {
        // Joda-Time is initialised before the adapters create any DateTime.
        new JodaTimeInitializer().create(RuntimeEnvironment.getApplication());
        gson = GsonFactory.createRootGson();
    }

    private StreamItemModel item(String json) {
        return gson.fromJson(json, StreamItemModel.class);
    }

    @Test
    public void streamItemPayloadFollowsType() {
        // The goal payload turns the string uniform number into an Integer and its own type into
        // OWN_GOAL, while minutes elapsed are read on the item itself. The card payload stays null
        // because only the payload for the item's type is filled.
        StreamItemModel goal = item("{\"id\":\"g1\",\"type\":\"goal_event\",\"published_at\":\"2024-05-04T15:30:00+02:00\","
                + "\"source\":{\"type\":\"own_goal\",\"player_lastname\":\"Muster\",\"player_uniform_number\":\"9\",\"club_id\":7,\"minutes_elapsed\":12}}");
        assertEquals(StreamItemType.GOAL_EVENT, goal.getType());
        assertEquals(Goal.GoalEventType.OWN_GOAL, goal.getGoalEventPayload().getType());
        assertEquals(Integer.valueOf(9), goal.getGoalEventPayload().getPlayerUniformNumber());
        assertEquals(Integer.valueOf(12), goal.getMinutesElapsed());
        assertNull(goal.getCardEventPayload());

        // "news_item" is the second name of NEWS; "injury_time_announcement_comment_event" of INJURY_TIME_EVENT
        assertEquals("Titel", item("{\"type\":\"news_item\",\"source\":{\"id\":\"5\",\"teaser\":{\"title\":\"Titel\"}}}")
                .getNewsPayload().getTeaserTitle());
        // The value 3 comes from the source object, not from the item's top level.
        assertEquals(Integer.valueOf(3), item("{\"type\":\"injury_time_announcement_comment_event\",\"source\":{\"value\":3}}")
                .getInjuryTimeEventPayload().getValue());

        // a gallery item takes the id of its gallery
        StreamItemModel gallery = item("{\"id\":\"x\",\"type\":\"club_gallery\",\"source\":{\"id\":42,\"title\":\"Fans\",\"images\":[{\"url\":\"u\"}]}}");
        // The item's own id x is replaced by the gallery's numeric id 42, returned as a string.
        assertEquals("42", gallery.getId());
        assertEquals("u", gallery.getGalleryPayload().getImages().get(0).getUrl());

        // a comment without a source object is its own payload
        StreamItemModel comment = item("{\"type\":\"comment_event\",\"comment\":\"Anpfiff\",\"title\":\"T\"}");
        // With no source, the comment fields are read from the item's top level, and getText
        // returns the comment text.
        assertEquals("T", comment.getCommentPayload().getTitle());
        assertEquals("Anpfiff", comment.getText());

        // an unknown type leaves type and payloads empty, and the id falls back to the payload's or a built one
        StreamItemModel unknown = item("{\"type\":\"hologram\",\"source\":{\"id\":\"1\"}}");
        assertNull(unknown.getType());
        // No payload is built for an unknown type, so the source's id is not used. The built id
        // joins two null parts with an underscore.
        assertEquals("null_null", unknown.getId());
    }

    @Test
    public void storedItemKeepsItsPayload() {
        StreamItemModel corner = item("{\"type\":\"corner_event\",\"published_at\":\"2024-05-04T15:30:00+02:00\","
                + "\"source\":{\"id\":\"c1\",\"team_name\":\"Club\",\"club_id\":7,\"comment\":\"Ecke\"}}");
        // Serializing puts the payload back under source with its JSON field names, so the stored
        // form goes through the same type switch when it is parsed again.
        JsonObject stored = gson.toJsonTree(corner).getAsJsonObject();
        assertEquals("Club", stored.getAsJsonObject("source").get("team_name").getAsString());

        StreamItemModel restored = item(stored.toString());
        assertEquals("Club", restored.getCornerPayload().getTeamName());
        assertEquals("c1", restored.getId());
        assertEquals("Ecke", restored.getText());
        // Id, text and publish instant all survive the write and the read. The instant is compared
        // as millis, so the zone does not matter.
        assertEquals(corner.getPublishedAt().getMillis(), restored.getPublishedAt().getMillis());
    }

    @Test
    public void dateTimeForms() {
        JsonDateTimeAdapter adapter = new JsonDateTimeAdapter();
        // 15:30 at an offset of +02:00 is the same instant as 13:30 UTC.
        DateTime withOffset = adapter.deserialize(JsonParser.parseString("\"2024-05-04T15:30:00+02:00\""), DateTime.class, null);
        assertEquals(new DateTime("2024-05-04T13:30:00Z").getMillis(), withOffset.getMillis());
        // A bare date and a date-time without a zone are also accepted. An empty string gives null
        // rather than an exception.
        assertEquals(4, adapter.deserialize(JsonParser.parseString("\"2024-05-04\""), DateTime.class, null).getDayOfMonth());
        assertEquals(30, adapter.deserialize(JsonParser.parseString("\"2024-05-04T15:30:00\""), DateTime.class, null).getMinuteOfHour());
        assertNull(adapter.deserialize(JsonParser.parseString("\"\""), DateTime.class, null));
        // Fractional seconds are not an accepted form, so the adapter throws JsonParseException
        // instead of dropping them.
        assertThrows(JsonParseException.class,
                () -> adapter.deserialize(JsonParser.parseString("\"2024-05-04T15:30:00.123+02:00\""), DateTime.class, null));

        // written without milliseconds, read back by the first form
        String written = adapter.serialize(withOffset, DateTime.class, null).getAsString();
        // Equal millis show that the written form loses nothing at second precision.
        assertEquals(withOffset.getMillis(), adapter.deserialize(JsonParser.parseString('"' + written + '"'), DateTime.class, null).getMillis());
    }

    @Test
    public void calendarForms() {
        JsonCalendarAdapter adapter = new JsonCalendarAdapter();
        // The ISO form with +0200 and the long English form with weekday, month name and +0000
        // name the same instant, two hours apart in wall time.
        Calendar iso = adapter.deserialize(JsonParser.parseString("\"2024-05-04T15:30:00+0200\""), Calendar.class, null);
        Calendar old = adapter.deserialize(JsonParser.parseString("\"Sat May 4 13:30:00 +0000 2024\""), Calendar.class, null);
        assertEquals(iso.getTimeInMillis(), old.getTimeInMillis());
        Calendar day = adapter.deserialize(JsonParser.parseString("\"2024-05-04\""), Calendar.class, null);
        // The zone is set to the default before the day field is read, so the day of month is
        // taken in the device zone.
        day.setTimeZone(TimeZone.getDefault());
        assertEquals(4, day.get(Calendar.DAY_OF_MONTH));
        // Text that matches none of the forms is rejected with JsonParseException rather than
        // returned as null.
        assertThrows(JsonParseException.class, () -> adapter.deserialize(JsonParser.parseString("\"gestern\""), Calendar.class, null));
        assertTrue(adapter.serialize(iso, Calendar.class, null).getAsString().startsWith("2024-05-04T"));
        // The element from serialize is passed straight back to deserialize, so the written form
        // must be one of the accepted forms.
        assertNotNull(adapter.deserialize(adapter.serialize(iso, Calendar.class, null), Calendar.class, null));
    }
}
