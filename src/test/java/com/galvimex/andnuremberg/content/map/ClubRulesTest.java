/*
 * Unit checks, run under Robolectric with a plain Application, of small rules the places map and
 * push handling depend on. They cover how category strings from the wire become filter ids, how
 * filter choices persist, when the info window shows its directions view, and how push JSON is
 * parsed into FcnPush. Each test builds its own inputs and asserts on the results directly.
 */
package com.galvimex.andnuremberg.content.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;

import com.galvimex.andnuremberg.R;
import com.galvimex.andnuremberg.gcm.FcnFcmReceiver;
import com.galvimex.andnuremberg.gcm.deserializer.FcnPush;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The rules the places map and the push receiver rest on: categories, kept filters, push payloads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClubRulesTest {

    @Test
    public void placeCategoriesMapToTheFilterIdsAndUnknownOnesToNone() {
        // The first eight inputs are the known categories and map to 1 through 8 in the order
        // given; the last two, an unknown string and null, both map to 0.
        String[] wire = {"fan_store", "parking_lot", "office", "stadium", "bar", "event", "club_place", "\u00d6PNV", "zoo", null};
        int[] ids = new int[wire.length];
        for (int i = 0; i < wire.length; i++) ids[i] = FcnMapMarkerHelper.Companion.categoryToId(wire[i]);
        assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 0, 0]", Arrays.toString(ids));
    }

    @Test
    public void filtersStartEnabledAndAToggledOneIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        FcnMapFilterPrefsHelper.Companion companion = FcnMapFilterPrefsHelper.Companion;
        // Fresh preferences enable all eight ids, and getEnabledFilters returns them in the order
        // 1, 2, 3, 7, 4, 5, 8, 6, not in numeric order.
        assertEquals(Arrays.asList(1, 2, 3, 7, 4, 5, 8, 6), companion.getEnabledFilters(app));
        // Disabling id 4 removes only that id, and the remaining ids keep their relative order.
        companion.setFilterEnabled(app, 4, false);
        assertFalse(companion.isFilterEnabled(app, 4));
        assertEquals(Arrays.asList(1, 2, 3, 7, 5, 8, 6), companion.getEnabledFilters(app));
    }

    @Test
    public void theInfoWindowOffersDirectionsOnlyWithAKnownPosition() {
        Application app = RuntimeEnvironment.getApplication();
        // The same marker is shown once with a user position and once with null; only the
        // visibility of view P differs between the two.
        View withPosition = new FcnMapInfoWindow(app, new LatLng(49.45, 11.07))
                .getInfoWindow(markerAt(49.4262, 11.1256));
        View without = new FcnMapInfoWindow(app, null).getInfoWindow(markerAt(49.4262, 11.1256));
        assertEquals(View.VISIBLE, withPosition.findViewById(R.id.P).getVisibility());
        assertEquals(View.GONE, without.findViewById(R.id.P).getVisibility());
    }

    @Test
    public void aNewsPushCarriesItsNewsIdAndAnEmptyDataArrayNone() {
        // The Gson from createGson maps the tag "fcn_news" to Tag.NEWS and reads news_id through
        // getNewsId.
        FcnPush news = FcnFcmReceiver.createGson().fromJson("{\"tag\":\"fcn_news\",\"data\":{\"news_id\":1002}}", FcnPush.class);
        assertEquals(FcnPush.Tag.NEWS, news.tag);
        assertEquals(1002, news.data.getNewsId());
        // When data arrives as an empty JSON array instead of an object, parsing yields null data
        // and does not throw.
        assertNull(FcnFcmReceiver.createGson().fromJson("{\"tag\":\"matchday_start\",\"data\":[]}", FcnPush.class).data);
    }

    private static Marker markerAt(double lat, double lng) {
        // Builds a Marker directly from options, passing null as the first constructor argument,
        // at the given coordinates.
        return new Marker(null, new MarkerOptions().position(new LatLng(lat, lng)).title("Stadion"));
    }
}
