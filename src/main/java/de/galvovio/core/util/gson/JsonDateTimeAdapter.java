/*
 * Converts Joda DateTime values to and from JSON strings. Reading returns null for an empty
 * string. Otherwise it tries three ISO formatters in order and returns the first result. Writing
 * uses ISO date-time without milliseconds, in the value's own zone. The formatters are set once
 * per instance in an initializer block.
 */
package de.galvovio.core.util.gson;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import de.galvovio.core.util.L;

import java.lang.reflect.Type;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class JsonDateTimeAdapter implements JsonDeserializer<DateTime>, JsonSerializer<DateTime> {

    private DateTimeFormatter[] formatters;
    private DateTimeFormatter serializerFormatter;

    {
        // Tried in this order: full date-time with zone, date only, then date and time to the
        // second. A string that none of them accepts fails.
        formatters = new DateTimeFormatter[] {
                ISODateTimeFormat.dateTimeNoMillis(),
                ISODateTimeFormat.yearMonthDay(),
                ISODateTimeFormat.dateHourMinuteSecond()
        };

        serializerFormatter = ISODateTimeFormat.dateTimeNoMillis();
    }

    @NonNull
    private DateTime convertStringToDate(@NonNull String json) {
        IllegalArgumentException illegalArgumentException = null;
        // Joda's parseDateTime throws IllegalArgumentException when the text does not match,
        // including when text is left over. Each failure just moves on to the next formatter.
        for (DateTimeFormatter formatter : formatters) {
            try {
                return formatter.parseDateTime(json);
            } catch (IllegalArgumentException e) {
                illegalArgumentException = e;
            }
        }
        // Only reached when every formatter fails. The message is the input string and the cause
        // is the last formatter's failure.
        throw new JsonSyntaxException(json, illegalArgumentException);
    }

    @Override
    public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        String parsedDate = json.getAsString();
        // TextUtils.isEmpty is true for null or "", so an empty value maps to null; a string
        // holding only spaces still goes to the parser and fails.
        if (TextUtils.isEmpty(parsedDate)) {
            return null;
        } else {
            return convertStringToDate(parsedDate);
        }
    }

    @Override
    public JsonElement serialize(DateTime src, Type typeOfSrc, JsonSerializationContext context) {
        // A null DateTime becomes JSON null instead of an exception.
        if (src == null) {
            L.w(this, "Can not serialize `null` DateTime. Fallback to empty.");
            return JsonNull.INSTANCE;
        }
        // print uses the DateTime's own zone, so the written offset is the value's zone, not the
        // device's zone.
        return new JsonPrimitive(serializerFormatter.print(src));
    }
}
