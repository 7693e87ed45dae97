/*
 * Models a corner event for one team in a match stream, filled by Gson from team_id and team_name
 * and made Parcelable by Parceler. getLiveContentPresenterInfo chooses among four corner layouts
 * by forComment and isLocalClub, always with the corner text.
 */
package de.galvovio.core.network.model.stream;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import de.galvovio.core.R;
import de.galvovio.core.advertising.LiveContentPresenterInfo;

import org.parceler.Parcel;

@Parcel
public class StreamItemCornerSource extends AStreamItemMatchTeamEventSource
{
	/**
	 * A primitive int, so a missing team_id key leaves it at 0 rather than null.
	 */
	@SerializedName("team_id")
	int     teamId;
	@Nullable @SerializedName("team_name")
	String  teamName;

	@NonNull
	@Override
	public LiveContentPresenterInfo getLiveContentPresenterInfo(boolean forComment)
	{
		// For example, forComment false with isLocalClub true gives the corner event home layout,
		// and the text is the same in every branch.
		if (forComment)
		{
			return isLocalClub() ? new LiveContentPresenterInfo(
					R.layout.live_content_presenter_corner_comment_event_home,
					R.string.live_content_presenter_text_corner)
					: new LiveContentPresenterInfo(
							R.layout.live_content_presenter_corner_comment_event,
							R.string.live_content_presenter_text_corner);
		} else
		{
			return isLocalClub() ? new LiveContentPresenterInfo(
					R.layout.live_content_presenter_corner_event_home,
					R.string.live_content_presenter_text_corner)
					: new LiveContentPresenterInfo(
							R.layout.live_content_presenter_corner_event,
							R.string.live_content_presenter_text_corner);
		}
	}

	public int getTeamId()
	{
		return teamId;
	}

	@Nullable
	public String getTeamName()
	{
		return teamName;
	}
}
