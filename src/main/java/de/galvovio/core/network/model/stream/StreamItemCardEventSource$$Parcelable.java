/*
 * Turns a StreamItemCardEventSource into Android Parcel data and back, so the card event can
 * travel inside Parcelable containers. writeToParcel and the CREATOR each start a fresh
 * IdentityCollection and pass it to the static write or read, which register or look up the object
 * by an int key placed ahead of its fields. Fields follow as strings, enum names and flagged
 * nullable ints. read must consume them in exactly the order write produces them: adding, dropping
 * or reordering a field on one side shifts every later value onto the wrong field.
 */
package de.galvovio.core.network.model.stream;

import android.os.Parcel;
import android.os.Parcelable;

import de.galvovio.core.network.model.Card;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Wraps one StreamItemCardEventSource, and getParcel hands the same reference back through the
 * ParcelWrapper contract.
 */
public class StreamItemCardEventSource$$Parcelable
    implements Parcelable, ParcelWrapper<StreamItemCardEventSource>
{
    /**
     * Android rebuilds a Parcelable through this static CREATOR. Each createFromParcel reads with
     * an empty IdentityCollection, so shared references are recognised only within that single
     * read.
     */
    public static final Parcelable.Creator<StreamItemCardEventSource$$Parcelable> CREATOR = new Parcelable.Creator<StreamItemCardEventSource$$Parcelable>()
    {
        public StreamItemCardEventSource$$Parcelable createFromParcel(Parcel parcel)
        {
            return new StreamItemCardEventSource$$Parcelable(
                read(parcel, new IdentityCollection()));
        }

        // Returns an array of the requested size with every slot null, as the Creator contract
        // expects.
        public StreamItemCardEventSource$$Parcelable[] newArray(int size)
        {
            return new StreamItemCardEventSource$$Parcelable[size];
        }
    };
    /**
     * The wrapped instance that writeToParcel serialises and getParcel returns.
     */
    private StreamItemCardEventSource streamItemCardEventSource$$0;

    public StreamItemCardEventSource$$Parcelable(
        StreamItemCardEventSource streamItemCardEventSource$$2)
    {
        // Stores the reference without copying it, so later changes to the object show up in the
        // next writeToParcel.
        streamItemCardEventSource$$0 = streamItemCardEventSource$$2;
    }

    /**
     * The first int is an identity key. When identityCollection.containsKey(key) holds, no fields follow it
     * in the parcel. The object comes from identityCollection.get(key), or a
     * ParcelerRuntimeException is thrown when identityCollection.isReserved(key) also holds.
     */
    public static StreamItemCardEventSource read(Parcel parcel,
                                                 IdentityCollection identityCollection)
    {
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity))
        {
            if (identityCollection.isReserved(identity))
            {
                throw new ParcelerRuntimeException(
                    "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else
            {
                return (StreamItemCardEventSource) identityCollection.get(identity);
            }
        } else
        {
            // A slot is reserved and the empty instance is registered under it before any field is
            // read. Only after every field is filled is the instance put under the parcel's
            // identity key, which is what later containsKey and get lookups for that key find.
            int reservation = identityCollection.reserve();
            StreamItemCardEventSource streamItemCardEventSource$$1 = new StreamItemCardEventSource();
            identityCollection.put(reservation, streamItemCardEventSource$$1);
            // From here to id, the field order must mirror write exactly. readString gives back
            // null wherever null was written.
            streamItemCardEventSource$$1.reason = parcel.readString();
            streamItemCardEventSource$$1.playerFirstName = parcel.readString();
            streamItemCardEventSource$$1.playerImageUrl = parcel.readString();
            // Enum values travel by constant name, and a null string means a null field. valueOf
            // throws IllegalArgumentException if the name matches no RecipientType constant.
            String recipientTypeName = parcel.readString();
            streamItemCardEventSource$$1.recipientType =
                !(recipientTypeName == null)
                    ? StreamItemCardEventSource.RecipientType.valueOf(recipientTypeName)
                    : null;
            streamItemCardEventSource$$1.playerNickname = parcel.readString();
            streamItemCardEventSource$$1.playerLastName = parcel.readString();
            String cardTypeName = parcel.readString();
            streamItemCardEventSource$$1.cardType =
                !(cardTypeName == null) ? Card.CardType.valueOf(cardTypeName) : null;
            // Nullable Integer: a leading int below zero means null and no second int follows;
            // otherwise the second int is the value. Trace: recipientId 42 is written as 1, 42, so
            // the flag 1 is not negative and 42 is read. Null is written as -1, so only one int is
            // consumed.
            streamItemCardEventSource$$1.recipientId = parcel.readInt() < 0 ? null
                : Integer.valueOf(parcel.readInt());
            streamItemCardEventSource$$1.playerPositionRegular = parcel.readString();
            // The remaining nullable Integers use the same flag-then-value layout. The readInt in
            // each condition runs before the one in the value branch, which keeps the flag and
            // value in order.
            streamItemCardEventSource$$1.playerUniformNumber = parcel.readInt() < 0 ? null
                : Integer.valueOf(parcel.readInt());
            streamItemCardEventSource$$1.clubId =
                parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
            streamItemCardEventSource$$1.periodMinutesElapsed =
                parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
            streamItemCardEventSource$$1.injuryTimeElapsed =
                parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
            streamItemCardEventSource$$1.period =
                parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
            streamItemCardEventSource$$1.minutesElapsed =
                parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
            streamItemCardEventSource$$1.comment = parcel.readString();
            streamItemCardEventSource$$1.id = parcel.readString();
            // Registering the instance under the key read at the start lets a later occurrence of
            // that key in the same parcel return this instance rather than a new copy.
            identityCollection.put(identity, streamItemCardEventSource$$1);
            return streamItemCardEventSource$$1;
        }
    }

    /**
     * Writes the identity key first. When identityCollection.getKey gives a key other than -1, only
     * that key is written and no fields follow, which is the case read handles without reading
     * fields.
     */
    public static
    void write(StreamItemCardEventSource streamItemCardEventSource$$1, Parcel parcel, int i,
               IdentityCollection identityCollection)
    {
        // A key other than -1 means this instance was already put into the same collection during
        // this write. A second reference then costs one int and is restored as the same object.
        int existingKey = identityCollection.getKey(streamItemCardEventSource$$1);
        if (existingKey != -1)
        {
            parcel.writeInt(existingKey);
        } else
        {
            // put registers the instance and yields the key written as the identity int, which
            // read uses as the key for this object.
            parcel.writeInt(identityCollection.put(streamItemCardEventSource$$1));
            parcel.writeString(streamItemCardEventSource$$1.reason);
            parcel.writeString(streamItemCardEventSource$$1.playerFirstName);
            parcel.writeString(streamItemCardEventSource$$1.playerImageUrl);
            StreamItemCardEventSource.RecipientType recipientType =
                streamItemCardEventSource$$1.recipientType;
            // Enums are stored by name(), so the constant Player becomes the string "Player".
            // Renaming a constant breaks reading parcels that hold the old name.
            parcel
                .writeString(!(recipientType == null) ? recipientType.name() : null);
            parcel.writeString(streamItemCardEventSource$$1.playerNickname);
            parcel.writeString(streamItemCardEventSource$$1.playerLastName);
            Card.CardType cardType = streamItemCardEventSource$$1.cardType;
            parcel.writeString(!(cardType == null) ? cardType.name() : null);
            // Writes -1 for null, or 1 followed by the value, matching the readInt() < 0 check in
            // read. The same pattern repeats for each nullable Integer below.
            if (streamItemCardEventSource$$1.recipientId == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(1);
                parcel.writeInt(streamItemCardEventSource$$1.recipientId);
            }
            parcel.writeString(streamItemCardEventSource$$1.playerPositionRegular);
            if (streamItemCardEventSource$$1.playerUniformNumber == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(1);
                parcel.writeInt(streamItemCardEventSource$$1.playerUniformNumber);
            }
            if (streamItemCardEventSource$$1.clubId == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(1);
                parcel.writeInt(streamItemCardEventSource$$1.clubId);
            }
            if (streamItemCardEventSource$$1.periodMinutesElapsed == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(1);
                parcel.writeInt(streamItemCardEventSource$$1.periodMinutesElapsed);
            }
            if (streamItemCardEventSource$$1.injuryTimeElapsed == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(1);
                parcel.writeInt(streamItemCardEventSource$$1.injuryTimeElapsed);
            }
            if (streamItemCardEventSource$$1.period == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(1);
                parcel.writeInt(streamItemCardEventSource$$1.period);
            }
            if (streamItemCardEventSource$$1.minutesElapsed == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(1);
                parcel.writeInt(streamItemCardEventSource$$1.minutesElapsed);
            }
            parcel.writeString(streamItemCardEventSource$$1.comment);
            parcel.writeString(streamItemCardEventSource$$1.id);
        }
    }

    /**
     * 0 means the written data carries no file descriptors or other special objects.
     */
    public int describeContents()
    {
        return 0;
    }

    /**
     * Returns the wrapped instance; when this wrapper came from CREATOR, that is the object read
     * rebuilt.
     */
    public StreamItemCardEventSource getParcel()
    {
        return streamItemCardEventSource$$0;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        // A new IdentityCollection per call means repeated references are collapsed only within
        // this one write. The flags are passed along as the i argument.
        write(streamItemCardEventSource$$0, parcel, flags, new IdentityCollection());
    }
}
