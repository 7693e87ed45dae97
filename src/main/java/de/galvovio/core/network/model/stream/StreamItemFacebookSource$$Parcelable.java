/*
 * Moves a StreamItemFacebookSource through an Android Parcel in both directions, placing an int
 * identity key before its fields so a repeated instance in one parcel is read back as a single
 * object. The static read and write share that key scheme through an IdentityCollection, which
 * CREATOR and writeToParcel each create fresh. Five strings, then the Calendar, then comment and
 * id are written in one fixed order that read must follow exactly.
 */
package de.galvovio.core.network.model.stream;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class StreamItemFacebookSource$$Parcelable
    implements Parcelable, ParcelWrapper<StreamItemFacebookSource>
{
    /**
     * Static CREATOR that Android uses to rebuild the wrapper, reading with an empty
     * IdentityCollection each time.
     */
    public static final Parcelable.Creator<StreamItemFacebookSource$$Parcelable> CREATOR = new Parcelable.Creator<StreamItemFacebookSource$$Parcelable>()
    {
        public StreamItemFacebookSource$$Parcelable createFromParcel(Parcel parcel)
        {
            return new StreamItemFacebookSource$$Parcelable(
                read(parcel, new IdentityCollection()));
        }

        public StreamItemFacebookSource$$Parcelable[] newArray(int size)
        {
            return new StreamItemFacebookSource$$Parcelable[size];
        }
    };
    private StreamItemFacebookSource streamItemFacebookSource$$0;

    public StreamItemFacebookSource$$Parcelable(
        StreamItemFacebookSource streamItemFacebookSource$$2)
    {
        streamItemFacebookSource$$0 = streamItemFacebookSource$$2;
    }

    public static StreamItemFacebookSource read(Parcel parcel,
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
                return (StreamItemFacebookSource) identityCollection.get(identity);
            }
        } else
        {
            // The empty instance is registered under a fresh reservation before any field is read,
            // and under the parcel's key once all fields are set.
            int reservation = identityCollection.reserve();
            StreamItemFacebookSource streamItemFacebookSource$$1 =
                new StreamItemFacebookSource();
            identityCollection.put(reservation, streamItemFacebookSource$$1);
            // This read has no flagged nullable ints; each string field carries null through
            // readString and writeString on its own.
            streamItemFacebookSource$$1.pictureUrl = parcel.readString();
            streamItemFacebookSource$$1.link = parcel.readString();
            streamItemFacebookSource$$1.type = parcel.readString();
            streamItemFacebookSource$$1.message = parcel.readString();
            streamItemFacebookSource$$1.thumbnailUrl = parcel.readString();
            // createdTime travels through Java serialization of the whole Calendar object, and the
            // result is cast back. It must sit between thumbnailUrl and comment on both sides.
            streamItemFacebookSource$$1.createdTime = (Calendar) parcel.readSerializable();
            streamItemFacebookSource$$1.comment = parcel.readString();
            streamItemFacebookSource$$1.id = parcel.readString();
            identityCollection.put(identity, streamItemFacebookSource$$1);
            return streamItemFacebookSource$$1;
        }
    }

    public static
    void write(StreamItemFacebookSource streamItemFacebookSource$$1, Parcel parcel, int i,
               IdentityCollection identityCollection)
    {
        // When identityCollection.getKey gives a key other than -1, only that key is written.
        int existingKey = identityCollection.getKey(streamItemFacebookSource$$1);
        if (existingKey != -1)
        {
            parcel.writeInt(existingKey);
        } else
        {
            // put registers the object and returns the key written as the identity int.
            parcel.writeInt(identityCollection.put(streamItemFacebookSource$$1));
            parcel.writeString(streamItemFacebookSource$$1.pictureUrl);
            parcel.writeString(streamItemFacebookSource$$1.link);
            parcel.writeString(streamItemFacebookSource$$1.type);
            parcel.writeString(streamItemFacebookSource$$1.message);
            parcel.writeString(streamItemFacebookSource$$1.thumbnailUrl);
            // Stored by Java serialization at the same position where read calls readSerializable.
            parcel.writeSerializable(streamItemFacebookSource$$1.createdTime);
            parcel.writeString(streamItemFacebookSource$$1.comment);
            parcel.writeString(streamItemFacebookSource$$1.id);
        }
    }

    /**
     * 0 means no file descriptors are among the written data.
     */
    public int describeContents()
    {
        return 0;
    }

    public StreamItemFacebookSource getParcel()
    {
        return streamItemFacebookSource$$0;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        // A new IdentityCollection on each call keeps identity keys local to this write.
        write(streamItemFacebookSource$$0, parcel, flags, new IdentityCollection());
    }
}
