/*
 * Flattens a StreamItemLineUpCompleteSource into an Android Parcel and rebuilds it. writeToParcel
 * and the CREATOR each open a new IdentityCollection and delegate to the public static write and
 * read, which accept a caller's map so a shared instance travels once. A full record is the
 * identity key, then four nullable integers (period, minutesElapsed, periodMinutesElapsed,
 * injuryTimeElapsed) as marker and value, then comment and id.
 */
package de.galvovio.core.network.model.stream;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for StreamItemLineUpCompleteSource. read must consume the values in the order write produced them.
 */
public class StreamItemLineUpCompleteSource$$Parcelable
    implements Parcelable, ParcelWrapper<StreamItemLineUpCompleteSource> {

    private StreamItemLineUpCompleteSource streamItemLineUpCompleteSource;

    public StreamItemLineUpCompleteSource$$Parcelable(StreamItemLineUpCompleteSource streamItemLineUpCompleteSource) {
        this.streamItemLineUpCompleteSource = streamItemLineUpCompleteSource;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // identityMap starts empty here, so getKey returns -1 and the first write always takes the
        // full-record branch.
        write(streamItemLineUpCompleteSource, parcel, flags, new IdentityCollection());
    }

    public static void write(StreamItemLineUpCompleteSource streamItemLineUpCompleteSource, Parcel parcel, int flags, IdentityCollection identityMap) {
        // An instance already written in this parcel is written again only as its key.
        int identity = identityMap.getKey(streamItemLineUpCompleteSource);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put records the instance and returns its new key, which is written first so read can
            // recognise the record.
            parcel.writeInt(identityMap.put(streamItemLineUpCompleteSource));
            // A null period is written as -1 alone, while period 2 is written as 1 then 2. The
            // other three integers use the same two-int form.
            if (streamItemLineUpCompleteSource.period == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(streamItemLineUpCompleteSource.period);
            }
            if (streamItemLineUpCompleteSource.minutesElapsed == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(streamItemLineUpCompleteSource.minutesElapsed);
            }
            if (streamItemLineUpCompleteSource.periodMinutesElapsed == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(streamItemLineUpCompleteSource.periodMinutesElapsed);
            }
            if (streamItemLineUpCompleteSource.injuryTimeElapsed == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(streamItemLineUpCompleteSource.injuryTimeElapsed);
            }
            // Android's writeString encodes null itself, so comment and id are written directly
            // and read back as null.
            parcel.writeString(streamItemLineUpCompleteSource.comment);
            parcel.writeString(streamItemLineUpCompleteSource.id);
        }
    }

    public static StreamItemLineUpCompleteSource read(Parcel parcel, IdentityCollection identityMap) {
        // Read before anything else, matching the key that write puts at the head of every record.
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A key that is known but only reserved cannot be returned as a finished instance, so
            // reading stops with ParcelerRuntimeException.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (StreamItemLineUpCompleteSource) identityMap.get(identity);
        }
        // Registered before its fields are read, so a nested back reference resolves to it.
        int reservation = identityMap.reserve();
        StreamItemLineUpCompleteSource streamItemLineUpCompleteSource = new StreamItemLineUpCompleteSource();
        identityMap.put(reservation, streamItemLineUpCompleteSource);
        // readInt() < 0 consumes the marker, and the second readInt runs only for a non-negative
        // marker. So a null costs one int and a value costs two.
        streamItemLineUpCompleteSource.period = parcel.readInt() < 0 ? null : parcel.readInt();
        streamItemLineUpCompleteSource.minutesElapsed = parcel.readInt() < 0 ? null : parcel.readInt();
        streamItemLineUpCompleteSource.periodMinutesElapsed = parcel.readInt() < 0 ? null : parcel.readInt();
        streamItemLineUpCompleteSource.injuryTimeElapsed = parcel.readInt() < 0 ? null : parcel.readInt();
        streamItemLineUpCompleteSource.comment = parcel.readString();
        streamItemLineUpCompleteSource.id = parcel.readString();
        // Stores the finished instance under the parcel's own key, so the containsKey branch can
        // return it if that key appears again.
        identityMap.put(identity, streamItemLineUpCompleteSource);
        return streamItemLineUpCompleteSource;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public StreamItemLineUpCompleteSource getParcel() {
        return streamItemLineUpCompleteSource;
    }

    public static final Parcelable.Creator<StreamItemLineUpCompleteSource$$Parcelable> CREATOR = new Parcelable.Creator<StreamItemLineUpCompleteSource$$Parcelable>() {
        @Override
        public StreamItemLineUpCompleteSource$$Parcelable createFromParcel(Parcel parcel) {
            // A fresh map per top-level read keeps keys from separate parcels apart.
            return new StreamItemLineUpCompleteSource$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public StreamItemLineUpCompleteSource$$Parcelable[] newArray(int size) {
            return new StreamItemLineUpCompleteSource$$Parcelable[size];
        }
    };
}
