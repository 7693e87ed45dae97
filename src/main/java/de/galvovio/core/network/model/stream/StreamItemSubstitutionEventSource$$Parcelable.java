/*
 * Serialises a StreamItemSubstitutionEventSource into an Android Parcel and reads it back.
 * writeToParcel and CREATOR each open a new IdentityCollection and call the public static write
 * and read. A caller holding a larger map can call those directly, so one instance referenced
 * twice travels once. A full record is the identity key, then the name, number and portrait fields
 * for the player going off and the one coming on, then clubId, four match-clock integers, and
 * finally comment and id.
 */
package de.galvovio.core.network.model.stream;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for StreamItemSubstitutionEventSource. read must consume the values in the order write produced them.
 */
public class StreamItemSubstitutionEventSource$$Parcelable
    implements Parcelable, ParcelWrapper<StreamItemSubstitutionEventSource> {

    private StreamItemSubstitutionEventSource streamItemSubstitutionEventSource;

    public StreamItemSubstitutionEventSource$$Parcelable(StreamItemSubstitutionEventSource streamItemSubstitutionEventSource) {
        this.streamItemSubstitutionEventSource = streamItemSubstitutionEventSource;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The new map scopes keys to this call; CREATOR does the same on the reading side.
        write(streamItemSubstitutionEventSource, parcel, flags, new IdentityCollection());
    }

    public static void write(StreamItemSubstitutionEventSource streamItemSubstitutionEventSource, Parcel parcel, int flags, IdentityCollection identityMap) {
        // An instance already written in this parcel is written again only as its key.
        int identity = identityMap.getKey(streamItemSubstitutionEventSource);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put records the instance and returns the key that opens the record, so a later write
            // of the same object finds it through getKey.
            parcel.writeInt(identityMap.put(streamItemSubstitutionEventSource));
            // Names and the portrait URL are strings, which writeString stores with its own null
            // handling.
            parcel.writeString(streamItemSubstitutionEventSource.originalPlayerFirstName);
            parcel.writeString(streamItemSubstitutionEventSource.originalPlayerLastName);
            // A nullable number is -1 when absent, or 1 followed by the number, so shirt 9 is
            // written as 1, 9.
            if (streamItemSubstitutionEventSource.originalPlayerUniformNumber == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(streamItemSubstitutionEventSource.originalPlayerUniformNumber);
            }
            parcel.writeString(streamItemSubstitutionEventSource.originalPlayerPortraitImageUrl);
            // The replacing player uses the same four-field layout as the original player, in the
            // same order.
            parcel.writeString(streamItemSubstitutionEventSource.replacingPlayerFirstName);
            parcel.writeString(streamItemSubstitutionEventSource.replacingPlayerLastName);
            if (streamItemSubstitutionEventSource.replacingPlayerUniformNumber == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(streamItemSubstitutionEventSource.replacingPlayerUniformNumber);
            }
            parcel.writeString(streamItemSubstitutionEventSource.replacingPlayerPortraitImageUrl);
            // clubId and the four clock fields below follow the same marker-then-value form.
            if (streamItemSubstitutionEventSource.clubId == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(streamItemSubstitutionEventSource.clubId);
            }
            if (streamItemSubstitutionEventSource.period == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(streamItemSubstitutionEventSource.period);
            }
            if (streamItemSubstitutionEventSource.minutesElapsed == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(streamItemSubstitutionEventSource.minutesElapsed);
            }
            if (streamItemSubstitutionEventSource.periodMinutesElapsed == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(streamItemSubstitutionEventSource.periodMinutesElapsed);
            }
            if (streamItemSubstitutionEventSource.injuryTimeElapsed == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(streamItemSubstitutionEventSource.injuryTimeElapsed);
            }
            // comment and id close every full record, and read takes them last.
            parcel.writeString(streamItemSubstitutionEventSource.comment);
            parcel.writeString(streamItemSubstitutionEventSource.id);
        }
    }

    public static StreamItemSubstitutionEventSource read(Parcel parcel, IdentityCollection identityMap) {
        // Always the first int of a record, whether fields follow or not.
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A key that is present but reserved has no finished instance, so read stops with
            // ParcelerRuntimeException. An unreserved key returns the stored instance and consumes
            // nothing more.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (StreamItemSubstitutionEventSource) identityMap.get(identity);
        }
        // Registered before its fields are read, so a nested back reference resolves to it.
        int reservation = identityMap.reserve();
        StreamItemSubstitutionEventSource streamItemSubstitutionEventSource = new StreamItemSubstitutionEventSource();
        identityMap.put(reservation, streamItemSubstitutionEventSource);
        // Fields are read strictly in write order. Moving one line here without moving its twin in
        // write shifts every later value.
        streamItemSubstitutionEventSource.originalPlayerFirstName = parcel.readString();
        streamItemSubstitutionEventSource.originalPlayerLastName = parcel.readString();
        // The marker read decides whether a second readInt happens: -1 gives null after one int,
        // and 1, 9 gives 9 after two.
        streamItemSubstitutionEventSource.originalPlayerUniformNumber = parcel.readInt() < 0 ? null : parcel.readInt();
        streamItemSubstitutionEventSource.originalPlayerPortraitImageUrl = parcel.readString();
        streamItemSubstitutionEventSource.replacingPlayerFirstName = parcel.readString();
        streamItemSubstitutionEventSource.replacingPlayerLastName = parcel.readString();
        streamItemSubstitutionEventSource.replacingPlayerUniformNumber = parcel.readInt() < 0 ? null : parcel.readInt();
        streamItemSubstitutionEventSource.replacingPlayerPortraitImageUrl = parcel.readString();
        // clubId is read after both players' portrait URLs, matching its position in write.
        streamItemSubstitutionEventSource.clubId = parcel.readInt() < 0 ? null : parcel.readInt();
        streamItemSubstitutionEventSource.period = parcel.readInt() < 0 ? null : parcel.readInt();
        streamItemSubstitutionEventSource.minutesElapsed = parcel.readInt() < 0 ? null : parcel.readInt();
        streamItemSubstitutionEventSource.periodMinutesElapsed = parcel.readInt() < 0 ? null : parcel.readInt();
        streamItemSubstitutionEventSource.injuryTimeElapsed = parcel.readInt() < 0 ? null : parcel.readInt();
        streamItemSubstitutionEventSource.comment = parcel.readString();
        streamItemSubstitutionEventSource.id = parcel.readString();
        // Binding to the parcel key lets any later record carrying only this key return this
        // instance.
        identityMap.put(identity, streamItemSubstitutionEventSource);
        return streamItemSubstitutionEventSource;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the record holds only ints and strings, with no file descriptors.
        return 0;
    }

    @Override
    public StreamItemSubstitutionEventSource getParcel() {
        return streamItemSubstitutionEventSource;
    }

    public static final Parcelable.Creator<StreamItemSubstitutionEventSource$$Parcelable> CREATOR = new Parcelable.Creator<StreamItemSubstitutionEventSource$$Parcelable>() {
        @Override
        public StreamItemSubstitutionEventSource$$Parcelable createFromParcel(Parcel parcel) {
            // A fresh map per top-level read keeps keys from other parcels from resolving here.
            return new StreamItemSubstitutionEventSource$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public StreamItemSubstitutionEventSource$$Parcelable[] newArray(int size) {
            return new StreamItemSubstitutionEventSource$$Parcelable[size];
        }
    };
}
