/*
 * Wraps a MatchPlayer for Android Parcel transport and holds the static read and write routines
 * that keep both directions in step. Besides the fields declared in MatchPlayer, it also moves
 * fields that MatchPlayer inherits from Player, such as names, club id, birth date and age. All of
 * them go through one fixed field order. An IdentityCollection shared across a single parcel turns
 * a player reached again into its integer key instead of a second copy.
 */
package de.galvovio.core.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.DateTime;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MatchPlayer$$Parcelable implements Parcelable, ParcelWrapper<MatchPlayer> {

    /**
     * The player being parcelled, or the one rebuilt by CREATOR.
     */
    private MatchPlayer matchPlayer;

    /**
     * Each rebuild starts a new IdentityCollection, so identity keys are scoped to one parcel.
     */
    public static final Parcelable.Creator<MatchPlayer$$Parcelable> CREATOR = new Parcelable.Creator<MatchPlayer$$Parcelable>() {
        public MatchPlayer$$Parcelable createFromParcel(Parcel parcel) {
            return new MatchPlayer$$Parcelable(MatchPlayer$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public MatchPlayer$$Parcelable[] newArray(int size) {
            return new MatchPlayer$$Parcelable[size];
        }
    };

    public MatchPlayer$$Parcelable(MatchPlayer matchPlayer) {
        this.matchPlayer = matchPlayer;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // A fresh collection here mirrors CREATOR, so the keys written match the keys read.
        write(matchPlayer, parcel, flags, new IdentityCollection());
    }

    public int describeContents() {
        return 0;
    }

    public MatchPlayer getParcel() {
        return matchPlayer;
    }

    /**
     * Reads the identity key first. A known key returns the existing instance; otherwise the
     * fields follow in the order write produced them.
     */
    public static MatchPlayer read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            // A reserved key refers to a player still under construction, which Parceler treats as
            // an instance loop and rejects.
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }

            return (MatchPlayer) identityCollection.get(identity);
        } else {
            // The empty player is registered under a reserved slot before any fields are read.
            int reservation = identityCollection.reserve();
            MatchPlayer matchPlayer = new MatchPlayer();
            identityCollection.put(reservation, matchPlayer);
            matchPlayer.imageUrl = parcel.readString();
            String positionMatchName = parcel.readString();
            MatchPlayer.PositionMatch positionMatch;
            if (positionMatchName == null) {
                positionMatch = null;
            } else {
                // Enums travel by constant name. A null string restores null, and an unknown name
                // makes Enum.valueOf throw IllegalArgumentException.
                positionMatch = Enum.valueOf(MatchPlayer.PositionMatch.class, positionMatchName);
            }

            matchPlayer.positionMatch = positionMatch;
            matchPlayer.formationPosition = parcel.readInt();
            String statusName = parcel.readString();
            MatchPlayer.Status status;
            if (statusName == null) {
                status = null;
            } else {
                status = Enum.valueOf(MatchPlayer.Status.class, statusName);
            }

            matchPlayer.status = status;
            // Each nullable Integer is preceded by a flag: a negative flag means null and no value
            // follows; otherwise one int follows.
            int uniformNumberFlag = parcel.readInt();
            Integer uniformNumber;
            if (uniformNumberFlag < 0) {
                uniformNumber = null;
            } else {
                uniformNumber = parcel.readInt();
            }

            matchPlayer.uniformNumber = uniformNumber;
            matchPlayer.name = parcel.readString();
            matchPlayer.nickname = parcel.readString();
            int clubIdFlag = parcel.readInt();
            Integer clubId;
            if (clubIdFlag < 0) {
                clubId = null;
            } else {
                clubId = parcel.readInt();
            }

            matchPlayer.clubId = clubId;
            matchPlayer.id = parcel.readInt();
            matchPlayer.firstName = parcel.readString();
            matchPlayer.lastName = parcel.readString();
            // The birth date uses Java serialization, matching writeSerializable on the write
            // side.
            matchPlayer.birthDate = (DateTime) parcel.readSerializable();
            int ageFlag = parcel.readInt();
            Integer age;
            if (ageFlag < 0) {
                age = null;
            } else {
                age = parcel.readInt();
            }

            matchPlayer.age = age;
            // The finished player is stored under its parcel key so later references resolve to
            // this instance.
            identityCollection.put(identity, matchPlayer);
            return matchPlayer;
        }
    }

    public static void write(MatchPlayer matchPlayer, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // -1 means this player has not been written in the current parcel yet.
        int identity = identityCollection.getKey(matchPlayer);
        if (identity != -1) {
            // A repeat occurrence writes only the key.
            parcel.writeInt(identity);
            return;
        }
        // put assigns the next key, which becomes the header int that read consumes first.
        parcel.writeInt(identityCollection.put(matchPlayer));
        parcel.writeString(matchPlayer.imageUrl);
        MatchPlayer.PositionMatch positionMatch = matchPlayer.positionMatch;
        parcel.writeString((positionMatch == null ? null : positionMatch.name()));
        parcel.writeInt(matchPlayer.formationPosition);
        MatchPlayer.Status status = matchPlayer.status;
        parcel.writeString((status == null ? null : status.name()));
        Integer uniformNumber = matchPlayer.uniformNumber;
        // The -1 or 1 flag lets read tell a null Integer apart from a real value, including 0 or
        // negative numbers.
        if (uniformNumber == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(matchPlayer.uniformNumber.intValue());
        }
        parcel.writeString(matchPlayer.name);
        parcel.writeString(matchPlayer.nickname);
        Integer clubId = matchPlayer.clubId;
        if (clubId == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(matchPlayer.clubId.intValue());
        }
        // The primitive id is written directly, with no null flag.
        parcel.writeInt(matchPlayer.id);
        parcel.writeString(matchPlayer.firstName);
        parcel.writeString(matchPlayer.lastName);
        // This must stay in the same place as the readSerializable call in read; any change in
        // order breaks every field after it.
        parcel.writeSerializable(matchPlayer.birthDate);
        Integer age = matchPlayer.age;
        if (age == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(matchPlayer.age.intValue());
        }
    }
}
