/*
 * Copies a SquadPlayer into an Android Parcel and back for Parceler. writeToParcel and CREATOR
 * each start a fresh IdentityCollection and call the static write or read. Those two methods are
 * public static so a wrapper of an enclosing object can pass its own shared collection. A record
 * begins with an identity int; a new instance then has its own fields and the inherited ones in
 * one fixed sequence. Each SignatureCard goes to its own wrapper under the same collection.
 * Strings and the birth date carry null natively, while each nullable Integer gets a marker int
 * first.
 */
package de.galvovio.core.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.DateTime;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for SquadPlayer. read must consume the values in the order write produced them.
 */
public class SquadPlayer$$Parcelable
    implements Parcelable, ParcelWrapper<SquadPlayer> {

    /**
     * The instance given at construction or built by CREATOR; writeToParcel serializes it and
     * getParcel returns it.
     */
    private SquadPlayer squadPlayer;

    public SquadPlayer$$Parcelable(SquadPlayer squadPlayer) {
        this.squadPlayer = squadPlayer;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A new IdentityCollection per call means repeats are detected only within this one object
        // graph, not across other values in the same Parcel.
        write(squadPlayer, parcel, flags, new IdentityCollection());
    }

    public static void write(SquadPlayer squadPlayer, Parcel parcel, int flags, IdentityCollection identityMap) {
        // An instance already written in this parcel is written again only as its key.
        int identity = identityMap.getKey(squadPlayer);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The key that put assigns goes first, before any field, because read's first readInt
            // expects it.
            parcel.writeInt(identityMap.put(squadPlayer));
            parcel.writeString(squadPlayer.portraitImageUrl);
            parcel.writeString(squadPlayer.nationality);
            parcel.writeString(squadPlayer.nativeCountry);
            parcel.writeString(squadPlayer.bio);
            // The enum goes in by constant name, e.g. DEFENDER rather than "defenseman"; a null
            // position is written as a null string.
            parcel.writeString(squadPlayer.positionRegular == null ? null : squadPlayer.positionRegular.name());
            // Nullable Integer layout: -1 alone for null, or 1 then the value. For example, a null
            // height writes one int (-1), and a height of 180 writes two (1, 180). Every Integer
            // below follows the same pattern.
            if (squadPlayer.height == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(squadPlayer.height);
            }
            if (squadPlayer.weight == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(squadPlayer.weight);
            }
            if (squadPlayer.matchesPlayed == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(squadPlayer.matchesPlayed);
            }
            if (squadPlayer.goals == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(squadPlayer.goals);
            }
            if (squadPlayer.assists == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(squadPlayer.assists);
            }
            if (squadPlayer.yellowCards == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(squadPlayer.yellowCards);
            }
            if (squadPlayer.yellowRedCards == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(squadPlayer.yellowRedCards);
            }
            if (squadPlayer.redCards == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(squadPlayer.redCards);
            }
            if (squadPlayer.substitutionsIn == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(squadPlayer.substitutionsIn);
            }
            if (squadPlayer.substitutionsOut == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(squadPlayer.substitutionsOut);
            }
            if (squadPlayer.minutesPlayed == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(squadPlayer.minutesPlayed);
            }
            if (squadPlayer.careerMatchesPlayed == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(squadPlayer.careerMatchesPlayed);
            }
            if (squadPlayer.careerGoals == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(squadPlayer.careerGoals);
            }
            // Front before back, sharing identityMap, so if both fields hold the same card the
            // back is written as that card's key only.
            SquadPlayer$SignatureCard$$Parcelable.write(squadPlayer.signatureCardFrontImage, parcel, flags, identityMap);
            SquadPlayer$SignatureCard$$Parcelable.write(squadPlayer.signatureCardBackImage, parcel, flags, identityMap);
            // id gets no marker int, unlike the nullable Integers around it, so read takes it as a
            // bare int.
            parcel.writeInt(squadPlayer.id);
            parcel.writeString(squadPlayer.name);
            parcel.writeString(squadPlayer.nickname);
            if (squadPlayer.uniformNumber == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(squadPlayer.uniformNumber);
            }
            if (squadPlayer.clubId == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(squadPlayer.clubId);
            }
            // birthDate goes through Java serialization, which carries null itself; read casts the
            // result back to DateTime.
            parcel.writeSerializable(squadPlayer.birthDate);
            parcel.writeString(squadPlayer.firstName);
            parcel.writeString(squadPlayer.lastName);
            if (squadPlayer.age == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(squadPlayer.age);
            }
        }
    }

    /**
     * Inverse of write. A key already in identityMap returns the instance built earlier, but a key
     * still marked reserved raises ParcelerRuntimeException instead of returning it.
     */
    public static SquadPlayer read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (SquadPlayer) identityMap.get(identity);
        }
        // Registered before its fields are read, so a nested back reference resolves to it.
        int reservation = identityMap.reserve();
        SquadPlayer squadPlayer = new SquadPlayer();
        identityMap.put(reservation, squadPlayer);
        squadPlayer.portraitImageUrl = parcel.readString();
        squadPlayer.nationality = parcel.readString();
        squadPlayer.nativeCountry = parcel.readString();
        squadPlayer.bio = parcel.readString();
        String positionRegularName = parcel.readString();
        // Enum.valueOf throws IllegalArgumentException if the stored name matches no
        // PositionRegular constant, e.g. after a constant is renamed.
        squadPlayer.positionRegular = positionRegularName == null ? null : Enum.valueOf(SquadPlayer.PositionRegular.class, positionRegularName);
        // The condition's readInt takes the marker, and the second readInt runs only when the
        // marker is not negative, so a null consumes one int and a value two. Trace: ints 1, 180
        // give height 180; a lone -1 gives null, and the next readInt belongs to weight.
        squadPlayer.height = parcel.readInt() < 0 ? null : parcel.readInt();
        squadPlayer.weight = parcel.readInt() < 0 ? null : parcel.readInt();
        squadPlayer.matchesPlayed = parcel.readInt() < 0 ? null : parcel.readInt();
        squadPlayer.goals = parcel.readInt() < 0 ? null : parcel.readInt();
        squadPlayer.assists = parcel.readInt() < 0 ? null : parcel.readInt();
        squadPlayer.yellowCards = parcel.readInt() < 0 ? null : parcel.readInt();
        squadPlayer.yellowRedCards = parcel.readInt() < 0 ? null : parcel.readInt();
        squadPlayer.redCards = parcel.readInt() < 0 ? null : parcel.readInt();
        squadPlayer.substitutionsIn = parcel.readInt() < 0 ? null : parcel.readInt();
        squadPlayer.substitutionsOut = parcel.readInt() < 0 ? null : parcel.readInt();
        squadPlayer.minutesPlayed = parcel.readInt() < 0 ? null : parcel.readInt();
        squadPlayer.careerMatchesPlayed = parcel.readInt() < 0 ? null : parcel.readInt();
        squadPlayer.careerGoals = parcel.readInt() < 0 ? null : parcel.readInt();
        // Nested reads share identityMap, so a back card written as the front card's key comes
        // back as that same object.
        squadPlayer.signatureCardFrontImage = SquadPlayer$SignatureCard$$Parcelable.read(parcel, identityMap);
        squadPlayer.signatureCardBackImage = SquadPlayer$SignatureCard$$Parcelable.read(parcel, identityMap);
        squadPlayer.id = parcel.readInt();
        squadPlayer.name = parcel.readString();
        squadPlayer.nickname = parcel.readString();
        squadPlayer.uniformNumber = parcel.readInt() < 0 ? null : parcel.readInt();
        squadPlayer.clubId = parcel.readInt() < 0 ? null : parcel.readInt();
        squadPlayer.birthDate = (DateTime) parcel.readSerializable();
        squadPlayer.firstName = parcel.readString();
        squadPlayer.lastName = parcel.readString();
        squadPlayer.age = parcel.readInt() < 0 ? null : parcel.readInt();
        // Also stored under the key read from the parcel, so a later record holding only that key
        // resolves to this object.
        identityMap.put(identity, squadPlayer);
        return squadPlayer;
    }

    /**
     * 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public SquadPlayer getParcel() {
        return squadPlayer;
    }

    /**
     * Android looks up this public static CREATOR to rebuild the wrapper; each createFromParcel
     * reads one record with a fresh IdentityCollection, matching writeToParcel.
     */
    public static final Parcelable.Creator<SquadPlayer$$Parcelable> CREATOR = new Parcelable.Creator<SquadPlayer$$Parcelable>() {
        @Override
        public SquadPlayer$$Parcelable createFromParcel(Parcel parcel) {
            return new SquadPlayer$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public SquadPlayer$$Parcelable[] newArray(int size) {
            return new SquadPlayer$$Parcelable[size];
        }
    };
}
