/*
 * Moves a Group through an Android Parcel for Parceler. Group has no fields, so write emits a
 * single identity int, and read maps that int back to a Group, reusing one already read from the
 * same parcel. The IdentityCollection passed through both calls keeps a shared instance a single
 * object after the round trip, and each top-level writeToParcel or createFromParcel starts a new
 * collection.
 */
package de.galvovio.core.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for Group. read must consume the values in the order write produced them.
 */
public class Group$$Parcelable
    implements Parcelable, ParcelWrapper<Group> {

    private Group group;

    public Group$$Parcelable(Group group) {
        this.group = group;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(group, parcel, flags, new IdentityCollection());
    }

    public static void write(Group group, Parcel parcel, int flags, IdentityCollection identityMap) {
        // An instance already written in this parcel is written again only as its key.
        int identity = identityMap.getKey(group);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // On first sighting, put assigns a new key, and that key is the only value written for
            // this Group.
            parcel.writeInt(identityMap.put(group));
        }
    }

    public static Group read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                // A reserved key belongs to a Group whose read has not finished, so returning it
                // would hand out a half-built object.
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Group) identityMap.get(identity);
        }
        // Registered before its fields are read, so a nested back reference resolves to it.
        int reservation = identityMap.reserve();
        Group group = new Group();
        // Both the reservation and the parcel's key now point to this Group, so a later read of
        // the same key returns it instead of a new one.
        identityMap.put(reservation, group);
        identityMap.put(identity, group);
        return group;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Group getParcel() {
        return group;
    }

    public static final Parcelable.Creator<Group$$Parcelable> CREATOR = new Parcelable.Creator<Group$$Parcelable>() {
        @Override
        public Group$$Parcelable createFromParcel(Parcel parcel) {
            return new Group$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Group$$Parcelable[] newArray(int size) {
            return new Group$$Parcelable[size];
        }
    };
}
