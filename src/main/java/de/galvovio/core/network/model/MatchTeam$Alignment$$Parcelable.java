/*
 * Parcels a single MatchTeam.Alignment value by itself, as an identity key followed by the
 * constant's name, so the enum can be used where a Parcelable is required. It follows the same
 * identity scheme as the other wrappers, but read builds the value in one step, because an enum
 * needs no empty instance first. MatchTeam$$Parcelable does not call this class; it writes its
 * alignment field inline by name.
 */
package de.galvovio.core.network.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Wraps one Alignment value, which may be null. getParcel returns exactly the value held.
 */
public class MatchTeam$Alignment$$Parcelable
implements Parcelable, ParcelWrapper<de.galvovio.core.network.model.MatchTeam.Alignment>
{

    private de.galvovio.core.network.model.MatchTeam.Alignment alignment$$0;

    public MatchTeam$Alignment$$Parcelable(de.galvovio.core.network.model.MatchTeam.Alignment alignment$$2) {
        alignment$$0 = alignment$$2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write( alignment$$0 , parcel$$0, flags, new IdentityCollection());
    }

    public static void write(de.galvovio.core.network.model.MatchTeam.Alignment alignment$$1, android.os.Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        // A value already written in this pass is emitted as its key only.
        int identity$$0 = identityMap$$0 . getKey( alignment$$1 );
        if (identity$$0 != -1) {
            parcel$$1 . writeInt(identity$$0);
        } else {
            parcel$$1 . writeInt(identityMap$$0 . put( alignment$$1 ));
            // Null is written as a null string and read back as null, so a missing alignment
            // survives the round trip.
            parcel$$1 . writeString(alignment$$1 == null ? null : alignment$$1 . name());
        }
    }

    public static final Parcelable.Creator<MatchTeam$Alignment$$Parcelable> CREATOR = new Parcelable.Creator<MatchTeam$Alignment$$Parcelable>() {
        @Override
        public MatchTeam$Alignment$$Parcelable createFromParcel(android.os.Parcel parcel$$2) {
            // Reads the value with a fresh identity collection, independent of any other parcel
            // read.
            return new MatchTeam$Alignment$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public MatchTeam$Alignment$$Parcelable[] newArray(int size) {
            return new MatchTeam$Alignment$$Parcelable[size];
        }
    };

    public static de.galvovio.core.network.model.MatchTeam.Alignment read(android.os.Parcel parcel$$3, IdentityCollection identityMap$$1) {
        de.galvovio.core.network.model.MatchTeam.Alignment alignment$$3;
        int identity$$1 = parcel$$3 . readInt();
        // There is no reserve step: the value is resolved from its name in one read, so no
        // half-built instance is ever visible.
        if (!identityMap$$1 . containsKey(identity$$1)) {
            java.lang.String string$$0 = parcel$$3 . readString();
            // Enum.valueOf throws IllegalArgumentException when the stored name is neither AWAY
            // nor HOME. The names must therefore match the Java constants, not the JSON strings.
            alignment$$3 = (string$$0 == null ? null : (de.galvovio.core.network.model.MatchTeam.Alignment) Enum.valueOf(de.galvovio.core.network.model.MatchTeam.Alignment.class, string$$0));
            identityMap$$1 . put(identity$$1, alignment$$3);
        } else {
            // A reserved identity is rejected with an exception, the same as in the other readers.
            if (identityMap$$1 . isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            alignment$$3 = (de.galvovio.core.network.model.MatchTeam.Alignment) identityMap$$1 . get(identity$$1);
        }
        return alignment$$3;
    }

    @Override
    public de.galvovio.core.network.model.MatchTeam.Alignment getParcel() {
        return alignment$$0;
    }

}
