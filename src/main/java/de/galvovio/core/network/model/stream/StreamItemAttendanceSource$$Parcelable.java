/*
 * Moves a StreamItemAttendanceSource into and out of an Android Parcel; the type adds no fields,
 * so a record is an int key, then the inherited comment, then id, and read assigns them back in
 * that order. The static write and read take an IdentityCollection from the caller, while
 * writeToParcel and CREATOR start a new one each time. An instance written twice into the same
 * parcel costs only its key the second time, and read returns the object already built for it.
 */
package de.galvovio.core.network.model.stream;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for StreamItemAttendanceSource. read must consume the values in the order write produced them.
 */
public class StreamItemAttendanceSource$$Parcelable
    implements Parcelable, ParcelWrapper<StreamItemAttendanceSource> {

    private StreamItemAttendanceSource streamItemAttendanceSource;

    public StreamItemAttendanceSource$$Parcelable(StreamItemAttendanceSource streamItemAttendanceSource) {
        this.streamItemAttendanceSource = streamItemAttendanceSource;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(streamItemAttendanceSource, parcel, flags, new IdentityCollection());
    }

    public static void write(StreamItemAttendanceSource streamItemAttendanceSource, Parcel parcel, int flags, IdentityCollection identityMap) {
        // An instance already written in this parcel is written again only as its key.
        int identity = identityMap.getKey(streamItemAttendanceSource);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The key returned by put is written ahead of the fields so read can tell a new record
            // from a repeat.
            parcel.writeInt(identityMap.put(streamItemAttendanceSource));
            parcel.writeString(streamItemAttendanceSource.comment);
            parcel.writeString(streamItemAttendanceSource.id);
        }
    }

    public static StreamItemAttendanceSource read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known key means the instance already appeared earlier in this parcel, so no fields
        // follow it.
        if (identityMap.containsKey(identity)) {
            // A reserved key marks an object whose read is still in progress; the loop is reported
            // instead of returning it unfinished.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (StreamItemAttendanceSource) identityMap.get(identity);
        }
        // Registered before its fields are read, so a nested back reference resolves to it.
        int reservation = identityMap.reserve();
        StreamItemAttendanceSource streamItemAttendanceSource = new StreamItemAttendanceSource();
        identityMap.put(reservation, streamItemAttendanceSource);
        streamItemAttendanceSource.comment = parcel.readString();
        streamItemAttendanceSource.id = parcel.readString();
        // Stored under the parcel's key so later repeats of that key return this same object.
        identityMap.put(identity, streamItemAttendanceSource);
        return streamItemAttendanceSource;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public StreamItemAttendanceSource getParcel() {
        return streamItemAttendanceSource;
    }

    public static final Parcelable.Creator<StreamItemAttendanceSource$$Parcelable> CREATOR = new Parcelable.Creator<StreamItemAttendanceSource$$Parcelable>() {
        @Override
        public StreamItemAttendanceSource$$Parcelable createFromParcel(Parcel parcel) {
            // Because each call gets a new IdentityCollection, sharing by key holds only inside
            // one parcel.
            return new StreamItemAttendanceSource$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public StreamItemAttendanceSource$$Parcelable[] newArray(int size) {
            return new StreamItemAttendanceSource$$Parcelable[size];
        }
    };
}
