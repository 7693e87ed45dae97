/*
 * Parcels MatchTeam.Matchday, a pair of primitive flags, with the Parceler identity scheme. Each
 * record is an identity key followed by the live flag and then the available flag, each as 1 or 0.
 * MatchTeam$$Parcelable calls the static write and read with the team's shared identity
 * collection. writeToParcel and CREATOR start a new collection for a standalone round trip.
 */
package de.galvovio.core.network.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Wraps one Matchday. getParcel returns the held instance.
 */
public class MatchTeam$Matchday$$Parcelable
implements Parcelable, ParcelWrapper<de.galvovio.core.network.model.MatchTeam.Matchday>
{

    private de.galvovio.core.network.model.MatchTeam.Matchday matchday$$0;

    public MatchTeam$Matchday$$Parcelable(de.galvovio.core.network.model.MatchTeam.Matchday matchday$$2) {
        matchday$$0 = matchday$$2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write( matchday$$0 , parcel$$0, flags, new IdentityCollection());
    }

    public static void write(de.galvovio.core.network.model.MatchTeam.Matchday matchday$$1, android.os.Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        // A Matchday already written in this pass is represented only by its key.
        int identity$$0 = identityMap$$0 . getKey( matchday$$1 );
        if (identity$$0 != -1) {
            parcel$$1 . writeInt(identity$$0);
        } else {
            // The key comes first and the two flags follow.
            parcel$$1 . writeInt(identityMap$$0 . put( matchday$$1 ));
            // Live is written before available, which is the reverse of their declaration order in
            // Matchday. read uses the same order, and changing it on only one side would swap the
            // two flags.
            parcel$$1 . writeInt( matchday$$1 . isMatchDayLive ? 1 : 0 );
            parcel$$1 . writeInt( matchday$$1 . isMatchDayAvailable ? 1 : 0 );
        }
    }

    public static final Parcelable.Creator<MatchTeam$Matchday$$Parcelable> CREATOR = new Parcelable.Creator<MatchTeam$Matchday$$Parcelable>() {
        @Override
        public MatchTeam$Matchday$$Parcelable createFromParcel(android.os.Parcel parcel$$2) {
            // Begins a standalone read with an empty identity collection.
            return new MatchTeam$Matchday$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public MatchTeam$Matchday$$Parcelable[] newArray(int size) {
            return new MatchTeam$Matchday$$Parcelable[size];
        }
    };

    public static de.galvovio.core.network.model.MatchTeam.Matchday read(android.os.Parcel parcel$$3, IdentityCollection identityMap$$1) {
        de.galvovio.core.network.model.MatchTeam.Matchday matchday$$3;
        int identity$$1 = parcel$$3 . readInt();
        if (!identityMap$$1 . containsKey(identity$$1)) {
            // The instance is stored under a reserved key before its flags are read, as in the
            // other readers.
            int key$$2 = identityMap$$1 . reserve();
            matchday$$3 = new de.galvovio.core.network.model.MatchTeam.Matchday();
            identityMap$$1 . put(key$$2, matchday$$3);
            // Only the value 1 reads as true; 0 or any other int reads as false.
            matchday$$3 . isMatchDayLive = parcel$$3 . readInt() == 1;
            matchday$$3 . isMatchDayAvailable = parcel$$3 . readInt() == 1;
            // Final registration under the parcel's identity, so repeated keys return this object.
            identityMap$$1 . put(identity$$1, matchday$$3);
        } else {
            // A reserved but unfinished identity makes read throw instead of returning.
            if (identityMap$$1 . isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            matchday$$3 = (de.galvovio.core.network.model.MatchTeam.Matchday) identityMap$$1 . get(identity$$1);
        }
        return matchday$$3;
    }

    @Override
    public de.galvovio.core.network.model.MatchTeam.Matchday getParcel() {
        return matchday$$0;
    }

}
