/*
 * Serializes VoteRequest with its own Gson, which writes every byte[] field as one Base64 string
 * instead of Gson's default array of numbers. It is only a serializer, so reading a VoteRequest
 * uses Gson's default reflective handling.
 */
package de.galvovio.core.util.gson;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import de.galvovio.core.network.model.polls.VoteRequest;

import java.lang.reflect.Type;

public class JsonVoteRequestAdapter implements JsonSerializer<VoteRequest> {

    @Override
    public JsonElement serialize(VoteRequest src, Type typeOfSrc, JsonSerializationContext context) {
        // A new plain builder is made on each call. Only the byte-array serializer applies here,
        // not the factory's other adapters or GsonIgnore rules.
        GsonBuilder gsonBuilder = new GsonBuilder();
        JsonSerializer<byte[]> byteArraySerializer = new JsonSerializer<byte[]>() {
            @Override
            public JsonElement serialize(byte[] src, Type typeOfSrc, JsonSerializationContext context) {
                // NO_WRAP keeps the Base64 text on one line; Android's default flags insert line
                // breaks into longer output.
                return new JsonPrimitive(Base64.encodeToString(src, Base64.NO_WRAP));
            }
        };
        Gson extendedGson = gsonBuilder
                .registerTypeAdapter(byte[].class, byteArraySerializer)
                .create();

        // The request is written to a string and parsed back, because serialize must return a
        // JsonElement tree.
        return new JsonParser().parse(extendedGson.toJson(src));
    }
}
