/*
 * Holds a goal event as Gson reads it, with goal type, scorer names, uniform number, team name and
 * portrait url on top of the club and match-time fields it inherits.
 */
package de.galvovio.core.network.model.stream;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import de.galvovio.core.R;
import de.galvovio.core.advertising.LiveContentPresenterInfo;
import de.galvovio.core.network.model.Goal;

import org.parceler.Parcel;

@Parcel
public class StreamItemGoalEventSource extends AStreamItemMatchTeamEventSource {

    @Nullable @SerializedName("type") Goal.GoalEventType type;
    @Nullable @SerializedName("player_firstname") String playerFirstName;
    @Nullable @SerializedName("player_lastname") String playerLastName;
    @Nullable @SerializedName("player_uniform_number") Integer playerUniformNumber;
    @Nullable @SerializedName("team_name") String teamName;
    @Nullable @SerializedName("player_portrait_image_url") String playerPortraitImageUrl;

    /**
     * Chooses one of four layouts from two switches, comment or not and own club or not, always
     * with the same goal text: forComment true for the own club gives
     * live_content_presenter_goal_comment_event_home, forComment false for another club gives
     * live_content_presenter_goal_event. A new info object is built on each call.
     */
    @NonNull
    @Override
    public LiveContentPresenterInfo getLiveContentPresenterInfo(boolean forComment) {
        if (forComment) {
            return new LiveContentPresenterInfo(isLocalClub() ? R.layout.live_content_presenter_goal_comment_event_home
                    : R.layout.live_content_presenter_goal_comment_event, R.string.live_content_presenter_text_goal);
        }
        return new LiveContentPresenterInfo(isLocalClub() ? R.layout.live_content_presenter_goal_event_home
                : R.layout.live_content_presenter_goal_event, R.string.live_content_presenter_text_goal);
    }

    @Nullable public Goal.GoalEventType getType() { return type; }
    @Nullable public String getPlayerFirstName() { return playerFirstName; }
    @Nullable public String getPlayerLastName() { return playerLastName; }
    @Nullable public Integer getPlayerUniformNumber() { return playerUniformNumber; }
    @Nullable public String getTeamName() { return teamName; }
    @Nullable public String getPlayerPortraitImageUrl() { return playerPortraitImageUrl; }
}
