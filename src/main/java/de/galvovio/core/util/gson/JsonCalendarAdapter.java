/*
 * Converts Calendar values to and from JSON strings. Reading tries three SimpleDateFormat patterns
 * in a fixed order and returns the first that parses. Writing always uses the ISO pattern, so a
 * value this adapter writes is read back by the first format. The formats are built once per
 * adapter and reused on every call.
 */
package de.galvovio.core.util.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import de.galvovio.core.util.L;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class JsonCalendarAdapter implements JsonDeserializer<Calendar>, JsonSerializer<Calendar> {
    /*
        JsonCalendarAdapter uses the following three formats:
        1. ISO 8601: Used when serializing a Calendar.
        2. Short Date Format: yyyy-MM-dd
        3. the old Java Date Format (SimpleDateFormat) as a fallback.
     */
    private static final String ISO8601_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";
    private static final String OLD_JAVA_DATE_FORMAT_PATTERN = "E MMM d HH:mm:ss Z yyyy";
    private static final String SHORT_DATE_FORMAT_PATTERN = "yyyy-MM-dd";
    /**
     * Points to the same object as the first deserialization format, not to a copy.
     */
    private final DateFormat serializationDateFormat;
    private final DateFormat[] deserializationDateFormats;

    JsonCalendarAdapter() {
        Locale aLocale  = Locale.US;
        // Order matters: DateFormat.parse(String) reads from the start and ignores trailing text,
        // so the yyyy-MM-dd pattern would also accept the front of a full ISO string and drop its
        // time. Trying ISO first keeps the time.
        deserializationDateFormats = new DateFormat[] {
                new SimpleDateFormat(ISO8601_FORMAT, aLocale) ,
                new SimpleDateFormat(SHORT_DATE_FORMAT_PATTERN, aLocale),
                new SimpleDateFormat(OLD_JAVA_DATE_FORMAT_PATTERN, aLocale)
        };
        serializationDateFormat = deserializationDateFormats[0];
    }

    @Override
    public Calendar deserialize(JsonElement element,
                                Type typeOfT,
                                JsonDeserializationContext context)
    {
        // A new Calendar in the default zone is made for each call; setTime replaces only its
        // instant.
        Calendar calendar = Calendar.getInstance();
        ParseException pe = null;
        String dateString = element.getAsString();
        for (DateFormat dateFormat : deserializationDateFormats) {
            try {
                Date date = dateFormat.parse(dateString);
                calendar.setTime(date);
                return calendar;
            } catch (ParseException e) {
                pe = e;
            }
        }

        // This is reached only after all three formats fail, and it wraps the last failure, which
        // comes from the day-name pattern.
        throw new JsonParseException(pe);
    }

    @Override
    public JsonElement serialize(Calendar calendar, Type typeOfSrc, JsonSerializationContext context) {
        // A null Calendar becomes JSON null instead of an exception.
        if (calendar == null) {
            L.w(this, "Can not serialize null Calendar. Fallback to empty.");
            return JsonNull.INSTANCE;
        }
        // Only the millisecond instant is passed on, so the output shows the format's default time
        // zone, not the Calendar's own zone.
        return new JsonPrimitive(serializationDateFormat.format(new Date(calendar.getTimeInMillis())));
    }
}
