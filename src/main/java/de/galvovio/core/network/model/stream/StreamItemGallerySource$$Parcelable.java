/*
 * Moves a StreamItemGallerySource into and out of an Android Parcel in a fixed order: key, title,
 * createdAt, the images list, imageCount, then the inherited comment and id. The images are
 * written through GalleryImageSource$$Parcelable with the same IdentityCollection, so an image
 * object that occurs twice in one parcel is written once and read back as one shared instance.
 * writeToParcel and CREATOR each start a new collection; the static write and read take the
 * caller's.
 */
package de.galvovio.core.network.model.stream;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for StreamItemGallerySource. read must consume the values in the order write produced them.
 */
public class StreamItemGallerySource$$Parcelable
    implements Parcelable, ParcelWrapper<StreamItemGallerySource> {

    private StreamItemGallerySource streamItemGallerySource;

    public StreamItemGallerySource$$Parcelable(StreamItemGallerySource streamItemGallerySource) {
        this.streamItemGallerySource = streamItemGallerySource;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(streamItemGallerySource, parcel, flags, new IdentityCollection());
    }

    public static void write(StreamItemGallerySource streamItemGallerySource, Parcel parcel, int flags, IdentityCollection identityMap) {
        // An instance already written in this parcel is written again only as its key.
        int identity = identityMap.getKey(streamItemGallerySource);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(streamItemGallerySource));
            parcel.writeString(streamItemGallerySource.title);
            // createdAt goes through Java serialization and read casts the result back to
            // DateTime, so a null value comes back as null.
            parcel.writeSerializable(streamItemGallerySource.createdAt);
            // A null list is written as -1 and a list as its size, so null and empty stay apart:
            // an empty list writes 0 and reads back as an empty ArrayList, while three images
            // write 3 followed by three image records.
            if (streamItemGallerySource.images == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(streamItemGallerySource.images.size());
                for (GalleryImageSource item : streamItemGallerySource.images) {
                    // Passing this identityMap on is what lets images share keys with the rest of
                    // the parcel.
                    GalleryImageSource$$Parcelable.write(item, parcel, flags, identityMap);
                }
            }
            // imageCount is copied as its own value, not rebuilt from the list size.
            parcel.writeInt(streamItemGallerySource.imageCount);
            parcel.writeString(streamItemGallerySource.comment);
            parcel.writeString(streamItemGallerySource.id);
        }
    }

    public static StreamItemGallerySource read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (StreamItemGallerySource) identityMap.get(identity);
        }
        // Registered before its fields are read, so a nested back reference resolves to it.
        int reservation = identityMap.reserve();
        StreamItemGallerySource streamItemGallerySource = new StreamItemGallerySource();
        identityMap.put(reservation, streamItemGallerySource);
        streamItemGallerySource.title = parcel.readString();
        streamItemGallerySource.createdAt = (DateTime) parcel.readSerializable();
        int imagesSize = parcel.readInt();
        // Any negative size restores null, matching the -1 that write uses for a missing list.
        if (imagesSize < 0) {
            streamItemGallerySource.images = null;
        } else {
            // Sized to the count read so the loop appends without regrowing.
            streamItemGallerySource.images = new ArrayList<>(imagesSize);
            for (int i = 0; i < imagesSize; i++) {
                streamItemGallerySource.images.add(GalleryImageSource$$Parcelable.read(parcel, identityMap));
            }
        }
        // These reads must stay in the same order as the writes; swapping two would put one
        // field's value into another or misread the rest of the stream.
        streamItemGallerySource.imageCount = parcel.readInt();
        streamItemGallerySource.comment = parcel.readString();
        streamItemGallerySource.id = parcel.readString();
        identityMap.put(identity, streamItemGallerySource);
        return streamItemGallerySource;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public StreamItemGallerySource getParcel() {
        return streamItemGallerySource;
    }

    public static final Parcelable.Creator<StreamItemGallerySource$$Parcelable> CREATOR = new Parcelable.Creator<StreamItemGallerySource$$Parcelable>() {
        @Override
        public StreamItemGallerySource$$Parcelable createFromParcel(Parcel parcel) {
            return new StreamItemGallerySource$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public StreamItemGallerySource$$Parcelable[] newArray(int size) {
            return new StreamItemGallerySource$$Parcelable[size];
        }
    };
}
