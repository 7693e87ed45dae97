/*
 * Reads and writes StreamItemModel, whose JSON carries a "source" object whose shape depends on
 * the item's type. Reading first maps the whole object onto the model with an inner Gson. It then
 * uses the model's type to parse "source" into the matching payload class and store it through
 * that type's setter. Writing does the reverse: it serializes the model with the inner Gson, then
 * puts the payload chosen by type, or JSON null, under "source". For example, a GOAL_EVENT item is
 * written with its goal source under "source", and reading that JSON fills the goal payload again
 * from the same key. The inner Gson is created lazily and kept per adapter instance.
 */
package de.galvovio.core.util.gson;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import de.galvovio.core.network.model.news.NewsItemModel;
import de.galvovio.core.network.model.polls.PollSource;
import de.galvovio.core.network.model.stream.StreamItemAttendanceSource;
import de.galvovio.core.network.model.stream.StreamItemCardEventSource;
import de.galvovio.core.network.model.stream.StreamItemCommentSource;
import de.galvovio.core.network.model.stream.StreamItemCornerSource;
import de.galvovio.core.network.model.stream.StreamItemFacebookSource;
import de.galvovio.core.network.model.stream.StreamItemGallerySource;
import de.galvovio.core.network.model.stream.StreamItemGoalEventSource;
import de.galvovio.core.network.model.stream.StreamItemGraphInstagramSource;
import de.galvovio.core.network.model.stream.StreamItemInjuryTimeEventSource;
import de.galvovio.core.network.model.stream.StreamItemLineUpCompleteSource;
import de.galvovio.core.network.model.stream.StreamItemMarketingSource;
import de.galvovio.core.network.model.stream.StreamItemMatchdayImageSource;
import de.galvovio.core.network.model.stream.StreamItemModel;
import de.galvovio.core.network.model.stream.StreamItemStatsSource;
import de.galvovio.core.network.model.stream.StreamItemSubstitutionEventSource;
import de.galvovio.core.network.model.stream.StreamItemTimetableActionEventSource;
import de.galvovio.core.network.model.stream.StreamItemTwitterSource;
import de.galvovio.core.network.model.stream.StreamItemVideoSource;
import de.galvovio.core.util.L;

import java.lang.reflect.Type;

class JsonStreamItemAdapter implements JsonSerializer<StreamItemModel>, JsonDeserializer<StreamItemModel> {

    /**
     * Stays null until the first getOrCreateGson call. Both methods call getOrCreateGson before
     * any direct use of this field, so the later uses in each switch always see it set.
     */
    private Gson gson;

    /**
     * Built from the base builder, which has no StreamItemModel adapter. With the root Gson, the
     * fromJson and toJsonTree calls below would re-enter this adapter without end.
     */
    private Gson getOrCreateGson() {
        if (gson == null) {
            // Nested Calendar, DateTime and VoteRequest values still go through their registered
            // adapters. Only StreamItemModel itself is handled by plain reflection.
            gson = GsonFactory.createBaseGsonBuilder()
                    .create();
        }

        return gson;
    }

    @Override
    public StreamItemModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // getAsJsonObject throws IllegalStateException when the item is not a JSON object, such as
        // an array or a primitive.
        JsonObject modelObject = json.getAsJsonObject();
        // This first pass fills the fields shared by all items, including the type that the switch
        // below depends on.
        StreamItemModel model = getOrCreateGson().fromJson(modelObject, typeOfT);

        JsonElement payloadElement = modelObject.get("source");
        // A payload is parsed only when the type is known and "source" exists as an object. A
        // missing, null, primitive or array source skips the switch; only COMMENT has a fallback
        // below.
        if (model.getType() != null && payloadElement != null && payloadElement.isJsonObject()) {
            JsonObject payloadObject = modelObject.getAsJsonObject("source");

            // Each case parses "source" into one fixed class and stores it with one setter. A type
            // without a case here reaches default and gets no payload.
            switch (model.getType()) {
                case TWEET:
                    model.setTwitterPayload(gson.fromJson(payloadObject, StreamItemTwitterSource.class));
                    break;

                case FACEBOOK:
                    model.setFacebookPayload(gson.fromJson(payloadObject, StreamItemFacebookSource.class));
                    break;

                case GRAPH_INSTAGRAM:
                    model.setGraphInstagramPayload(gson.fromJson(payloadObject, StreamItemGraphInstagramSource.class));
                    break;

                case LINE_UP_COMPLETE:
                    model.setLineUpCompletePayload(gson.fromJson(payloadObject, StreamItemLineUpCompleteSource.class));
                    break;

                case SUBSTITUTION_EVENT:
                    model.setSubstitutionEventPayload(gson.fromJson(payloadObject, StreamItemSubstitutionEventSource.class));
                    break;

                // Same pattern as the other cases; the local variable only splits parse and set.
                case GOAL_EVENT:
                    StreamItemGoalEventSource goalEventSource = gson.fromJson(payloadObject, StreamItemGoalEventSource.class);
                    model.setGoalEventPayload(goalEventSource);
                    break;

                case CARD_EVENT:
                    model.setCardEventPayload(gson.fromJson(payloadObject, StreamItemCardEventSource.class));
                    break;

                case INJURY_TIME_EVENT:
                    model.setInjuryTimeEventPayload(gson.fromJson(payloadObject, StreamItemInjuryTimeEventSource.class));
                    break;

                case TIME_TABLE_ACTION_EVENT:
                    model.setTimetableActionEventPayload(gson.fromJson(payloadObject, StreamItemTimetableActionEventSource.class));
                    break;

                case VIDEO:
                    model.setVideoPayload(gson.fromJson(payloadObject, StreamItemVideoSource.class));
                    break;

                case IMAGE:
                    model.setImagePayload(gson.fromJson(payloadObject, StreamItemMatchdayImageSource.class));
                    break;

                case COMMENT:
                    model.setCommentPayload(gson.fromJson(payloadObject, StreamItemCommentSource.class));
                    break;

                case POLL:
                    model.setPollPayload(gson.fromJson(payloadObject, PollSource.class));
                    break;

                case NEWS:
                    model.setNewsPayload(gson.fromJson(payloadObject, NewsItemModel.class));
                    break;

                case CORNER:
                    model.setCornerPayload(gson.fromJson(payloadObject, StreamItemCornerSource.class));
                    break;

                case STATS:
                    model.setStatsPayload(gson.fromJson(payloadObject, StreamItemStatsSource.class));
                    break;

                case MARKETING_ITEM:
                    model.setMarketingPayload(gson.fromJson(payloadObject, StreamItemMarketingSource.class));
                    break;

                case ATTENDANCE_FIGURE:
                    model.setAttendancePayload(gson.fromJson(payloadObject, StreamItemAttendanceSource.class));
                    break;

                case GALLERY:
                    // GALLERY is the only case that also changes a common field: the id read in
                    // the first pass is replaced by the gallery source's id.
                    StreamItemGallerySource gallerySource = gson.fromJson(payloadObject, StreamItemGallerySource.class);
                    model.setGalleryPayload(gallerySource);

                    // gleiche ID wie in der Source verwenden
                    model.setId(String.valueOf(gallerySource.getId()));
                    break;

                // This also covers any enum constant added later without its own case; the model
                // is returned without a payload.
                default:
                    L.e(this, "Not setting any payload for type: " + model.getType() + "! Investigate if forgotten!");
                    break;
            }
        } else {
            // When the source cannot be used and the type is COMMENT, the whole item object, not
            // "source", is parsed as the comment payload. This covers comment fields that sit at
            // the top level of the item.
            if (model.getType() == StreamItemModel.StreamItemType.COMMENT) {
                StreamItemCommentSource commentSource = gson.fromJson(json, StreamItemCommentSource.class);
                model.setCommentPayload(commentSource);
            }
        }

        // Returned even when no payload was set, for example with a null type or an unmatched
        // type.
        return model;
    }

    @Override
    public JsonElement serialize(StreamItemModel src, Type typeOfSrc, JsonSerializationContext context) {
        // A null item becomes JSON null instead of an exception.
        if (src == null) {
            L.wOnce(this, "Can not serialize `null` instance. Returning empty element instead.");
            return JsonNull.INSTANCE;
        }
        // The base fields come from plain reflection through the inner Gson. The payload is then
        // added separately under "source".
        JsonElement modelObject = getOrCreateGson().toJsonTree(src, typeOfSrc);
        // Starts as JSON null, so a null type, an unmatched type or a null payload all give
        // "source": null.
        JsonElement payload = JsonNull.INSTANCE;
        if (src.getType() != null) {
            // Covers the same types as deserialize, so each payload written here can be read back
            // by the matching case there.
            switch (src.getType()) {
                case TWEET:
                    StreamItemTwitterSource twitterSourcePayload = src.getTwitterPayload();
                    if (twitterSourcePayload != null) {
                        payload = gson.toJsonTree(twitterSourcePayload);
                    }
                    break;
                case FACEBOOK:
                    StreamItemFacebookSource facebookSourcePayload = src.getFacebookPayload();
                    if (facebookSourcePayload != null) {
                        payload = gson.toJsonTree(facebookSourcePayload);
                    }
                    break;
                case GRAPH_INSTAGRAM:
                    StreamItemGraphInstagramSource insSourcePayload = src.getGraphInstagramPayload();
                    if (insSourcePayload != null) {
                        payload = gson.toJsonTree(insSourcePayload);
                    }
                    break;
                case LINE_UP_COMPLETE:
                    StreamItemLineUpCompleteSource lineUpCompleteSourcePayload = src.getLineUpCompletePayload();
                    if (lineUpCompleteSourcePayload != null) {
                        payload = gson.toJsonTree(lineUpCompleteSourcePayload);
                    }
                    break;
                case SUBSTITUTION_EVENT:
                    StreamItemSubstitutionEventSource substitutionEventSource = src.getSubstitutionEventPayload();
                    if (substitutionEventSource != null) {
                        payload = gson.toJsonTree(substitutionEventSource);
                    }
                    break;
                case GOAL_EVENT:
                    StreamItemGoalEventSource goalEventSource = src.getGoalEventPayload();
                    if (goalEventSource != null) {
                        payload = gson.toJsonTree(goalEventSource);
                    }
                    break;
                case CARD_EVENT:
                    StreamItemCardEventSource cardEventSource = src.getCardEventPayload();
                    if (cardEventSource != null) {
                        payload = gson.toJsonTree(cardEventSource);
                    }
                    break;
                case INJURY_TIME_EVENT:
                    StreamItemInjuryTimeEventSource injuryTimeEventSource = src.getInjuryTimeEventPayload();
                    if (injuryTimeEventSource != null) {
                        payload = gson.toJsonTree(injuryTimeEventSource);
                    }
                    break;
                case TIME_TABLE_ACTION_EVENT:
                    StreamItemTimetableActionEventSource timetableActionEventSource = src.getTimetableActionEventPayload();
                    if (timetableActionEventSource != null) {
                        payload = gson.toJsonTree(timetableActionEventSource);
                    }
                    break;
                case VIDEO:
                    StreamItemVideoSource videoSourcePayload = src.getVideoPayload();
                    if (videoSourcePayload != null) {
                        payload = gson.toJsonTree(videoSourcePayload);
                    }
                    break;
                case IMAGE:
                    StreamItemMatchdayImageSource imageSourcePayload = src.getImagePayload();
                    if (imageSourcePayload != null) {
                        payload = gson.toJsonTree(imageSourcePayload);
                    }
                    break;
                case COMMENT:
                    StreamItemCommentSource commentSource = src.getCommentPayload();
                    if (commentSource != null) {
                        payload = gson.toJsonTree(commentSource);
                    }
                    break;
                case POLL:
                    PollSource pollSource = src.getPollPayload();
                    if (pollSource != null) {
                        payload = gson.toJsonTree(pollSource);
                    }
                    break;
                case ATTENDANCE_FIGURE:
                    StreamItemAttendanceSource attendanceSource = src.getAttendancePayload();
                    if (attendanceSource != null) {
                        payload = gson.toJsonTree(attendanceSource);
                    }
                    break;
                case GALLERY:
                    StreamItemGallerySource gallerySource = src.getGalleryPayload();
                    if (gallerySource != null) {
                        payload = gson.toJsonTree(gallerySource);
                    }
                    break;
                // Unlike the other cases there is no null check here, but Gson.toJsonTree(null)
                // returns JsonNull.INSTANCE, so a missing news payload still ends up as JSON null.
                case NEWS:
                    NewsItemModel newsItemModel = src.getNewsPayload();
                    payload = gson.toJsonTree(newsItemModel);
                    break;
                case CORNER:
                    StreamItemCornerSource cornerSource = src.getCornerPayload();
                    if (cornerSource != null) {
                        payload = gson.toJsonTree(cornerSource);
                    }
                    break;
                case STATS:
                    StreamItemStatsSource statsSource = src.getStatsPayload();
                    if (statsSource != null) {
                        payload = gson.toJsonTree(statsSource);
                    }
                    break;
                case MARKETING_ITEM:
                    StreamItemMarketingSource marketingItemSource = src.getMarketingPayload();
                    if (marketingItemSource != null) {
                        payload = gson.toJsonTree(marketingItemSource);
                    }
                    break;
                // An unmatched type keeps the JSON-null payload.
                default:
                    L.e(this, "Unknown payload type: " + src.getType() + "! Will NOT be serialized.");
                    break;
            }
        }


        // add replaces any "source" member the reflective pass wrote. Whether a null source shows
        // in the final text depends on the serializeNulls setting of the Gson that writes this
        // tree.
        modelObject.getAsJsonObject().add("source", payload);
        return modelObject;
    }
}
