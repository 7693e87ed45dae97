/*
 * Writes a StreamItemTimetableActionEventSource into an Android Parcel and rebuilds it through
 * Parceler's IdentityCollection, so an instance met twice is written once and read back as the
 * same object. writeToParcel and CREATOR each start a fresh IdentityCollection, so keys are only
 * valid inside one parcel; the static write and read take a shared one when the object is nested
 * in another. Nullable integers travel as a -1 or 1 flag, followed by the value only when the flag
 * is 1.
 */
package de.galvovio.core.network.model.stream;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for StreamItemTimetableActionEventSource. read must consume the values in the order write produced them.
 */
public class StreamItemTimetableActionEventSource$$Parcelable
    implements Parcelable, ParcelWrapper<StreamItemTimetableActionEventSource> {

    /**
     * The wrapped object; getParcel hands it back after CREATOR has rebuilt it.
     */
    private StreamItemTimetableActionEventSource streamItemTimetableActionEventSource;

    public StreamItemTimetableActionEventSource$$Parcelable(StreamItemTimetableActionEventSource streamItemTimetableActionEventSource) {
        this.streamItemTimetableActionEventSource = streamItemTimetableActionEventSource;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(streamItemTimetableActionEventSource, parcel, flags, new IdentityCollection());
    }

    public static void write(StreamItemTimetableActionEventSource streamItemTimetableActionEventSource, Parcel parcel, int flags, IdentityCollection identityMap) {
        // An instance already written in this parcel is written again only as its key.
        int identity = identityMap.getKey(streamItemTimetableActionEventSource);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put stores the instance and returns its new key; the key goes first so read can tell
            // a fresh instance from a back reference.
            parcel.writeInt(identityMap.put(streamItemTimetableActionEventSource));
            parcel.writeString(streamItemTimetableActionEventSource.action);
            // Example: period 2 writes 1 then 2, while a null period writes only -1, so the field
            // takes one or two ints in the parcel.
            if (streamItemTimetableActionEventSource.period == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(streamItemTimetableActionEventSource.period);
            }
            if (streamItemTimetableActionEventSource.minutesElapsed == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(streamItemTimetableActionEventSource.minutesElapsed);
            }
            if (streamItemTimetableActionEventSource.periodMinutesElapsed == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(streamItemTimetableActionEventSource.periodMinutesElapsed);
            }
            if (streamItemTimetableActionEventSource.injuryTimeElapsed == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(streamItemTimetableActionEventSource.injuryTimeElapsed);
            }
            // comment and id come last, and read takes them in this same position, so inserting a
            // field here needs the same change in read.
            parcel.writeString(streamItemTimetableActionEventSource.comment);
            parcel.writeString(streamItemTimetableActionEventSource.id);
        }
    }

    public static StreamItemTimetableActionEventSource read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A key seen before in this parcel returns the stored instance; a key that is still only
        // reserved throws a ParcelerRuntimeException instead.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (StreamItemTimetableActionEventSource) identityMap.get(identity);
        }
        // Registered before its fields are read, so a nested back reference resolves to it.
        int reservation = identityMap.reserve();
        StreamItemTimetableActionEventSource streamItemTimetableActionEventSource = new StreamItemTimetableActionEventSource();
        identityMap.put(reservation, streamItemTimetableActionEventSource);
        streamItemTimetableActionEventSource.action = parcel.readString();
        // The first readInt is the null flag: -1 gives null and skips the value, otherwise the
        // second readInt yields the value, matching the pairs write produced.
        streamItemTimetableActionEventSource.period = parcel.readInt() < 0 ? null : parcel.readInt();
        streamItemTimetableActionEventSource.minutesElapsed = parcel.readInt() < 0 ? null : parcel.readInt();
        streamItemTimetableActionEventSource.periodMinutesElapsed = parcel.readInt() < 0 ? null : parcel.readInt();
        streamItemTimetableActionEventSource.injuryTimeElapsed = parcel.readInt() < 0 ? null : parcel.readInt();
        streamItemTimetableActionEventSource.comment = parcel.readString();
        streamItemTimetableActionEventSource.id = parcel.readString();
        // Also stores the instance under the key read from the parcel, so later back references to
        // that key return this object.
        identityMap.put(identity, streamItemTimetableActionEventSource);
        return streamItemTimetableActionEventSource;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public StreamItemTimetableActionEventSource getParcel() {
        return streamItemTimetableActionEventSource;
    }

    public static final Parcelable.Creator<StreamItemTimetableActionEventSource$$Parcelable> CREATOR = new Parcelable.Creator<StreamItemTimetableActionEventSource$$Parcelable>() {
        @Override
        public StreamItemTimetableActionEventSource$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level unparcel starts with an empty IdentityCollection, matching the fresh
            // one writeToParcel uses.
            return new StreamItemTimetableActionEventSource$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public StreamItemTimetableActionEventSource$$Parcelable[] newArray(int size) {
            return new StreamItemTimetableActionEventSource$$Parcelable[size];
        }
    };
}
