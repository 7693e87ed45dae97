/*
 * Writes a StreamItemTwitterSource into an Android Parcel and rebuilds it in the same field order:
 * name, text, stream media type, created time, comment and id. Parceler's IdentityCollection maps
 * each instance to a key, so one written twice in a parcel is read back as the same object, and
 * writeToParcel and CREATOR each use a fresh collection per parcel.
 */
package de.galvovio.core.network.model.stream;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for StreamItemTwitterSource. read must consume the values in the order write produced them.
 */
public class StreamItemTwitterSource$$Parcelable
    implements Parcelable, ParcelWrapper<StreamItemTwitterSource> {

    private StreamItemTwitterSource streamItemTwitterSource;

    public StreamItemTwitterSource$$Parcelable(StreamItemTwitterSource streamItemTwitterSource) {
        this.streamItemTwitterSource = streamItemTwitterSource;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(streamItemTwitterSource, parcel, flags, new IdentityCollection());
    }

    public static void write(StreamItemTwitterSource streamItemTwitterSource, Parcel parcel, int flags, IdentityCollection identityMap) {
        // An instance already written in this parcel is written again only as its key.
        int identity = identityMap.getKey(streamItemTwitterSource);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // A new instance writes its key from put first, then its fields; a repeat writes only
            // the key from getKey.
            parcel.writeInt(identityMap.put(streamItemTwitterSource));
            parcel.writeString(streamItemTwitterSource.name);
            parcel.writeString(streamItemTwitterSource.text);
            parcel.writeString(streamItemTwitterSource.streamMediaType);
            // createdTime goes through Java serialization rather than as a plain int or string, so
            // read must cast the result back to Calendar.
            parcel.writeSerializable(streamItemTwitterSource.createdTime);
            parcel.writeString(streamItemTwitterSource.comment);
            parcel.writeString(streamItemTwitterSource.id);
        }
    }

    public static StreamItemTwitterSource read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A key already in the collection returns the stored instance, unless it is still
        // reserved, in which case a ParcelerRuntimeException stops the read.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (StreamItemTwitterSource) identityMap.get(identity);
        }
        // Registered before its fields are read, so a nested back reference resolves to it.
        int reservation = identityMap.reserve();
        StreamItemTwitterSource streamItemTwitterSource = new StreamItemTwitterSource();
        identityMap.put(reservation, streamItemTwitterSource);
        streamItemTwitterSource.name = parcel.readString();
        streamItemTwitterSource.text = parcel.readString();
        streamItemTwitterSource.streamMediaType = parcel.readString();
        // The cast matches the Calendar written by writeSerializable; a null createdTime comes
        // back as null.
        streamItemTwitterSource.createdTime = (Calendar) parcel.readSerializable();
        streamItemTwitterSource.comment = parcel.readString();
        streamItemTwitterSource.id = parcel.readString();
        // Stores the instance under the parcel's key as well, so later entries carrying that key
        // get this object.
        identityMap.put(identity, streamItemTwitterSource);
        return streamItemTwitterSource;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public StreamItemTwitterSource getParcel() {
        return streamItemTwitterSource;
    }

    public static final Parcelable.Creator<StreamItemTwitterSource$$Parcelable> CREATOR = new Parcelable.Creator<StreamItemTwitterSource$$Parcelable>() {
        @Override
        public StreamItemTwitterSource$$Parcelable createFromParcel(Parcel parcel) {
            // Unwraps the rebuilt object into a new wrapper; getParcel returns it to the caller.
            return new StreamItemTwitterSource$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public StreamItemTwitterSource$$Parcelable[] newArray(int size) {
            return new StreamItemTwitterSource$$Parcelable[size];
        }
    };
}
