/*
 * Holds one squad member as Gson fills it: text details, a regular position, season and career
 * counts, and two signature card images, on top of the fields of Player. Every field is a nullable
 * reference, so any key the reply leaves out stays null. The getters return the stored values
 * unchanged. The @Parcel annotation lets Parceler carry the object between Android components.
 */
package de.galvovio.core.network.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * A player of the squad with profile and season figures. SquadPlayer$$Parcelable reads and
 * writes the fields directly.
 */
@Parcel
public class SquadPlayer extends Player {

    /**
     * As with MatchPlayer.PositionMatch, JSON uses the SerializedName strings while parcels use the
     * constant names.
     */
    public enum PositionRegular {
        /**
         * Renaming a constant changes what the parcel wrapper writes and what Enum.valueOf expects
         * when reading it back. Changing a SerializedName string changes only the JSON mapping,
         * e.g. JSON "mid-fielder" becomes MID_FIELDER.
         */
        @SerializedName("goalie") GOALIE,
        @SerializedName("defenseman") DEFENDER,
        @SerializedName("mid-fielder") MID_FIELDER,
        @SerializedName("striker") STRIKER
    }

    /**
     * One side of the player's signature card.
     */
    @Parcel
    public static class SignatureCard {
        /**
         * Gson fills this from the card object's "background_image_url" key; a card without that
         * key keeps a null URL, which the parcel wrapper passes through writeString.
         */
        @Nullable @SerializedName("background_image_url") String backgroundImageUrl;

        @Nullable public String getBackgroundImageUrl() { return backgroundImageUrl; }
    }

    @Nullable @SerializedName("portrait_image_url") String portraitImageUrl;
    @Nullable @SerializedName("nationality") String nationality;
    @Nullable @SerializedName("native_country") String nativeCountry;
    @Nullable @SerializedName("bio") String bio;
    @Nullable @SerializedName("position_regular") PositionRegular positionRegular;
    /**
     * Counts and measures are Integer rather than int, so a missing key stays null and can be told
     * apart from a real 0. The parcel wrapper keeps that difference with a marker int before each
     * value.
     */
    @Nullable @SerializedName("height") Integer height;
    @Nullable @SerializedName("weight") Integer weight;
    @Nullable @SerializedName("matches_played") Integer matchesPlayed;
    @Nullable @SerializedName("goals") Integer goals;
    @Nullable @SerializedName("assists") Integer assists;
    @Nullable @SerializedName("yellow_cards") Integer yellowCards;
    @Nullable @SerializedName("yellow_red_cards") Integer yellowRedCards;
    @Nullable @SerializedName("red_cards") Integer redCards;
    @Nullable @SerializedName("substitutions_in") Integer substitutionsIn;
    @Nullable @SerializedName("substitutions_out") Integer substitutionsOut;
    @Nullable @SerializedName("minutes_played") Integer minutesPlayed;
    @Nullable @SerializedName("career_matches_played") Integer careerMatchesPlayed;
    @Nullable @SerializedName("career_goals") Integer careerGoals;
    /**
     * Two separate card references. The wrapper writes the front before the back, and if both
     * fields point to one instance, the back is written only as its key.
     */
    @Nullable @SerializedName("signature_card_front_image") SignatureCard signatureCardFrontImage;
    @Nullable @SerializedName("signature_card_back_image") SignatureCard signatureCardBackImage;

    @Nullable public String getPortraitImageUrl() { return portraitImageUrl; }
    @Nullable public String getNationality() { return nationality; }
    @Nullable public String getNativeCountry() { return nativeCountry; }
    @Nullable public String getBio() { return bio; }
    @Nullable public PositionRegular getPositionRegular() { return positionRegular; }
    @Nullable public Integer getHeight() { return height; }
    @Nullable public Integer getWeight() { return weight; }
    @Nullable public Integer getMatchesPlayed() { return matchesPlayed; }
    @Nullable public Integer getGoals() { return goals; }
    @Nullable public Integer getAssists() { return assists; }
    @Nullable public Integer getYellowCards() { return yellowCards; }
    @Nullable public Integer getYellowRedCards() { return yellowRedCards; }
    @Nullable public Integer getRedCards() { return redCards; }
    @Nullable public Integer getSubstitutionsIn() { return substitutionsIn; }
    @Nullable public Integer getSubstitutionsOut() { return substitutionsOut; }
    @Nullable public Integer getMinutesPlayed() { return minutesPlayed; }
    @Nullable public Integer getCareerMatchesPlayed() { return careerMatchesPlayed; }
    @Nullable public Integer getCareerGoals() { return careerGoals; }
    @Nullable public SignatureCard getSignatureCardFrontImage() { return signatureCardFrontImage; }
    @Nullable public SignatureCard getSignatureCardBackImage() { return signatureCardBackImage; }
}
