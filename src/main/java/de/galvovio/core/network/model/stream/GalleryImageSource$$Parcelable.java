/*
 * Moves a GalleryImageSource into and out of an Android Parcel as an int key followed by url and
 * then title. writeToParcel and CREATOR each start a new IdentityCollection, while the static
 * write and read take one from the caller, so a gallery wrapper can pass its own map down to its
 * images. Writing the same image twice emits key, url and title the first time and only the key
 * the second, and read then returns the one object already stored under that key.
 */
package de.galvovio.core.network.model.stream;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for GalleryImageSource. read must consume the values in the order write produced them.
 */
public class GalleryImageSource$$Parcelable
    implements Parcelable, ParcelWrapper<GalleryImageSource> {

    private GalleryImageSource galleryImageSource;

    public GalleryImageSource$$Parcelable(GalleryImageSource galleryImageSource) {
        this.galleryImageSource = galleryImageSource;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(galleryImageSource, parcel, flags, new IdentityCollection());
    }

    public static void write(GalleryImageSource galleryImageSource, Parcel parcel, int flags, IdentityCollection identityMap) {
        // An instance already written in this parcel is written again only as its key.
        int identity = identityMap.getKey(galleryImageSource);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put assigns a new key and returns it, so the key comes before the fields and is what
            // read consumes first.
            parcel.writeInt(identityMap.put(galleryImageSource));
            parcel.writeString(galleryImageSource.url);
            parcel.writeString(galleryImageSource.title);
        }
    }

    public static GalleryImageSource read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A key that is only reserved belongs to an object whose read has not finished; rather
            // than return it half built, read stops with an exception.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (GalleryImageSource) identityMap.get(identity);
        }
        // Registered before its fields are read, so a nested back reference resolves to it.
        int reservation = identityMap.reserve();
        GalleryImageSource galleryImageSource = new GalleryImageSource();
        identityMap.put(reservation, galleryImageSource);
        galleryImageSource.url = parcel.readString();
        galleryImageSource.title = parcel.readString();
        // Filing the object under the key from the parcel lets a later repeat of that key resolve
        // to this instance.
        identityMap.put(identity, galleryImageSource);
        return galleryImageSource;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public GalleryImageSource getParcel() {
        return galleryImageSource;
    }

    public static final Parcelable.Creator<GalleryImageSource$$Parcelable> CREATOR = new Parcelable.Creator<GalleryImageSource$$Parcelable>() {
        @Override
        public GalleryImageSource$$Parcelable createFromParcel(Parcel parcel) {
            return new GalleryImageSource$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public GalleryImageSource$$Parcelable[] newArray(int size) {
            return new GalleryImageSource$$Parcelable[size];
        }
    };
}
