/*
 * Holds the two players of a substitution as Gson reads them from the stream JSON, each with first
 * name, last name, uniform number and portrait image URL, and picks the substitution layout and
 * text for the live content presenter. Parceler's @Parcel lets the object travel in an Android
 * Parcel.
 */
package de.galvovio.core.network.model.stream;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import de.galvovio.core.R;
import de.galvovio.core.advertising.LiveContentPresenterInfo;

import org.parceler.Parcel;

/**
 * A substitution: the original player leaves, the replacing player comes on.
 */
@Parcel
public class StreamItemSubstitutionEventSource extends AStreamItemMatchTeamEventSource {

    /**
     * Any of these keys may be missing in the JSON, so every field and getter is nullable and
     * callers must handle null.
     */
    @Nullable @SerializedName("original_player_firstname") String originalPlayerFirstName;
    @Nullable @SerializedName("original_player_lastname") String originalPlayerLastName;
    /**
     * Integer rather than int, so a missing uniform number stays null instead of becoming 0.
     */
    @Nullable @SerializedName("original_player_uniform_number") Integer originalPlayerUniformNumber;
    @Nullable @SerializedName("original_player_portrait_image_url") String originalPlayerPortraitImageUrl;
    @Nullable @SerializedName("replacing_player_firstname") String replacingPlayerFirstName;
    @Nullable @SerializedName("replacing_player_lastname") String replacingPlayerLastName;
    @Nullable @SerializedName("replacing_player_uniform_number") Integer replacingPlayerUniformNumber;
    @Nullable @SerializedName("replacing_player_portrait_image_url") String replacingPlayerPortraitImageUrl;

    @NonNull
    @Override
    public LiveContentPresenterInfo getLiveContentPresenterInfo(boolean forComment) {
        // Only the layout depends on forComment; both layouts get the same substitution text, so a
        // substitution reads the same in a comment and in the plain stream.
        return new LiveContentPresenterInfo(forComment ? R.layout.live_content_presenter_substitution_comment_event
                : R.layout.live_content_presenter_substitution_event, R.string.live_content_presenter_text_substitution);
    }

    @Nullable public String getOriginalPlayerFirstName() { return originalPlayerFirstName; }
    @Nullable public String getOriginalPlayerLastName() { return originalPlayerLastName; }
    @Nullable public Integer getOriginalPlayerUniformNumber() { return originalPlayerUniformNumber; }
    @Nullable public String getOriginalPlayerPortraitImageUrl() { return originalPlayerPortraitImageUrl; }
    @Nullable public String getReplacingPlayerFirstName() { return replacingPlayerFirstName; }
    @Nullable public String getReplacingPlayerLastName() { return replacingPlayerLastName; }
    @Nullable public Integer getReplacingPlayerUniformNumber() { return replacingPlayerUniformNumber; }
    @Nullable public String getReplacingPlayerPortraitImageUrl() { return replacingPlayerPortraitImageUrl; }
}
