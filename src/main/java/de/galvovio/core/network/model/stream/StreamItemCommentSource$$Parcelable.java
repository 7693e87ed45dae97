/*
 * Converts a StreamItemCommentSource to and from an Android Parcel, keyed by an int identity, so a
 * repeated reference within one parcel is written once and read back as the same instance. read
 * and write are static and take an IdentityCollection that writeToParcel and CREATOR create fresh
 * for each top-level call. The fields run sendAsNotification and title, which the class declares,
 * then the inherited timing fields, comment and id. read and write must keep that identical order.
 */
package de.galvovio.core.network.model.stream;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class StreamItemCommentSource$$Parcelable
    implements Parcelable, ParcelWrapper<StreamItemCommentSource>
{
    /**
     * Static CREATOR that Android requires for a Parcelable. Each createFromParcel starts from an
     * empty IdentityCollection.
     */
    public static final Parcelable.Creator<StreamItemCommentSource$$Parcelable> CREATOR = new Parcelable.Creator<StreamItemCommentSource$$Parcelable>()
    {
        public StreamItemCommentSource$$Parcelable createFromParcel(Parcel parcel)
        {
            return new StreamItemCommentSource$$Parcelable(
                read(parcel, new IdentityCollection()));
        }

        public StreamItemCommentSource$$Parcelable[] newArray(int size)
        {
            return new StreamItemCommentSource$$Parcelable[size];
        }
    };
    private StreamItemCommentSource streamItemCommentSource$$0;

    /**
     * Keeps the given reference, not a copy, for getParcel and writeToParcel.
     */
    public StreamItemCommentSource$$Parcelable(
        StreamItemCommentSource streamItemCommentSource$$2)
    {
        streamItemCommentSource$$0 = streamItemCommentSource$$2;
    }

    public static StreamItemCommentSource read(Parcel parcel,
                                               IdentityCollection identityCollection)
    {
        // The first int is an identity key. When identityCollection.containsKey(key) holds, write sent no
        // fields, and the object comes from identityCollection.get or the loop exception is thrown.
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity))
        {
            if (identityCollection.isReserved(identity))
            {
                throw new ParcelerRuntimeException(
                    "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else
            {
                return (StreamItemCommentSource) identityCollection.get(identity);
            }
        } else
        {
            // The empty instance is registered under a fresh reservation before its fields are
            // read. It goes under the parcel's key only once all fields are set.
            int reservation = identityCollection.reserve();
            StreamItemCommentSource streamItemCommentSource$$1 = new StreamItemCommentSource();
            identityCollection.put(reservation, streamItemCommentSource$$1);
            // Nullable Boolean has three states: -1 for null, otherwise a flag 1 followed by 1 for
            // true or 0 for false. Trace: false is written as 1, 0; read sees 1, then 0 == 1 is
            // false, giving Boolean.FALSE. Any second int other than 1 reads as false.
            streamItemCommentSource$$1.sendAsNotification = parcel.readInt() < 0 ? null
                : Boolean.valueOf(parcel.readInt() == 1);
            streamItemCommentSource$$1.title = parcel.readString();
            // Nullable Integers use the same leading flag. A negative flag means null and consumes
            // just one int; otherwise the next int is the value, so period 2 travels as 1, 2.
            streamItemCommentSource$$1.periodMinutesElapsed =
                parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
            streamItemCommentSource$$1.injuryTimeElapsed =
                parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
            streamItemCommentSource$$1.period =
                parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
            streamItemCommentSource$$1.minutesElapsed =
                parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
            streamItemCommentSource$$1.comment = parcel.readString();
            streamItemCommentSource$$1.id = parcel.readString();
            // Only now is the instance stored under the key read first, so later lookups of that
            // key in this parcel return this object.
            identityCollection.put(identity, streamItemCommentSource$$1);
            return streamItemCommentSource$$1;
        }
    }

    public static
    void write(StreamItemCommentSource streamItemCommentSource$$1, Parcel parcel, int i,
               IdentityCollection identityCollection)
    {
        // When identityCollection.getKey gives a key other than -1, only that key is written.
        int existingKey = identityCollection.getKey(streamItemCommentSource$$1);
        if (existingKey != -1)
        {
            parcel.writeInt(existingKey);
        } else
        {
            // put registers the object and returns the key written ahead of its fields.
            parcel.writeInt(identityCollection.put(streamItemCommentSource$$1));
            // Writes -1 for null so that read skips the value int. A 1 flag is followed by 1 or 0
            // from the unboxed Boolean.
            if (streamItemCommentSource$$1.sendAsNotification == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(1);
                parcel
                    .writeInt(streamItemCommentSource$$1.sendAsNotification ? 1 : 0);
            }
            parcel.writeString(streamItemCommentSource$$1.title);
            // Each nullable Integer below is written as -1, or as 1 then its value, in the order
            // read expects.
            if (streamItemCommentSource$$1.periodMinutesElapsed == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(1);
                parcel.writeInt(streamItemCommentSource$$1.periodMinutesElapsed);
            }
            if (streamItemCommentSource$$1.injuryTimeElapsed == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(1);
                parcel.writeInt(streamItemCommentSource$$1.injuryTimeElapsed);
            }
            if (streamItemCommentSource$$1.period == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(1);
                parcel.writeInt(streamItemCommentSource$$1.period);
            }
            if (streamItemCommentSource$$1.minutesElapsed == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(1);
                parcel.writeInt(streamItemCommentSource$$1.minutesElapsed);
            }
            parcel.writeString(streamItemCommentSource$$1.comment);
            parcel.writeString(streamItemCommentSource$$1.id);
        }
    }

    /**
     * 0 means no file descriptors are among the written data.
     */
    public int describeContents()
    {
        return 0;
    }

    public StreamItemCommentSource getParcel()
    {
        return streamItemCommentSource$$0;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        // A fresh IdentityCollection per call limits identity sharing to this one write, and the
        // flags travel on as i.
        write(streamItemCommentSource$$0, parcel, flags, new IdentityCollection());
    }
}
