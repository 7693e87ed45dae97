/*
 * Moves a StreamItemGraphInstagramSource into and out of an Android Parcel in a fixed order after
 * the int key: link, caption, mediaType by name, media_url, thumbnailUrl, createdTime, then the
 * inherited comment and id. Strings go as they are, the enum as its constant name and the Calendar
 * through Java serialization, and read restores each the same way in the same order. writeToParcel
 * and CREATOR start a new IdentityCollection each time; the static write and read use the
 * caller's, so an instance repeated within one parcel is written as its key alone and read back as
 * the same object.
 */
package de.galvovio.core.network.model.stream;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for StreamItemGraphInstagramSource. read must consume the values in the order write produced them.
 */
public class StreamItemGraphInstagramSource$$Parcelable
    implements Parcelable, ParcelWrapper<StreamItemGraphInstagramSource> {

    private StreamItemGraphInstagramSource streamItemGraphInstagramSource;

    public StreamItemGraphInstagramSource$$Parcelable(StreamItemGraphInstagramSource streamItemGraphInstagramSource) {
        this.streamItemGraphInstagramSource = streamItemGraphInstagramSource;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(streamItemGraphInstagramSource, parcel, flags, new IdentityCollection());
    }

    public static void write(StreamItemGraphInstagramSource streamItemGraphInstagramSource, Parcel parcel, int flags, IdentityCollection identityMap) {
        // An instance already written in this parcel is written again only as its key.
        int identity = identityMap.getKey(streamItemGraphInstagramSource);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(streamItemGraphInstagramSource));
            parcel.writeString(streamItemGraphInstagramSource.link);
            parcel.writeString(streamItemGraphInstagramSource.caption);
            // A null mediaType is written as a null string; otherwise read turns the name back
            // with Enum.valueOf.
            parcel.writeString(streamItemGraphInstagramSource.mediaType == null ? null : streamItemGraphInstagramSource.mediaType.name());
            parcel.writeString(streamItemGraphInstagramSource.media_url);
            parcel.writeString(streamItemGraphInstagramSource.thumbnailUrl);
            // createdTime is set by the social-post superclass; written as a Serializable, it
            // comes back as a Calendar or null.
            parcel.writeSerializable(streamItemGraphInstagramSource.createdTime);
            // comment and id, from the base class, close the record, matching the last two reads.
            parcel.writeString(streamItemGraphInstagramSource.comment);
            parcel.writeString(streamItemGraphInstagramSource.id);
        }
    }

    public static StreamItemGraphInstagramSource read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A key already in the map means this object was read earlier in the parcel and no fields
        // follow.
        if (identityMap.containsKey(identity)) {
            // Still only reserved means the object's own read has not finished, so the loop is
            // reported instead.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (StreamItemGraphInstagramSource) identityMap.get(identity);
        }
        // Registered before its fields are read, so a nested back reference resolves to it.
        int reservation = identityMap.reserve();
        StreamItemGraphInstagramSource streamItemGraphInstagramSource = new StreamItemGraphInstagramSource();
        identityMap.put(reservation, streamItemGraphInstagramSource);
        streamItemGraphInstagramSource.link = parcel.readString();
        streamItemGraphInstagramSource.caption = parcel.readString();
        String mediaTypeName = parcel.readString();
        // Enum.valueOf throws IllegalArgumentException if the name matches no MediaType constant.
        streamItemGraphInstagramSource.mediaType = mediaTypeName == null ? null : Enum.valueOf(StreamItemGraphInstagramSource.MediaType.class, mediaTypeName);
        streamItemGraphInstagramSource.media_url = parcel.readString();
        streamItemGraphInstagramSource.thumbnailUrl = parcel.readString();
        streamItemGraphInstagramSource.createdTime = (Calendar) parcel.readSerializable();
        streamItemGraphInstagramSource.comment = parcel.readString();
        streamItemGraphInstagramSource.id = parcel.readString();
        // Filed under the parcel's key so a later repeat of that key returns this instance.
        identityMap.put(identity, streamItemGraphInstagramSource);
        return streamItemGraphInstagramSource;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public StreamItemGraphInstagramSource getParcel() {
        return streamItemGraphInstagramSource;
    }

    public static final Parcelable.Creator<StreamItemGraphInstagramSource$$Parcelable> CREATOR = new Parcelable.Creator<StreamItemGraphInstagramSource$$Parcelable>() {
        @Override
        public StreamItemGraphInstagramSource$$Parcelable createFromParcel(Parcel parcel) {
            return new StreamItemGraphInstagramSource$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public StreamItemGraphInstagramSource$$Parcelable[] newArray(int size) {
            return new StreamItemGraphInstagramSource$$Parcelable[size];
        }
    };
}
