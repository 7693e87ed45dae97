/*
 * Tests whether an Android Location lies inside the fixed seven-vertex polygon UK_OUTLINE, and
 * converts meters to miles. isInUk passes that outline to an even-odd ray-casting test. The test
 * walks each polygon edge from the previous vertex j to the current vertex i and toggles a flag
 * for every edge that crosses the point's longitude north of the point, so an odd number of
 * crossings means inside. Edges that span more than 180 degrees of longitude are first shifted by
 * 360 degrees so that both ends sit on the point's side of the antimeridian.
 */
package de.galvovio.core.util;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@SuppressWarnings({"WeakerAccess", "unused"})
public class LocationUtils {

    // For example, 1609 meters times this factor gives about 0.99979, so roughly one mile.
    private static final double MILES_PER_METER = 0.000621371;

    // Vertices are given as latitude then longitude, in drawing order; the polygon closes because
    // the test pairs the last vertex with the first.
    private static Location[] UK_OUTLINE = new Location[] {
            createLocation(48.924458, -6.274017),
            createLocation(50.873106, 1.406733),
            createLocation(54.839740, 3.850608),
            createLocation(61.058466, 0.766670),
            createLocation(59.414687, -10.847914),
            createLocation(54.542026, -9.105734),
            createLocation(53.546395, -4.743327)
    };

    private LocationUtils() {
    }

    @SuppressWarnings("SameParameterValue")
    @NonNull
    private static Location createLocation(double latitude, double longitude) {
        // The provider string only labels the Location and plays no part in the geometry.
        Location location = new Location("fixed");

        location.setLatitude(latitude);
        location.setLongitude(longitude);

        return location;
    }

    public static boolean isInUk(@Nullable Location location) {
        return isWithinLocationBoundaries(UK_OUTLINE, location);
    }

    private static boolean isWithinLocationBoundaries(@Nullable Location[] poly, @Nullable Location loc) {
        // Fewer than three vertices cannot enclose an area, so that case and null input both count
        // as outside.
        if (loc == null || poly == null || Util.count(poly) < 3) {
            return false;
        }

        boolean c = false;
        // Seeding j with the last vertex makes the first edge run from the last vertex to the
        // first, which closes the polygon.
        Location j = poly[poly.length - 1];

        double lngFromConverted; // angular diff between j.longitude, i.longitude
        double lngToConverted; // angular diff between j.longitude, loc.longitude

        //
        // iterate through each point-pair in poly
        //
        for (Location i : poly) {
            double lngJ = j.getLongitude();
            double lngI = i.getLongitude();

            // angular diff between j.longitude, i.longitude
            lngFromConverted = lngI - lngJ;

            // handle 180 degree discontinuity, by bringing onto same side
            if (Math.abs(lngFromConverted) > 180) {

                // The shift direction follows the point's longitude. With ends at 179 and -179 and
                // the point at 179.5, -179 becomes 181, so the edge is 2 degrees wide instead of
                // -358.
                if (loc.getLongitude() > 0) {
                    while (lngJ < 0) {
                        lngJ += 360;
                    }
                    while (lngI < 0) {
                        lngI += 360;
                    }

                } else {
                    while (lngJ > 0) {
                        lngJ -= 360;
                    }
                    while (lngI > 0) {
                        lngI -= 360;
                    }
                }

                // angular diff between j.longitude, i.longitude
                lngFromConverted = lngI - lngJ;
            }

            // angular diff between j.longitude, loc.longitude
            lngToConverted = loc.getLongitude() - lngJ;

            //
            // does the point-pair span cross the longitude of loc?
            //
            if ((lngJ <= loc.getLongitude() && lngI > loc.getLongitude())
                    || (lngJ >= loc.getLongitude() && lngI < loc.getLongitude())) {
                // lngFromConverted is nonzero here because the two ends differ, and a vertex lying
                // exactly on the point's longitude passes the test only as the start j, never as
                // the end i.
                double mI = (i.getLatitude() - j.getLatitude()) / lngFromConverted; // mI = rise(lat_i - lat_j) / run(lng_i - lng_j)
                // Linear interpolation: with j at (50, 0), i at (60, 10) and the point at
                // longitude 5, mI is 1 and lat is 50 + 5 * 1 = 55.
                double lat = j.getLatitude() + lngToConverted * mI; // latitude where the span crosses the longitude of loc

                // Only crossings north of the point toggle the flag, and the parity of those
                // toggles gives the result.
                if (lat > loc.getLatitude()) {
                    c = !c;       // toggle flag
                }
            }

            // The current vertex becomes the start of the next edge.
            j = i;
        }

        return c;
    }

    // The product is narrowed to float.
    public static float toMiles(double meters) {
        return (float) (meters * MILES_PER_METER);
    }

}
