/*
 * Parceler wrapper that sends a Site through an Android Parcel. Site has no fields, so the parcel
 * holds just one identity int per Site. read turns a known int back into the same Site and an
 * unknown one into a new Site. Each top-level writeToParcel or createFromParcel starts a fresh
 * IdentityCollection, so identities are shared only within one parcel.
 */
package de.galvovio.core.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for Site. read must consume the values in the order write produced them.
 */
public class Site$$Parcelable
    implements Parcelable, ParcelWrapper<Site> {

    private Site site;

    public Site$$Parcelable(Site site) {
        this.site = site;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(site, parcel, flags, new IdentityCollection());
    }

    public static void write(Site site, Parcel parcel, int flags, IdentityCollection identityMap) {
        // An instance already written in this parcel is written again only as its key.
        int identity = identityMap.getKey(site);
        // For example, a Site reached twice while writing one parcel is written as a new key the
        // first time and as that same key the second time.
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(site));
        }
    }

    public static Site read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                // Reserved means the Site for this key is still being built, so the read stops
                // rather than return it unfinished.
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Site) identityMap.get(identity);
        }
        // Registered before its fields are read, so a nested back reference resolves to it.
        int reservation = identityMap.reserve();
        Site site = new Site();
        // Registered under both the reservation and the written key, so a later repeat of that key
        // resolves to this object.
        identityMap.put(reservation, site);
        identityMap.put(identity, site);
        return site;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Site getParcel() {
        return site;
    }

    public static final Parcelable.Creator<Site$$Parcelable> CREATOR = new Parcelable.Creator<Site$$Parcelable>() {
        @Override
        public Site$$Parcelable createFromParcel(Parcel parcel) {
            return new Site$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Site$$Parcelable[] newArray(int size) {
            return new Site$$Parcelable[size];
        }
    };
}
