/*
 * Wraps a StreamItemInjuryTimeEventSource so Android can flatten it into a Parcel and rebuild it.
 * writeToParcel and CREATOR each start a fresh IdentityCollection and hand off to the public
 * static write and read. A caller holding a shared map can also call those directly, so one
 * instance referenced twice is stored once. Each full record is an identity key, then five
 * nullable integers, then the comment and id strings.
 */
package de.galvovio.core.network.model.stream;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for StreamItemInjuryTimeEventSource. read must consume the values in the order write produced them.
 */
public class StreamItemInjuryTimeEventSource$$Parcelable
    implements Parcelable, ParcelWrapper<StreamItemInjuryTimeEventSource> {

    private StreamItemInjuryTimeEventSource streamItemInjuryTimeEventSource;

    public StreamItemInjuryTimeEventSource$$Parcelable(StreamItemInjuryTimeEventSource streamItemInjuryTimeEventSource) {
        this.streamItemInjuryTimeEventSource = streamItemInjuryTimeEventSource;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A new map per call scopes identity keys to this one parcel, which matches the new map
        // CREATOR uses when reading.
        write(streamItemInjuryTimeEventSource, parcel, flags, new IdentityCollection());
    }

    public static void write(StreamItemInjuryTimeEventSource streamItemInjuryTimeEventSource, Parcel parcel, int flags, IdentityCollection identityMap) {
        // An instance already written in this parcel is written again only as its key.
        int identity = identityMap.getKey(streamItemInjuryTimeEventSource);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The key is stored before the fields are written, which is what lets the getKey check
            // above match this instance on a later call.
            parcel.writeInt(identityMap.put(streamItemInjuryTimeEventSource));
            // A null Integer becomes the single marker -1, and a present one becomes 1 followed by
            // the value, so value 3 is written as 1, 3.
            if (streamItemInjuryTimeEventSource.value == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(streamItemInjuryTimeEventSource.value);
            }
            if (streamItemInjuryTimeEventSource.period == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(streamItemInjuryTimeEventSource.period);
            }
            if (streamItemInjuryTimeEventSource.minutesElapsed == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(streamItemInjuryTimeEventSource.minutesElapsed);
            }
            if (streamItemInjuryTimeEventSource.periodMinutesElapsed == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(streamItemInjuryTimeEventSource.periodMinutesElapsed);
            }
            if (streamItemInjuryTimeEventSource.injuryTimeElapsed == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(streamItemInjuryTimeEventSource.injuryTimeElapsed);
            }
            // writeString accepts null, so the two strings need no marker of their own.
            parcel.writeString(streamItemInjuryTimeEventSource.comment);
            parcel.writeString(streamItemInjuryTimeEventSource.id);
        }
    }

    public static StreamItemInjuryTimeEventSource read(Parcel parcel, IdentityCollection identityMap) {
        // The first int is always the key that write emitted, whether the full instance follows or
        // was sent earlier.
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // Throws ParcelerRuntimeException when the key is only reserved and not yet bound to a
            // finished instance. Otherwise the earlier instance is returned and no field data is
            // consumed.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (StreamItemInjuryTimeEventSource) identityMap.get(identity);
        }
        // Registered before its fields are read, so a nested back reference resolves to it.
        int reservation = identityMap.reserve();
        StreamItemInjuryTimeEventSource streamItemInjuryTimeEventSource = new StreamItemInjuryTimeEventSource();
        identityMap.put(reservation, streamItemInjuryTimeEventSource);
        // The ternary reads the marker first and calls readInt again only when the marker is not
        // negative. So -1 yields null after one int, and 1, 3 yields 3 after two.
        streamItemInjuryTimeEventSource.value = parcel.readInt() < 0 ? null : parcel.readInt();
        streamItemInjuryTimeEventSource.period = parcel.readInt() < 0 ? null : parcel.readInt();
        streamItemInjuryTimeEventSource.minutesElapsed = parcel.readInt() < 0 ? null : parcel.readInt();
        streamItemInjuryTimeEventSource.periodMinutesElapsed = parcel.readInt() < 0 ? null : parcel.readInt();
        streamItemInjuryTimeEventSource.injuryTimeElapsed = parcel.readInt() < 0 ? null : parcel.readInt();
        streamItemInjuryTimeEventSource.comment = parcel.readString();
        streamItemInjuryTimeEventSource.id = parcel.readString();
        // Binding the instance to the key read from the parcel lets a later occurrence of that key
        // return it through the containsKey branch.
        identityMap.put(identity, streamItemInjuryTimeEventSource);
        return streamItemInjuryTimeEventSource;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public StreamItemInjuryTimeEventSource getParcel() {
        return streamItemInjuryTimeEventSource;
    }

    public static final Parcelable.Creator<StreamItemInjuryTimeEventSource$$Parcelable> CREATOR = new Parcelable.Creator<StreamItemInjuryTimeEventSource$$Parcelable>() {
        @Override
        public StreamItemInjuryTimeEventSource$$Parcelable createFromParcel(Parcel parcel) {
            // Each unparcel starts with an empty map, so keys from another parcel never resolve
            // here.
            return new StreamItemInjuryTimeEventSource$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public StreamItemInjuryTimeEventSource$$Parcelable[] newArray(int size) {
            return new StreamItemInjuryTimeEventSource$$Parcelable[size];
        }
    };
}
