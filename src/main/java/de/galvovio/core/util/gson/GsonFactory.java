/*
 * Builds Gson instances that share this package's adapters for Calendar, Joda DateTime and
 * VoteRequest, plus two exclusion strategies driven by the GsonIgnore annotation.
 * createBaseGsonBuilder holds the shared setup, and createRootGson adds the StreamItemModel
 * adapter on top of it. JsonStreamItemAdapter builds its inner Gson from the base builder, not the
 * root one, so its own reflective pass over a stream item never calls back into itself.
 */
package de.galvovio.core.util.gson;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.galvovio.core.network.model.polls.VoteRequest;
import de.galvovio.core.network.model.stream.StreamItemModel;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.joda.time.DateTime;

public class GsonFactory {

    /**
     * Returns a new builder on every call, so a caller can register more adapters without changing
     * any other Gson. Calendar and GregorianCalendar are both registered because
     * registerTypeAdapter matches only the exact declared type.
     */
    static GsonBuilder createBaseGsonBuilder() {
        return new GsonBuilder()
                .registerTypeAdapter(Calendar.class, new JsonCalendarAdapter())
                .registerTypeAdapter(GregorianCalendar.class, new JsonCalendarAdapter())
                .registerTypeAdapter(DateTime.class, new JsonDateTimeAdapter())
                .registerTypeAdapter(VoteRequest.class, new JsonVoteRequestAdapter())
                .addSerializationExclusionStrategy(new AnnotationExclusionSerializationStrategy())
                .addDeserializationExclusionStrategy(new AnnotationExclusionDeserializationStrategy());
    }

    /**
     * Create a {@link Gson} instance capable of serializing and deserializing all relevant models.
     */
    public static Gson createRootGson() {
        // The stream item adapter is added only here, which keeps it out of the builder that the
        // adapter itself uses.
        return createBaseGsonBuilder()
                .registerTypeAdapter(StreamItemModel.class, new JsonStreamItemAdapter())
                .create();
    }

    private static class AnnotationExclusionSerializationStrategy implements ExclusionStrategy {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            GsonIgnore ignore = f.getAnnotation(GsonIgnore.class);
            // A field is skipped on output only when it carries GsonIgnore with serialize() false;
            // a field without the annotation is always written.
            return ignore != null && !ignore.serialize();
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            // Whole classes are never excluded; only the field check above applies.
            return false;
        }
    }

    private static class AnnotationExclusionDeserializationStrategy implements ExclusionStrategy {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            GsonIgnore ignore = f.getAnnotation(GsonIgnore.class);
            // This mirrors the serialization check with the deserialize() flag, so one annotation
            // can make a field write-only or read-only in JSON.
            return ignore != null && !ignore.deserialize();
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }
}
