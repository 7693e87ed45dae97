/*
 * Carries a StreamItemMatchdayImageSource through an Android Parcel and back. writeToParcel and
 * CREATOR supply a fresh IdentityCollection to the public static write and read, which can also
 * take a map shared across a larger parcel. A full record holds the identity key, then url,
 * comment and id as strings, while an instance already seen is written as just its key.
 */
package de.galvovio.core.network.model.stream;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for StreamItemMatchdayImageSource. read must consume the values in the order write produced them.
 */
public class StreamItemMatchdayImageSource$$Parcelable
    implements Parcelable, ParcelWrapper<StreamItemMatchdayImageSource> {

    private StreamItemMatchdayImageSource streamItemMatchdayImageSource;

    public StreamItemMatchdayImageSource$$Parcelable(StreamItemMatchdayImageSource streamItemMatchdayImageSource) {
        this.streamItemMatchdayImageSource = streamItemMatchdayImageSource;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Each writeToParcel call uses one new map, matched by the new map CREATOR creates, so
        // keys written here mean nothing outside this parcel.
        write(streamItemMatchdayImageSource, parcel, flags, new IdentityCollection());
    }

    public static void write(StreamItemMatchdayImageSource streamItemMatchdayImageSource, Parcel parcel, int flags, IdentityCollection identityMap) {
        // An instance already written in this parcel is written again only as its key.
        int identity = identityMap.getKey(streamItemMatchdayImageSource);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put registers the instance and returns its key, which heads the record ahead of the
            // strings.
            parcel.writeInt(identityMap.put(streamItemMatchdayImageSource));
            // writeString handles null, so a missing url needs no flag and comes back as null.
            parcel.writeString(streamItemMatchdayImageSource.url);
            parcel.writeString(streamItemMatchdayImageSource.comment);
            parcel.writeString(streamItemMatchdayImageSource.id);
        }
    }

    public static StreamItemMatchdayImageSource read(Parcel parcel, IdentityCollection identityMap) {
        // Every record starts with this key, whether a full record or a repeat reference follows.
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A key that is only reserved has no completed instance behind it, so read throws
            // ParcelerRuntimeException rather than returning it.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (StreamItemMatchdayImageSource) identityMap.get(identity);
        }
        // Registered before its fields are read, so a nested back reference resolves to it.
        int reservation = identityMap.reserve();
        StreamItemMatchdayImageSource streamItemMatchdayImageSource = new StreamItemMatchdayImageSource();
        identityMap.put(reservation, streamItemMatchdayImageSource);
        // Strings are read in write order: url, comment, id.
        streamItemMatchdayImageSource.url = parcel.readString();
        streamItemMatchdayImageSource.comment = parcel.readString();
        streamItemMatchdayImageSource.id = parcel.readString();
        // Later records that carry this key resolve to this instance through the containsKey
        // branch.
        identityMap.put(identity, streamItemMatchdayImageSource);
        return streamItemMatchdayImageSource;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public StreamItemMatchdayImageSource getParcel() {
        return streamItemMatchdayImageSource;
    }

    public static final Parcelable.Creator<StreamItemMatchdayImageSource$$Parcelable> CREATOR = new Parcelable.Creator<StreamItemMatchdayImageSource$$Parcelable>() {
        @Override
        public StreamItemMatchdayImageSource$$Parcelable createFromParcel(Parcel parcel) {
            return new StreamItemMatchdayImageSource$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public StreamItemMatchdayImageSource$$Parcelable[] newArray(int size) {
            return new StreamItemMatchdayImageSource$$Parcelable[size];
        }
    };
}
