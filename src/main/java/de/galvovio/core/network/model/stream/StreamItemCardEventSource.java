/*
 * Holds one card event in a match stream, filled from JSON by Gson through the SerializedName keys
 * and made Parcelable through Parceler. Its getters return the nullable fields unchanged.
 * getLiveContentPresenterInfo picks one of four layouts, depending on whether the view is for a
 * comment and whether isLocalClub holds, always with the card text.
 */
package de.galvovio.core.network.model.stream;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import de.galvovio.core.R;
import de.galvovio.core.advertising.LiveContentPresenterInfo;
import de.galvovio.core.network.model.Card;

import org.parceler.Parcel;

@Parcel
public class StreamItemCardEventSource extends AStreamItemMatchTeamEventSource
{
	/**
	 * Read from the JSON key "type", not "card_type", and left null when that key is absent or
	 * null.
	 */
	@Nullable @SerializedName("type")
	Card.CardType cardType;
	@Nullable @SerializedName("player_firstname")
	String        playerFirstName;
	@Nullable @SerializedName("player_image_url")
	String        playerImageUrl;
	@Nullable @SerializedName("player_lastname")
	String        playerLastName;
	@Nullable @SerializedName("player_nickname")
	String        playerNickname;
	@Nullable @SerializedName("player_position_regular")
	String        playerPositionRegular;
	@Nullable @SerializedName("player_uniform_number")
	Integer       playerUniformNumber;
	@Nullable @SerializedName("reason")
	String        reason;
	@Nullable @SerializedName("recipient_id")
	Integer       recipientId;
	@Nullable @SerializedName("recipient_type")
	RecipientType recipientType;

	@Nullable
	public Card.CardType getCardType()
	{
		return cardType;
	}

	@NonNull
	@Override
	public LiveContentPresenterInfo getLiveContentPresenterInfo(boolean forComment)
	{
		// Trace: forComment true with isLocalClub true gives the comment home layout, while false
		// and false give the plain card event layout. The text resource is the same in all four
		// cases, so only the layout varies.
		if (forComment)
		{
			return isLocalClub() ? new LiveContentPresenterInfo(
					R.layout.live_content_presenter_card_coment_event_home,
					R.string.live_content_presenter_text_card)
					: new LiveContentPresenterInfo(
							R.layout.live_content_presenter_card_coment_event,
							R.string.live_content_presenter_text_card);
		} else
		{
			return isLocalClub() ? new LiveContentPresenterInfo(
					R.layout.live_content_presenter_card_event_home,
					R.string.live_content_presenter_text_card)
					: new LiveContentPresenterInfo(R.layout.live_content_presenter_card_event,
							R.string.live_content_presenter_text_card);
		}
	}

	@Nullable
	public String getPlayerFirstName()
	{
		return playerFirstName;
	}

	@Nullable
	public String getPlayerImageUrl()
	{
		return playerImageUrl;
	}

	@Nullable
	public String getPlayerLastName()
	{
		return playerLastName;
	}

	@Nullable
	public String getPlayerNickname()
	{
		return playerNickname;
	}

	@Nullable
	public String getPlayerPositionRegular()
	{
		return playerPositionRegular;
	}

	@Nullable
	public Integer getPlayerUniformNumber()
	{
		return playerUniformNumber;
	}

	@Nullable
	public String getReason()
	{
		return reason;
	}

	@Nullable
	public Integer getRecipientId()
	{
		return recipientId;
	}

	@Nullable
	public RecipientType getRecipientType()
	{
		return recipientType;
	}

	/**
	 * Gson maps the JSON value "player" to Player, while the parcel wrapper stores the name()
	 * string "Player". The two spellings are independent of each other.
	 */
	public enum RecipientType
	{
		@SerializedName("player")
		Player
	}
}
