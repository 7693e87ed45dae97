/*
 * Describes a comment item in a match stream, filled by Gson from the send_as_notification and
 * title keys and made Parcelable by Parceler. getLiveContentPresenterInfo returns the same comment
 * layout and text whatever forComment is.
 */
package de.galvovio.core.network.model.stream;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import de.galvovio.core.R;
import de.galvovio.core.advertising.LiveContentPresenterInfo;

import org.parceler.Parcel;

@Parcel
public class StreamItemCommentSource extends AStreamItemMatchEventSource
{
	@SerializedName("send_as_notification")
	Boolean sendAsNotification;
	@SerializedName("title")
	String  title;

	@NonNull
	@Override
	public LiveContentPresenterInfo getLiveContentPresenterInfo(boolean forComment)
	{
		return new LiveContentPresenterInfo(R.layout.live_content_presenter_comment_event,
				R.string.live_content_presenter_text_comment);
	}

	public Boolean getSendAsNotification()
	{
		return sendAsNotification;
	}

	public String getTitle()
	{
		return title;
	}
}
