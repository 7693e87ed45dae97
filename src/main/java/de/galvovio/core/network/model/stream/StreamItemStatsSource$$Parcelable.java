/*
 * Turns a StreamItemStatsSource into Parcel data and back for Android. writeToParcel and CREATOR
 * create a fresh IdentityCollection and call the static write and read, which keep a shared
 * instance as a single record. A full record is the identity key, the stat type as its enum name,
 * the percentage flag, the values array with per-element null markers, two nullable integers, then
 * comment and id.
 */
package de.galvovio.core.network.model.stream;

import android.os.Parcel;
import android.os.Parcelable;

import de.galvovio.core.dataprovider.TeamStatsType;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for StreamItemStatsSource. read must consume the values in the order write produced them.
 */
public class StreamItemStatsSource$$Parcelable
    implements Parcelable, ParcelWrapper<StreamItemStatsSource> {

    private StreamItemStatsSource streamItemStatsSource;

    public StreamItemStatsSource$$Parcelable(StreamItemStatsSource streamItemStatsSource) {
        this.streamItemStatsSource = streamItemStatsSource;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(streamItemStatsSource, parcel, flags, new IdentityCollection());
    }

    public static void write(StreamItemStatsSource streamItemStatsSource, Parcel parcel, int flags, IdentityCollection identityMap) {
        // An instance already written in this parcel is written again only as its key.
        int identity = identityMap.getKey(streamItemStatsSource);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The key goes first, so read can recognise a repeat before touching any field.
            parcel.writeInt(identityMap.put(streamItemStatsSource));
            // The enum travels as its name string, or as null when unset.
            parcel.writeString(streamItemStatsSource.streamStatsType == null ? null : streamItemStatsSource.streamStatsType.name());
            // A boolean has no null case, so 1 or 0 is enough; read treats only 1 as true.
            parcel.writeInt(streamItemStatsSource.percentage ? 1 : 0);
            // -1 marks a null array. Otherwise the length comes first, then each element as marker
            // plus double, so {55.0, null} becomes 2, 1, 55.0, -1.
            if (streamItemStatsSource.values == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(streamItemStatsSource.values.length);
                for (Double value : streamItemStatsSource.values) {
                    if (value == null) {
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(1);
                        parcel.writeDouble(value);
                    }
                }
            }
            // Nullable integers use the two-int form: null is -1, and minute 67 is 1, 67.
            if (streamItemStatsSource.minutesElapsed == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(streamItemStatsSource.minutesElapsed);
            }
            if (streamItemStatsSource.injuryTimeElapsed == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(streamItemStatsSource.injuryTimeElapsed);
            }
            parcel.writeString(streamItemStatsSource.comment);
            parcel.writeString(streamItemStatsSource.id);
        }
    }

    public static StreamItemStatsSource read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved key is rejected with ParcelerRuntimeException. A finished key returns the
            // stored instance without reading any fields.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (StreamItemStatsSource) identityMap.get(identity);
        }
        // Registered before its fields are read, so a nested back reference resolves to it.
        int reservation = identityMap.reserve();
        StreamItemStatsSource streamItemStatsSource = new StreamItemStatsSource();
        identityMap.put(reservation, streamItemStatsSource);
        String streamStatsTypeName = parcel.readString();
        // Enum.valueOf throws IllegalArgumentException if the name is not a TeamStatsType
        // constant, so the written name must match a constant that still exists when the parcel is
        // read.
        streamItemStatsSource.streamStatsType = streamStatsTypeName == null ? null : Enum.valueOf(TeamStatsType.class, streamStatsTypeName);
        streamItemStatsSource.percentage = parcel.readInt() == 1;
        int valuesSize = parcel.readInt();
        // A negative size restores null, while size 0 gives an empty array, so null and empty stay
        // distinct across the round trip.
        if (valuesSize < 0) {
            streamItemStatsSource.values = null;
        } else {
            streamItemStatsSource.values = new Double[valuesSize];
            for (int i = 0; i < valuesSize; i++) {
                // Each element reads its marker, then reads the double only when the marker is not
                // negative.
                streamItemStatsSource.values[i] = parcel.readInt() < 0 ? null : parcel.readDouble();
            }
        }
        streamItemStatsSource.minutesElapsed = parcel.readInt() < 0 ? null : parcel.readInt();
        streamItemStatsSource.injuryTimeElapsed = parcel.readInt() < 0 ? null : parcel.readInt();
        streamItemStatsSource.comment = parcel.readString();
        streamItemStatsSource.id = parcel.readString();
        // Binds the finished instance to the parcel key for any later reference to it.
        identityMap.put(identity, streamItemStatsSource);
        return streamItemStatsSource;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public StreamItemStatsSource getParcel() {
        return streamItemStatsSource;
    }

    public static final Parcelable.Creator<StreamItemStatsSource$$Parcelable> CREATOR = new Parcelable.Creator<StreamItemStatsSource$$Parcelable>() {
        @Override
        public StreamItemStatsSource$$Parcelable createFromParcel(Parcel parcel) {
            return new StreamItemStatsSource$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public StreamItemStatsSource$$Parcelable[] newArray(int size) {
            return new StreamItemStatsSource$$Parcelable[size];
        }
    };
}
