/*
 * Static helpers used across the app: null-tolerant array access, searching and filtering, numeric
 * clamping and conversion, URL extraction, date parsing and formatting, build-type detection and
 * app restart. Several members build a value on first call and cache it in a static field, namely
 * the URL pattern, both date formats and the debug flag, so later calls reuse it. Most array
 * helpers treat a null array as empty and return null or false instead of throwing.
 */
package de.galvovio.core.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.text.EbSimpleDateFormat;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.Years;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Util {

    // Scratch list used by filter; it is replaced on every call.
    private static CopyOnWriteArrayList tmpFilterList = new CopyOnWriteArrayList<>();
    private static Pattern urlPattern;
    private static Boolean debugBuild = null;
    private static SimpleDateFormat utcParseDateFormat;
    private static SimpleDateFormat defaultDateFormat;

    private Util() {
    }

    public static float clamp(float value, float min, float max) {
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }

    public static int clamp(int value, int min, int max) {
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }

    public static <T> boolean contains(@Nullable T[] array, @Nullable T entry) {
        if (array == null) {
            return false;
        }

        // Null elements are tracked in a separate pass so a null entry can be answered without
        // calling equals on it; for example, contains([a, null], null) is true.
        boolean containsNull = false;

        for (T element : array) {
            if (element == null) {
                containsNull = true;
            }
        }

        if (entry == null) {
            return containsNull;
        }

        for (T element : array) {
            // equals is called on the entry, so array elements may be null here.
            if (entry.equals(element)) {
                return true;
            }
        }

        return false;
    }

    public static <T> int count(@Nullable T[] array) {
        return array == null ? 0 : array.length;
    }

    // Null-aware comparison: two nulls are equal, exactly one null is unequal, and otherwise the
    // unboxed values are compared rather than the Integer objects.
    public static boolean equals(Integer value1, Integer value2) {
        boolean isNull1 = value1 == null;
        boolean isNull2 = value2 == null;

        if (isNull1 && isNull2) {
            return true;
        } else if (isNull1 != isNull2) {
            return false;
        } else {
            return value1.intValue() == value2.intValue();
        }
    }

    @Nullable
    public static String extractUrl(@Nullable String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        // The pattern is compiled on first use and kept for later calls.
        if (urlPattern == null) {
            urlPattern = Pattern.compile("((http|https):\\/\\/)?([\\w_-]+(?:(?:\\.[\\w_-]+)+))([\\w.,@?^=%&:/~+#-]*[\\w@?^=%&/~+#-])?");
        }

        Matcher matcher = urlPattern.matcher(text);

        if (matcher.find()) {
            String url = matcher.group();

            if (!url.startsWith("https://") && !url.startsWith("http://")) {
                url = "https://" + url;
            }

            return url;
        }

        return null;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public static <T> T[] filter(@NonNull T[] array, IFilter<T> filter) {
        tmpFilterList.clear();
        tmpFilterList = new CopyOnWriteArrayList<>();

        for (int i = 0; i < array.length; i++) {
            T element = array[i];

            if (filter.accept(element)) {
                tmpFilterList.add(element);
            }
        }

        // Returns null rather than an empty array when nothing is accepted. Arrays.copyOf makes an
        // array of the input's runtime type sized to the result; for [1, 2, 3, 4] with an
        // even-number filter it gives a length-2 array that is filled with [2, 4].
        T[] result = tmpFilterList.isEmpty() ? null : (T[]) tmpFilterList.toArray(Arrays.copyOf(array, tmpFilterList.size()));
        tmpFilterList.clear();

        return result;
    }

    @Nullable
    public static <T> T first(@Nullable T[] array) {
        if (array == null || array.length < 1) {
            return null;
        }

        return array[0];
    }

    @Nullable
    public static <T> T first(@Nullable T[] array, IFilter<T> filter) {
        if (array == null) {
            return null;
        }

        for (T candidate : array) {
            if (filter.accept(candidate)) {
                return candidate;
            }
        }

        return null;
    }

    public static void forceHardAppRestart(@NonNull Context context) {
        // The launch intent is null when the package has no launcher activity.
        Intent startActivityIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

        if (startActivityIntent != null) {
            // The flags start the launcher activity in a fresh task that replaces the old one,
            // then System.exit ends the current process.
            startActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(startActivityIntent);

            System.exit(0);
        } else {
            L.e("Was not able to restart application, startActivityIntent null");
        }
    }


    public static Integer getAge(DateTime dateOfBirth){
        if (dateOfBirth == null){
            return  null;
        }
        // Counts whole years only, so someone 30 years and 11 months old is 30.
        return Years.yearsBetween(dateOfBirth, DateTime.now()).getYears();
    }

    // The formatter is built once, so the 24-hour setting is read only on the first call; in
    // 24-hour mode the pattern is "d MMM H:mm".
    public static SimpleDateFormat getDefaultDateFormatter(Context context){
        if (defaultDateFormat == null){
            String timePattern = "h:mm a";
            if (DateFormat.is24HourFormat(context)){
                timePattern = "H:mm";
            }
            defaultDateFormat = new EbSimpleDateFormat(context,"d MMM "+timePattern, LocaleUtils.Companion.getInstance().getDefaultDateFormatLocale());
        }
        return  defaultDateFormat;
    }

    @Nullable
    public static <T> T getFrom(@Nullable T[] array, int index) {
        if (array == null) {
            return null;
        }

        if (index < 0 || index >= array.length) {
            return null;
        }

        return array[index];
    }

    public static boolean isDebugBuild(@NonNull Context context) {
        if (debugBuild == null) {
            try {
                // Reads the DEBUG field of the app's generated BuildConfig class by reflection. If
                // that fails, debugBuild stays null, the lookup is retried on the next call, and
                // false is returned.
                Class<?> clazz = Class.forName(context.getPackageName() + ".BuildConfig");
                Field field = clazz.getField("DEBUG");
                debugBuild = field.getBoolean(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (debugBuild == null) return false;
        else return debugBuild;
    }

    public static boolean isNullOrEmpty(@Nullable int[] array) {
        return array == null || array.length < 1;
    }

    public static <T> boolean isNullOrEmpty(@Nullable T[] array) {
        return array == null || array.length < 1;
    }

    @Nullable
    public static <T> T last(@Nullable T[] array) {
        if (array == null || array.length < 1) {
            return null;
        }

        return array[array.length - 1];
    }

    @NonNull
    public static String nonNullString(@Nullable String text) {
        return text == null ? "" : text;
    }

    @Nullable
    public static Date parseCreatedDate(@Nullable String dateText) {
        if (utcParseDateFormat == null) {
            // 'T' and 'Z' are literals, and the time zone is fixed to UTC so the text is read as
            // UTC time.
            utcParseDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", LocaleUtils.Companion.getGERMAN_LOCALE());

            utcParseDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        try {
            // Null or empty text returns null without parsing; text that cannot be parsed is
            // logged and also returns null.
            return TextUtils.isEmpty(dateText) ? null : utcParseDateFormat.parse(dateText);
        } catch (ParseException e) {
            L.w("Util", "Could not parse date string: " + dateText);
            return null;
        }
    }

    public static Integer toInteger(@Nullable Double value){
        // Null, NaN and infinite values become 0; intValue truncates toward zero, so -2.7 becomes
        // -2.
        if (value == null || value.isNaN() || value.isInfinite()){
            return 0;
        }
        return value.intValue();
    }

    // Predicate used by filter and by first with a filter.
    public interface IFilter<T> {
        boolean accept(T element);
    }

}
