/*
 * Holds one item of a content stream as decoded from JSON with Gson, where the type field decides
 * which of many payload fields carries the content. StreamItemType links each type to the getter
 * for its payload through IPayloadSelector. Derived getters such as getId, getText,
 * getMinutesElapsed and getLiveContentPresenterInfo first look at type, then read that payload or
 * fall back to item-level fields. Parceler copies instances through StreamItemModel$$Parcelable,
 * which builds them with the no-argument constructor and assigns the package-private fields
 * directly.
 */
package de.galvovio.core.network.model.stream;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import de.galvovio.core.advertising.LiveContentPresenterInfo;
import de.galvovio.core.advertising.LiveContentPresenterInfoHolder;
import de.galvovio.core.network.model.news.NewsItemModel;
import de.galvovio.core.network.model.polls.PollSource;
import de.galvovio.core.util.L;
import de.galvovio.core.util.Util;
import de.galvovio.core.util.gson.GsonIgnore;

import java.util.Objects;

import org.joda.time.DateTime;
import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel
public class StreamItemModel {

    /**
     * Maps an item to the payload object that belongs to one type. The enum constants supply
     * getter method references, so every referenced getter must return an IStreamItemSource
     * subtype for the code to compile.
     */
    public interface IPayloadSelector {
        @Nullable
        IStreamItemSource getPayload(StreamItemModel streamItemModel);
    }

    /**
     * Gson matches the JSON type string against each constant's SerializedName value or alternate;
     * for example, both "news" and "news_item" become NEWS. AD has no annotation, so Gson matches
     * it by its constant name. The optional tracking string is returned unchanged by
     * getTrackingString.
     */
    public enum StreamItemType {
        // special type
        AD("ad"),
        // media items
        @SerializedName(value = "music") MUSIC(StreamItemModel::getTwitterPayload, "music"),
        @SerializedName(value = "tweet") TWEET(StreamItemModel::getTwitterPayload, "twitter"),
        @SerializedName(value = "facebook_post") FACEBOOK(StreamItemModel::getFacebookPayload, "facebook"),
        @SerializedName(value = "graph_instagram_post") GRAPH_INSTAGRAM(StreamItemModel::getGraphInstagramPayload, "graph_instagram"),
        @SerializedName(value = "external_marketing_item") MARKETING_ITEM(StreamItemModel::getMarketingPayload, "external_marketing_item"),
        @SerializedName(value = "club_gallery") GALLERY(StreamItemModel::getGalleryPayload, "gallerie"),
        @SerializedName(value = "news", alternate = "news_item") NEWS(StreamItemModel::getNewsPayload, "news"),
        @SerializedName(value = "video") VIDEO(StreamItemModel::getVideoPayload, "clubTv"),

        // comment items
        @SerializedName(value = "comment", alternate = "comment_event") COMMENT(StreamItemModel::getCommentPayload),

        // live ticker items
        @SerializedName(value = "lineup_complete_event") LINE_UP_COMPLETE(StreamItemModel::getLineUpCompletePayload),
        @SerializedName(value = "goal_event") GOAL_EVENT(StreamItemModel::getGoalEventPayload),
        @SerializedName(value = "card_event") CARD_EVENT(StreamItemModel::getCardEventPayload),
        @SerializedName(value = "timetable_action_event") TIME_TABLE_ACTION_EVENT(StreamItemModel::getTimetableActionEventPayload),
        @SerializedName(value = "stats") STATS(StreamItemModel::getStatsPayload),
        @SerializedName(value = "corner_event") CORNER(StreamItemModel::getCornerPayload),
        @SerializedName(value = "substitution_event") SUBSTITUTION_EVENT(StreamItemModel::getSubstitutionEventPayload),
        @SerializedName(value = "injury_time_announcement_event", alternate = "injury_time_announcement_comment_event") INJURY_TIME_EVENT(StreamItemModel::getInjuryTimeEventPayload),

        // other items
        @SerializedName(value = "image") IMAGE(StreamItemModel::getImagePayload),
        @SerializedName(value = "polls_question") POLL(StreamItemModel::getPollPayload),
        @SerializedName(value = "attendance_figure_event") ATTENDANCE_FIGURE(StreamItemModel::getAttendancePayload);

        /**
         * Null for constants built without a tracking argument, such as COMMENT and every live
         * ticker type.
         */
        @Nullable
        private final String trackingString;
        /**
         * AD is built through the tracking-only constructor, which passes a null selector here;
         * getPayload checks for that case.
         */
        @NonNull
        private final IPayloadSelector payloadSelector;

        /**
         * Used by types that have a payload but no tracking string.
         */
        StreamItemType(@NonNull IPayloadSelector payloadSelector) {
            this(payloadSelector, null);
        }

        StreamItemType(@NonNull IPayloadSelector payloadSelector, @Nullable String trackingString) {
            this.payloadSelector = payloadSelector;
            this.trackingString = trackingString;
        }

        /**
         * Used by AD, which has a tracking string but no payload.
         */
        StreamItemType(@Nullable String trackingString) {
            this(null, trackingString);
        }

        /**
         * Returns null when the type has no selector. Otherwise it returns whatever the selected
         * getter holds, which is itself null if that payload was never set.
         */
        @Nullable
        Object getPayload(@NonNull StreamItemModel streamItem) {
            if (payloadSelector == null) {
                return null;
            }
            return payloadSelector.getPayload(streamItem);
        }

        @Nullable
        public String getTrackingString() {
            return trackingString;
        }
    }

    /**
     * Account block attached to an item. StreamItemModel$SocialMediaAccount$$Parcelable parcels
     * its five strings in a fixed order.
     */
    @Parcel
    public static class SocialMediaAccount {

        @SerializedName("full_name") String fullName;
        @SerializedName("group_id") String groupId;
        @SerializedName("id") String id;
        @SerializedName("name") String name;
        @SerializedName("username") String username;

        public String getFullName() {
            return fullName;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUsername() {
            return username;
        }
    }

    // main
    @SerializedName("account") SocialMediaAccount account;
    /**
     * getId returns this when it is non-empty and otherwise tries externalId next.
     */
    @SerializedName("id") String id;
    @SerializedName("external_id") String externalId;
    /**
     * Joined with the type into the last-resort id that getId builds.
     */
    @SerializedName("published_at") @Nullable DateTime publishedAt;
    /**
     * Decides which payload the derived getters read; when it is null, most of them return null or
     * an empty string.
     */
    @SerializedName("type") @Nullable StreamItemType type;
    @SerializedName("external_url") @Nullable String externalUrl;

    // payloads
    @GsonIgnore @Nullable StreamItemAttendanceSource attendancePayload;
    /**
     * Like attendancePayload above, each payload field is read by the type-driven getters only
     * when type selects it, yet all of them are written to and read from parcels.
     */
    @GsonIgnore @Nullable StreamItemCardEventSource cardEventPayload;
    @GsonIgnore @Nullable StreamItemCommentSource commentPayload;
    @GsonIgnore @Nullable StreamItemCornerSource cornerPayload;
    @GsonIgnore @Nullable StreamItemFacebookSource facebookPayload;
    @GsonIgnore @Nullable StreamItemGallerySource galleryPayload;
    @GsonIgnore @Nullable StreamItemGoalEventSource goalEventPayload;
    @GsonIgnore @Nullable StreamItemGraphInstagramSource graphInstagramPayload;
    @GsonIgnore @Nullable StreamItemMatchdayImageSource imagePayload;
    @GsonIgnore @Nullable StreamItemInjuryTimeEventSource injuryTimeEventPayload;
    @GsonIgnore @Nullable StreamItemLineUpCompleteSource lineUpCompletePayload;
    @GsonIgnore @Nullable StreamItemMarketingSource marketingPayload;
    @GsonIgnore @Nullable NewsItemModel newsPayload;
    @GsonIgnore @Nullable PollSource pollPayload;
    @GsonIgnore @Nullable StreamItemStatsSource statsPayload;
    @GsonIgnore @Nullable StreamItemSubstitutionEventSource substitutionEventPayload;
    @GsonIgnore @Nullable StreamItemVideoSource videoPayload;
    @GsonIgnore @Nullable StreamItemTimetableActionEventSource timetableActionEventPayload;
    @GsonIgnore @Nullable StreamItemTwitterSource twitterPayload;

    // meta data for payloads
    @SerializedName("comment") @Nullable String comment;

    /**
     * Returned as is for FACEBOOK, and the first choice for VIDEO, in getExtractedVideoUrl.
     */
    @SerializedName("video_url") @Nullable String videoUrl;
    @SerializedName("image_url") @Nullable String imageUrl;
    /**
     * Boxed so that a missing dimension stays null; the parcel wrapper encodes that null with a -1
     * marker.
     */
    @SerializedName("image_width") Integer imageWidth;
    @SerializedName("image_height") Integer imageHeight;

    // rest
    @SerializedName("profile_image_url") @Nullable String profileImageUrl;

    /**
     * StreamItemModel$$Parcelable.read creates the instance with this constructor and then sets
     * every field.
     */
    @ParcelConstructor
    public StreamItemModel() {}

    public StreamItemModel(StreamItemType type) {
        this.type = type;
    }

    /**
     * Returns "" when there is no account. For GRAPH_INSTAGRAM the full name wins when it is
     * present; in every other case the short name is used. Example: an item of that type whose
     * account has fullName null and name "club" returns "club".
     */
    @NonNull
    public String getAccountName() {
        if (account == null) {
            return "";
        }
        if (getType() != null) {
            switch (getType()) {
                case GRAPH_INSTAGRAM:
                    if (account.getFullName() != null) {
                        return Util.nonNullString(account.getFullName());
                    }
                    break;
            }
        }
        return Util.nonNullString(account.getName());
    }

    @NonNull
    public String getAccountUsername() {
        if (account == null) {
            return "";
        }
        return Util.nonNullString(account.getUsername());
    }

    @Nullable
    public StreamItemAttendanceSource getAttendancePayload() {
        return attendancePayload;
    }

    @Nullable
    public StreamItemCardEventSource getCardEventPayload() {
        return cardEventPayload;
    }

    @Nullable
    public String getComment() {
        return comment;
    }

    @Nullable
    public StreamItemCommentSource getCommentPayload() {
        return commentPayload;
    }

    @Nullable
    public StreamItemCornerSource getCornerPayload() {
        return cornerPayload;
    }

    @Nullable
    public String getExternalUrl() {
        return externalUrl;
    }

    /**
     * Only TWEET and FACEBOOK have a display name: the tweet payload's name or the account
     * username. Every other type, a null type and any missing piece yield "".
     */
    @NonNull
    public String getExtractedDisplayName() {
        if (type == null) {
            return "";
        }
        switch (type) {
            case TWEET:
                return twitterPayload != null ? twitterPayload.getName() : "";
            case FACEBOOK:
                return account != null && account.getUsername() != null ? account.getUsername() : "";
            default:
                return "";
        }
    }

    /**
     * TWEET uses the item's own externalUrl, while GRAPH_INSTAGRAM and FACEBOOK read the link from
     * their payload. Other types, a null type and a missing payload give null.
     */
    @Nullable
    public String getExtractedLinkUrl() {
        if (type == null) {
            return null;
        }
        switch (type) {
            case GRAPH_INSTAGRAM:
                return graphInstagramPayload != null ? graphInstagramPayload.getLink() : null;
            case TWEET:
                return externalUrl;
            case FACEBOOK:
                return facebookPayload != null ? facebookPayload.getLink() : null;
            default:
                return null;
        }
    }

    /**
     * Fixed labels exist only for the three social types. MUSIC, although it selects
     * twitterPayload, falls into the default case and gets "".
     */
    @NonNull
    public String getExtractedSocialNetworkName() {
        if (type == null) {
            return "";
        }
        switch (type) {
            case GRAPH_INSTAGRAM:
                return "Instagram";
            case TWEET:
                return "Twitter";
            case FACEBOOK:
                return "Facebook";
            default:
                return "";
        }
    }

    /**
     * Picks a playable URL by type. FACEBOOK returns videoUrl as is. TWEET returns externalUrl
     * only when the tweet's stream media type equals "video". GRAPH_INSTAGRAM returns media_url
     * only for MediaType.VIDEO. Any other type, or any failed check, ends in null.
     */
    @Nullable
    public String getExtractedVideoUrl() {
        if (getType() == StreamItemType.FACEBOOK) {
            return videoUrl;
        } else if (getType() == StreamItemType.TWEET) {
            if (getTwitterPayload() != null) {
                if (getTwitterPayload().getStreamMediaType() != null && getTwitterPayload().getStreamMediaType()
                                                                                            .equals("video")) {
                    return getExternalUrl();
                }
            }
        } else if (getType() == StreamItemType.GRAPH_INSTAGRAM) {
            if (getGraphInstagramPayload() != null) {
                if (getGraphInstagramPayload().getMediaType() != null && getGraphInstagramPayload().getMediaType()
                                                                                                   .equals(StreamItemGraphInstagramSource.MediaType.VIDEO)) {
                    return getGraphInstagramPayload().media_url;
                }
            }
        } else if (getType() == StreamItemType.VIDEO) {
            // VIDEO tries its sources in order: a non-empty videoUrl, then the URL extracted from
            // the first embed code, then the first video link. Example: with an empty videoUrl, no
            // embed codes and videoLinks[0].url "v.mp4", the result is "v.mp4". When embed codes
            // exist, the video links are never consulted.
            if (!TextUtils.isEmpty(videoUrl)) {
                return videoUrl;
            }
            if (getVideoPayload() != null) {
                StreamItemVideoSource source = getVideoPayload();
                if (source != null) {
                    if (Util.count(source.embedCodes) > 0) {
                        return Util.extractUrl(source.embedCodes[0].code);
                    } else {
                        if (source.videoLinks != null && source.videoLinks.length > 0) {
                            String url = source.videoLinks[0].url;
                            if (url != null) {
                                return url;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    @Nullable
    public StreamItemFacebookSource getFacebookPayload() {
        return facebookPayload;
    }

    @Nullable
    public StreamItemGallerySource getGalleryPayload() {
        return galleryPayload;
    }

    @Nullable
    public StreamItemGoalEventSource getGoalEventPayload() {
        return goalEventPayload;
    }

    @Nullable
    public StreamItemGraphInstagramSource getGraphInstagramPayload() {
        return graphInstagramPayload;
    }

    /**
     * Resolves the id in order: a non-empty id, then a non-empty externalId, then the id of the
     * payload selected by type, and finally type + "_" + publishedAt. Example: a GOAL_EVENT with
     * neither id and a payload whose getId returns null yields "GOAL_EVENT_" followed by the
     * DateTime text. Items that share type and publish time therefore share this last-resort id.
     */
    @NonNull
    public String getId() {
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        if (!TextUtils.isEmpty(externalId)) {
            return externalId;
        }
        // The enum's getPayload returns Object, hence the instanceof test before reading the
        // payload id; a null payload fails that test.
        Object payload = type != null ? type.getPayload(this) : null;
        if (payload instanceof IStreamItemSource) {
            String payloadId = ((IStreamItemSource) payload).getId();
            if (payloadId != null) {
                return payloadId;
            }
        }
        // String concatenation turns a null type or publishedAt into "null", so an item missing
        // both gives "null_null".
        String fallbackId = getType() + "_" + getPublishedAt();
        L.wOnce("StreamItemModel", "Item without proper ID. Using fallback ID: " + fallbackId);
        return fallbackId;
    }

    @Nullable
    public StreamItemMatchdayImageSource getImagePayload() {
        return imagePayload;
    }

    @Nullable
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Works only when the selected payload is a match event source or a stats payload. Any other
     * payload, a missing payload or a null type gives null.
     */
    @Nullable
    public Integer getInjuryTimeElapsed() {
        if (getType() == null) {
            return null;
        }
        Object payload = getType().getPayload(this);
        if (payload instanceof AStreamItemMatchEventSource) {
            return ((AStreamItemMatchEventSource) payload).getInjuryTimeElapsed();
        } else if (payload instanceof StreamItemStatsSource) {
            return ((StreamItemStatsSource) payload).getInjuryTimeElapsed();
        }
        return null;
    }

    @Nullable
    public StreamItemInjuryTimeEventSource getInjuryTimeEventPayload() {
        return injuryTimeEventPayload;
    }

    @Nullable
    public StreamItemLineUpCompleteSource getLineUpCompletePayload() {
        return lineUpCompletePayload;
    }

    /**
     * Only payloads that implement LiveContentPresenterInfoHolder produce info. The flag passed to
     * them is true when the item carries its own comment and it differs from the payload's
     * comment. Example: item comment "Great save" with payload comment null gives true, while a
     * null item comment always gives false.
     */
    @Nullable
    public LiveContentPresenterInfo getLiveContentPresenterInfo() {
        if (type != null && type.payloadSelector != null) {
            IStreamItemSource payload = type.payloadSelector.getPayload(this);
            if (payload instanceof LiveContentPresenterInfoHolder) {
                return ((LiveContentPresenterInfoHolder) payload).getLiveContentPresenterInfo(comment != null && !Objects.equals(comment, payload.getComment()));
            }
        }
        return null;
    }

    @Nullable
    public StreamItemMarketingSource getMarketingPayload() {
        return marketingPayload;
    }

    /**
     * Uses the same payload dispatch as getInjuryTimeElapsed but reads the minutes elapsed
     * instead.
     */
    @Nullable
    public Integer getMinutesElapsed() {
        if (getType() == null) {
            return null;
        }
        Object payload = getType().getPayload(this);
        if (payload instanceof AStreamItemMatchEventSource) {
            return ((AStreamItemMatchEventSource) payload).getMinutesElapsed();
        } else if (payload instanceof StreamItemStatsSource) {
            return ((StreamItemStatsSource) payload).getMinutesElapsed();
        }
        return null;
    }

    @Nullable
    public NewsItemModel getNewsPayload() {
        return newsPayload;
    }

    @Nullable
    public PollSource getPollPayload() {
        return pollPayload;
    }

    @Nullable
    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    @Nullable
    public DateTime getPublishedAt() {
        return publishedAt;
    }

    /**
     * Returns a payload for TWEET, FACEBOOK and GRAPH_INSTAGRAM only, so each of those payload
     * types must be assignable to AStreamItemSocialSource for this to compile. Every other type
     * yields null.
     */
    @Nullable
    public AStreamItemSocialSource getSocialPayload() {
        if (getType() != null) {
            switch (getType()) {
                case TWEET:
                    return twitterPayload;
                case FACEBOOK:
                    return facebookPayload;
                case GRAPH_INSTAGRAM:
                    return graphInstagramPayload;
            }
        }
        return null;
    }

    /**
     * Reads the comment stored inside the type's payload, unlike getComment, which returns the
     * item-level field. Returns null when type or the payload is null.
     */
    @Nullable
    public String getSpecificComment() {
        IStreamItemSource payload = getType() != null ? getType().payloadSelector.getPayload(this) : null;
        return payload != null ? payload.getComment() : null;
    }

    @Nullable
    public StreamItemStatsSource getStatsPayload() {
        return statsPayload;
    }

    @Nullable
    public StreamItemSubstitutionEventSource getSubstitutionEventPayload() {
        return substitutionEventPayload;
    }

    /**
     * Social types return their payload's caption, text or message, and COMMENT returns the
     * item-level comment. The five match-event and stats types below return their payload's
     * comment. A missing payload gives "" and logs through L.wOnce. Any other type, and a null
     * type, log an error and fall back to the item-level comment.
     */
    @NonNull
    public String getText() {
        if (type != null) {
            switch (type) {
                case GRAPH_INSTAGRAM: {
                    if (graphInstagramPayload == null) {
                        L.wOnce(this, "Missing payload for facebook post with id: " + id);
                        return "";
                    }
                    return Util.nonNullString(graphInstagramPayload.getCaption());
                }
                case TWEET: {
                    if (twitterPayload == null) {
                        L.wOnce(this, "Missing payload for tweet with id: " + id);
                        return "";
                    }
                    return Util.nonNullString(twitterPayload.getText());
                }
                case FACEBOOK: {
                    if (facebookPayload == null) {
                        L.wOnce(this, "Missing payload for facebook post with id: " + id);
                        return "";
                    }
                    return Util.nonNullString(facebookPayload.getMessage());
                }
                case COMMENT: {
                    return Util.nonNullString(comment);
                }
                case CARD_EVENT:
                case GOAL_EVENT:
                case CORNER:
                case STATS:
                case TIME_TABLE_ACTION_EVENT: {
                    // The selector picks the field that matches type; for example, CORNER reads
                    // cornerPayload, so no per-type branch is needed here.
                    IStreamItemSource payload = type.payloadSelector.getPayload(this);
                    if (payload != null) {
                        return Util.nonNullString(payload.getComment());
                    }
                    L.wOnce(this, "Missing payload for type " + type + " with id: " + id);
                    return "";
                }
                // Reached by types such as NEWS, VIDEO, GALLERY, POLL, MUSIC and the substitution
                // and injury time events.
                default: {
                    L.e(this, "getText not implemented for content type: " + type + "! Fallback to 'comment' string.");
                    return Util.nonNullString(comment);
                }
            }
        } else {
            L.e(this, "getText is returning empty string since type is null.");
            return Util.nonNullString(comment);
        }
    }

    @Nullable
    public StreamItemTimetableActionEventSource getTimetableActionEventPayload() {
        return timetableActionEventPayload;
    }

    @Nullable
    public StreamItemTwitterSource getTwitterPayload() {
        return twitterPayload;
    }

    @Nullable
    public StreamItemType getType() {
        return type;
    }

    @Nullable
    public StreamItemVideoSource getVideoPayload() {
        return videoPayload;
    }

    @Nullable
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setAttendancePayload(@Nullable StreamItemAttendanceSource attendancePayload) {
        this.attendancePayload = attendancePayload;
    }

    public void setCardEventPayload(@Nullable StreamItemCardEventSource cardEventPayload) {
        this.cardEventPayload = cardEventPayload;
    }

    public void setCommentPayload(@Nullable StreamItemCommentSource commentPayload) {
        this.commentPayload = commentPayload;
    }

    public void setCornerPayload(@Nullable StreamItemCornerSource cornerPayload) {
        this.cornerPayload = cornerPayload;
    }

    public void setFacebookPayload(@Nullable StreamItemFacebookSource facebookPayload) {
        this.facebookPayload = facebookPayload;
    }

    public void setGalleryPayload(@Nullable StreamItemGallerySource galleryPayload) {
        this.galleryPayload = galleryPayload;
    }

    public void setGoalEventPayload(@Nullable StreamItemGoalEventSource goalEventPayload) {
        this.goalEventPayload = goalEventPayload;
    }

    public void setGraphInstagramPayload(@Nullable StreamItemGraphInstagramSource graphInstagramPayload) {
        this.graphInstagramPayload = graphInstagramPayload;
    }

    /**
     * A non-empty id makes getId return it ahead of every fallback.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setImagePayload(@Nullable StreamItemMatchdayImageSource imagePayload) {
        this.imagePayload = imagePayload;
    }

    public void setInjuryTimeEventPayload(@Nullable StreamItemInjuryTimeEventSource injuryTimeEventPayload) {
        this.injuryTimeEventPayload = injuryTimeEventPayload;
    }

    public void setLineUpCompletePayload(@Nullable StreamItemLineUpCompleteSource lineUpCompletePayload) {
        this.lineUpCompletePayload = lineUpCompletePayload;
    }

    public void setMarketingPayload(@Nullable StreamItemMarketingSource marketingPayload) {
        this.marketingPayload = marketingPayload;
    }

    public void setNewsPayload(@NonNull NewsItemModel newsPayload) {
        this.newsPayload = newsPayload;
    }

    public void setPollPayload(@Nullable PollSource pollPayload) {
        this.pollPayload = pollPayload;
    }

    public void setPublishedAt(DateTime addedOn) {
        this.publishedAt = addedOn;
    }

    public void setStatsPayload(@Nullable StreamItemStatsSource statsPayload) {
        this.statsPayload = statsPayload;
    }

    public void setSubstitutionEventPayload(@Nullable StreamItemSubstitutionEventSource substitutionEventPayload) {
        this.substitutionEventPayload = substitutionEventPayload;
    }

    public void setTimetableActionEventPayload(@Nullable StreamItemTimetableActionEventSource timetableActionEventPayload) {
        this.timetableActionEventPayload = timetableActionEventPayload;
    }

    public void setTwitterPayload(@Nullable StreamItemTwitterSource twitterPayload) {
        this.twitterPayload = twitterPayload;
    }

    /**
     * Changing type changes which payload every derived getter reads. The payload fields
     * themselves are left untouched.
     */
    public void setType(@Nullable StreamItemType type) {
        this.type = type;
    }

    public void setVideoPayload(@Nullable StreamItemVideoSource videoPayload) {
        this.videoPayload = videoPayload;
    }
}
