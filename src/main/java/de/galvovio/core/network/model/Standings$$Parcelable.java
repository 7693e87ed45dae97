/*
 * Parcels a Standings that has no fields, so a record is only an identity int. Reading it yields a
 * new empty Standings or, for a key already read under the same IdentityCollection, that earlier
 * instance. writeToParcel and CREATOR each use a fresh collection, so a standalone parcel of this
 * wrapper holds exactly one int.
 */
package de.galvovio.core.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for Standings. read must consume the values in the order write produced them.
 */
public class Standings$$Parcelable
    implements Parcelable, ParcelWrapper<Standings> {

    private Standings standings;

    public Standings$$Parcelable(Standings standings) {
        this.standings = standings;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(standings, parcel, flags, new IdentityCollection());
    }

    /**
     * Both branches write one int: the existing key for a repeat, or else the key that put
     * assigns; no fields follow.
     */
    public static void write(Standings standings, Parcel parcel, int flags, IdentityCollection identityMap) {
        // An instance already written in this parcel is written again only as its key.
        int identity = identityMap.getKey(standings);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(standings));
        }
    }

    public static Standings read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Standings) identityMap.get(identity);
        }
        // Registered before its fields are read, so a nested back reference resolves to it.
        int reservation = identityMap.reserve();
        // Built by the no-argument constructor with nothing left to read, so the reservation and
        // the final key are stored back to back.
        Standings standings = new Standings();
        identityMap.put(reservation, standings);
        identityMap.put(identity, standings);
        return standings;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Standings getParcel() {
        return standings;
    }

    /**
     * Reads one record with a new IdentityCollection, matching writeToParcel.
     */
    public static final Parcelable.Creator<Standings$$Parcelable> CREATOR = new Parcelable.Creator<Standings$$Parcelable>() {
        @Override
        public Standings$$Parcelable createFromParcel(Parcel parcel) {
            return new Standings$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Standings$$Parcelable[] newArray(int size) {
            return new Standings$$Parcelable[size];
        }
    };
}
