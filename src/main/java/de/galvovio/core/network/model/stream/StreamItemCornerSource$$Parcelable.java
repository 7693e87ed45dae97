/*
 * Writes a StreamItemCornerSource into an Android Parcel and rebuilds it from one, with an int
 * identity key ahead of the fields, so an instance referenced twice in a parcel is restored once.
 * CREATOR and writeToParcel each create a fresh IdentityCollection and delegate to the static read
 * and write. The fields run teamName, teamId, then the inherited clubId, timing values, comment
 * and id, and both methods must keep that order.
 */
package de.galvovio.core.network.model.stream;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class StreamItemCornerSource$$Parcelable
    implements Parcelable, ParcelWrapper<StreamItemCornerSource>
{
    /**
     * Android looks up this static CREATOR to rebuild the wrapper, and newArray hands back
     * null-filled arrays.
     */
    public static final Parcelable.Creator<StreamItemCornerSource$$Parcelable> CREATOR = new Parcelable.Creator<StreamItemCornerSource$$Parcelable>()
    {
        public StreamItemCornerSource$$Parcelable createFromParcel(Parcel parcel)
        {
            return new StreamItemCornerSource$$Parcelable(
                read(parcel, new IdentityCollection()));
        }

        public StreamItemCornerSource$$Parcelable[] newArray(int size)
        {
            return new StreamItemCornerSource$$Parcelable[size];
        }
    };
    /**
     * The wrapped corner event, returned by getParcel and written by writeToParcel.
     */
    private StreamItemCornerSource streamItemCornerSource$$0;

    public StreamItemCornerSource$$Parcelable(
        StreamItemCornerSource streamItemCornerSource$$2)
    {
        streamItemCornerSource$$0 = streamItemCornerSource$$2;
    }

    public static StreamItemCornerSource read(Parcel parcel,
                                              IdentityCollection identityCollection)
    {
        // The first int is an identity key. When identityCollection.containsKey(key) holds, no fields
        // follow, and the object comes from identityCollection.get or the loop exception is thrown.
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity))
        {
            if (identityCollection.isReserved(identity))
            {
                throw new ParcelerRuntimeException(
                    "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else
            {
                return (StreamItemCornerSource) identityCollection.get(identity);
            }
        } else
        {
            // The still-empty instance goes under a fresh reservation before any field is read.
            // The parcel key is assigned only after all fields are set.
            int reservation = identityCollection.reserve();
            StreamItemCornerSource streamItemCornerSource$$1 = new StreamItemCornerSource();
            identityCollection.put(reservation, streamItemCornerSource$$1);
            streamItemCornerSource$$1.teamName = parcel.readString();
            // teamId is a primitive int, so it has no null flag and always takes exactly one int,
            // negative values included. Unlike with clubId below, a -1 here is the value itself.
            streamItemCornerSource$$1.teamId = parcel.readInt();
            // Nullable Integer: a negative flag means null with no value int after it; otherwise
            // the next int is the value. For example, clubId 12 is read from 1, 12.
            streamItemCornerSource$$1.clubId =
                parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
            streamItemCornerSource$$1.periodMinutesElapsed =
                parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
            streamItemCornerSource$$1.injuryTimeElapsed =
                parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
            streamItemCornerSource$$1.period =
                parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
            streamItemCornerSource$$1.minutesElapsed =
                parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
            streamItemCornerSource$$1.comment = parcel.readString();
            streamItemCornerSource$$1.id = parcel.readString();
            // Registered under the parcel's key, so a repeat of that key in this parcel returns
            // this same object.
            identityCollection.put(identity, streamItemCornerSource$$1);
            return streamItemCornerSource$$1;
        }
    }

    public static
    void write(StreamItemCornerSource streamItemCornerSource$$1, Parcel parcel, int i,
               IdentityCollection identityCollection)
    {
        // When identityCollection.getKey gives a key other than -1, only that key is written and no
        // fields follow.
        int existingKey = identityCollection.getKey(streamItemCornerSource$$1);
        if (existingKey != -1)
        {
            parcel.writeInt(existingKey);
        } else
        {
            // put registers the instance and supplies the key written before the fields.
            parcel.writeInt(identityCollection.put(streamItemCornerSource$$1));
            parcel.writeString(streamItemCornerSource$$1.teamName);
            // Written bare, because the field is a primitive int and cannot be null.
            parcel.writeInt(streamItemCornerSource$$1.teamId);
            // Each nullable Integer from here on is written as -1, or as 1 followed by its value,
            // matching the flag check in read.
            if (streamItemCornerSource$$1.clubId == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(1);
                parcel.writeInt(streamItemCornerSource$$1.clubId);
            }
            if (streamItemCornerSource$$1.periodMinutesElapsed == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(1);
                parcel.writeInt(streamItemCornerSource$$1.periodMinutesElapsed);
            }
            if (streamItemCornerSource$$1.injuryTimeElapsed == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(1);
                parcel.writeInt(streamItemCornerSource$$1.injuryTimeElapsed);
            }
            if (streamItemCornerSource$$1.period == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(1);
                parcel.writeInt(streamItemCornerSource$$1.period);
            }
            if (streamItemCornerSource$$1.minutesElapsed == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(1);
                parcel.writeInt(streamItemCornerSource$$1.minutesElapsed);
            }
            parcel.writeString(streamItemCornerSource$$1.comment);
            parcel.writeString(streamItemCornerSource$$1.id);
        }
    }

    /**
     * Returns 0: nothing special such as a file descriptor is written.
     */
    public int describeContents()
    {
        return 0;
    }

    public StreamItemCornerSource getParcel()
    {
        return streamItemCornerSource$$0;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        // Identity sharing covers only this call, because the IdentityCollection is new each time.
        write(streamItemCornerSource$$0, parcel, flags, new IdentityCollection());
    }
}
