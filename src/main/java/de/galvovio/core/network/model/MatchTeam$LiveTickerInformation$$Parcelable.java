/*
 * Parcels MatchTeam.LiveTickerInformation, whose only field is a nullable Boolean, using the
 * shared Parceler identity scheme. The Boolean is kept in three states, null, true and false, with
 * a presence flag ahead of the value. MatchTeam$$Parcelable calls the static write and read with
 * its own identity collection, so the ticker object shares keys with the rest of the team. The
 * instance path through writeToParcel and CREATOR starts a new collection instead.
 */
package de.galvovio.core.network.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Wraps one LiveTickerInformation. getParcel returns the held instance unchanged.
 */
public class MatchTeam$LiveTickerInformation$$Parcelable
implements Parcelable, ParcelWrapper<de.galvovio.core.network.model.MatchTeam.LiveTickerInformation>
{

    private de.galvovio.core.network.model.MatchTeam.LiveTickerInformation liveTickerInformation$$0;

    public MatchTeam$LiveTickerInformation$$Parcelable(de.galvovio.core.network.model.MatchTeam.LiveTickerInformation liveTickerInformation$$2) {
        liveTickerInformation$$0 = liveTickerInformation$$2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write( liveTickerInformation$$0 , parcel$$0, flags, new IdentityCollection());
    }

    public static void write(de.galvovio.core.network.model.MatchTeam.LiveTickerInformation liveTickerInformation$$1, android.os.Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        // If this ticker object was already written in the current pass, only its key goes out.
        int identity$$0 = identityMap$$0 . getKey( liveTickerInformation$$1 );
        if (identity$$0 != -1) {
            parcel$$1 . writeInt(identity$$0);
        } else {
            // The new key is written first, so the reader can tell a full record from a back
            // reference.
            parcel$$1 . writeInt(identityMap$$0 . put( liveTickerInformation$$1 ));
            // Three states are encoded: null writes -1; true writes 1 then 1; false writes 1 then
            // 0.
            if ( liveTickerInformation$$1 . commentsAvailable == null) {
                parcel$$1 . writeInt(-1);
            } else {
                parcel$$1 . writeInt(1);
                parcel$$1 . writeInt( liveTickerInformation$$1 . commentsAvailable ? 1 : 0 );
            }
        }
    }

    public static final Parcelable.Creator<MatchTeam$LiveTickerInformation$$Parcelable> CREATOR = new Parcelable.Creator<MatchTeam$LiveTickerInformation$$Parcelable>() {
        @Override
        public MatchTeam$LiveTickerInformation$$Parcelable createFromParcel(android.os.Parcel parcel$$2) {
            // Starts a fresh identity collection, because this is a top-level read.
            return new MatchTeam$LiveTickerInformation$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public MatchTeam$LiveTickerInformation$$Parcelable[] newArray(int size) {
            return new MatchTeam$LiveTickerInformation$$Parcelable[size];
        }
    };

    public static de.galvovio.core.network.model.MatchTeam.LiveTickerInformation read(android.os.Parcel parcel$$3, IdentityCollection identityMap$$1) {
        de.galvovio.core.network.model.MatchTeam.LiveTickerInformation liveTickerInformation$$3;
        int identity$$1 = parcel$$3 . readInt();
        if (!identityMap$$1 . containsKey(identity$$1)) {
            // The empty object is registered under a reserved key before its field is read,
            // matching the pattern used for every object type here.
            int key$$2 = identityMap$$1 . reserve();
            liveTickerInformation$$3 = new de.galvovio.core.network.model.MatchTeam.LiveTickerInformation();
            identityMap$$1 . put(key$$2, liveTickerInformation$$3);
            // A negative flag gives null. Otherwise the next int decides the value, where only 1
            // means true.
            int int$$0 = parcel$$3 . readInt();
            java.lang.Boolean boolean$$0;
            if (int$$0 < 0) {
                boolean$$0 = null;
            } else {
                boolean$$0 = parcel$$3 . readInt() == 1;
            }
            liveTickerInformation$$3 . commentsAvailable = boolean$$0;
            // Stores the finished object under the identity from the parcel, so repeated keys
            // resolve to this instance.
            identityMap$$1 . put(identity$$1, liveTickerInformation$$3);
        } else {
            // A known identity that is still only reserved means the object is not finished yet,
            // so read throws.
            if (identityMap$$1 . isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            liveTickerInformation$$3 = (de.galvovio.core.network.model.MatchTeam.LiveTickerInformation) identityMap$$1 . get(identity$$1);
        }
        return liveTickerInformation$$3;
    }

    @Override
    public de.galvovio.core.network.model.MatchTeam.LiveTickerInformation getParcel() {
        return liveTickerInformation$$0;
    }

}
