/*
 * Parcels a PlayerDetailSinglePageResponse, whose only content is its data field of type
 * PlayerPageDetails. A record is the response's identity key followed by the PlayerPageDetails
 * record. write passes the same identity collection down to PlayerPageDetails$$Parcelable.write,
 * so any object reachable from both the response and its details is stored once. read mirrors
 * this: it registers the response, has PlayerPageDetails$$Parcelable.read fill data from the same
 * collection, and then stores the result under the parcel's identity. writeToParcel and CREATOR
 * are the entry points Android uses, and each creates a new collection for one pass.
 */
package de.galvovio.core.network.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Wraps one response. getParcel returns the instance given to the constructor or rebuilt by
 * CREATOR.
 */
public class PlayerDetailSinglePageResponse$$Parcelable
implements Parcelable, ParcelWrapper<de.galvovio.core.network.model.PlayerDetailSinglePageResponse>
{

    private de.galvovio.core.network.model.PlayerDetailSinglePageResponse playerDetailSinglePageResponse$$0;

    public PlayerDetailSinglePageResponse$$Parcelable(de.galvovio.core.network.model.PlayerDetailSinglePageResponse playerDetailSinglePageResponse$$2) {
        playerDetailSinglePageResponse$$0 = playerDetailSinglePageResponse$$2;
    }

    @Override
    public int describeContents() {
        // No file descriptors are involved, so the flags are zero.
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        // A top-level write that starts with an empty identity collection.
        write( playerDetailSinglePageResponse$$0 , parcel$$0, flags, new IdentityCollection());
    }

    public static void write(de.galvovio.core.network.model.PlayerDetailSinglePageResponse playerDetailSinglePageResponse$$1, android.os.Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        // A response already written in this pass is emitted as its key alone.
        int identity$$0 = identityMap$$0 . getKey( playerDetailSinglePageResponse$$1 );
        if (identity$$0 != -1) {
            parcel$$1 . writeInt(identity$$0);
        } else {
            // The key is written before data, so the reader knows a full record follows.
            parcel$$1 . writeInt(identityMap$$0 . put( playerDetailSinglePageResponse$$1 ));
            // The details are written with the shared identity collection, so back references
            // inside them resolve to objects that were already written.
            PlayerPageDetails$$Parcelable.write( playerDetailSinglePageResponse$$1 . data , parcel$$1, flags$$0, identityMap$$0);
        }
    }

    public static final Parcelable.Creator<PlayerDetailSinglePageResponse$$Parcelable> CREATOR = new Parcelable.Creator<PlayerDetailSinglePageResponse$$Parcelable>() {
        @Override
        public PlayerDetailSinglePageResponse$$Parcelable createFromParcel(android.os.Parcel parcel$$2) {
            // Android calls this to rebuild the wrapper, reading with a new identity collection.
            return new PlayerDetailSinglePageResponse$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public PlayerDetailSinglePageResponse$$Parcelable[] newArray(int size) {
            return new PlayerDetailSinglePageResponse$$Parcelable[size];
        }
    };

    public static de.galvovio.core.network.model.PlayerDetailSinglePageResponse read(android.os.Parcel parcel$$3, IdentityCollection identityMap$$1) {
        de.galvovio.core.network.model.PlayerDetailSinglePageResponse playerDetailSinglePageResponse$$3;
        int identity$$1 = parcel$$3 . readInt();
        if (!identityMap$$1 . containsKey(identity$$1)) {
            // The empty response is stored under a reserved key before data is read, so anything
            // inside the details that points back to it can be resolved.
            int key$$2 = identityMap$$1 . reserve();
            playerDetailSinglePageResponse$$3 = new de.galvovio.core.network.model.PlayerDetailSinglePageResponse();
            identityMap$$1 . put(key$$2, playerDetailSinglePageResponse$$3);
            // Reads the details in the same position write put them, directly after the key.
            playerDetailSinglePageResponse$$3 . data = PlayerPageDetails$$Parcelable.read(parcel$$3, identityMap$$1);
            // Registers the finished response under the identity from the parcel.
            identityMap$$1 . put(identity$$1, playerDetailSinglePageResponse$$3);
        } else {
            // A known identity that is only reserved makes read throw rather than return an
            // unfinished response.
            if (identityMap$$1 . isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            playerDetailSinglePageResponse$$3 = (de.galvovio.core.network.model.PlayerDetailSinglePageResponse) identityMap$$1 . get(identity$$1);
        }
        return playerDetailSinglePageResponse$$3;
    }

    @Override
    public de.galvovio.core.network.model.PlayerDetailSinglePageResponse getParcel() {
        return playerDetailSinglePageResponse$$0;
    }

}
