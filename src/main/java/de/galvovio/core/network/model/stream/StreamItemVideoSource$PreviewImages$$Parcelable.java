/*
 * Carries a StreamItemVideoSource.PreviewImages, which holds only the large image URL, through a
 * Parcel. It writes an identity int, then the URL string on the object's first appearance in a
 * pass; repeats get the identity alone. StreamItemVideoSource$$Parcelable calls the static write
 * and read in the middle of its own field sequence with a shared IdentityCollection, so this
 * block's length shifts everything after it. CREATOR and writeToParcel start a fresh collection
 * when the object is parcelled by itself.
 */
package de.galvovio.core.network.model.stream;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class StreamItemVideoSource$PreviewImages$$Parcelable
    implements Parcelable, ParcelWrapper<de.galvovio.core.network.model.stream.StreamItemVideoSource.PreviewImages>
{

  private de.galvovio.core.network.model.stream.StreamItemVideoSource.PreviewImages previewImages$$0;
  public static final android.os.Parcelable.Creator<StreamItemVideoSource$PreviewImages$$Parcelable> CREATOR = new Creator<StreamItemVideoSource$PreviewImages$$Parcelable>() {


    public StreamItemVideoSource$PreviewImages$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
      // A fresh IdentityCollection for each top-level read keeps it separate from any other parcel
      // being decoded.
      return new StreamItemVideoSource$PreviewImages$$Parcelable(read(parcel$$3, new org.parceler.IdentityCollection()));
    }

    public StreamItemVideoSource$PreviewImages$$Parcelable[] newArray(int size$$0) {
      return new StreamItemVideoSource$PreviewImages$$Parcelable[size$$0];
    }
  }
  ;

  public StreamItemVideoSource$PreviewImages$$Parcelable(de.galvovio.core.network.model.stream.StreamItemVideoSource.PreviewImages previewImages$$2) {
    previewImages$$0 = previewImages$$2;
  }

  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    // Standalone writes also start a new identity map, so the first int written is a newly
    // assigned id.
    write(previewImages$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
  }

  public static void write(de.galvovio.core.network.model.stream.StreamItemVideoSource.PreviewImages previewImages$$3, android.os.Parcel parcel$$1, int flags$$0, org.parceler.IdentityCollection identityMap$$0) {
    // A lookup result other than -1 means this instance was already written in this pass, so only
    // its id is emitted.
    int identity$$0 = identityMap$$0 . getKey(previewImages$$3);
    if (identity$$0 != -1) {
      parcel$$1 . writeInt(identity$$0);
    } else {
      // Registering first and writing the id it returns keeps write and read numbering the object
      // the same way.
      parcel$$1 . writeInt(identityMap$$0 . put(previewImages$$3));
      parcel$$1 . writeString(previewImages$$3 . largeImageUrl);
    }
  }

  public de.galvovio.core.network.model.stream.StreamItemVideoSource.PreviewImages getParcel() {
    return previewImages$$0;
  }

  public int describeContents() {
    return 0;
  }

  public static de.galvovio.core.network.model.stream.StreamItemVideoSource.PreviewImages read(android.os.Parcel parcel$$2, org.parceler.IdentityCollection identityMap$$2) {
    int identity$$2 = parcel$$2 . readInt();
    // A known identity returns the earlier instance without consuming the URL string, which write
    // did not emit for repeats.
    if (identityMap$$2 . containsKey(identity$$2)) {
      // A reserved identity means construction of that object has not finished, so reading throws
      // rather than return it.
      if (identityMap$$2 . isReserved(identity$$2)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (de.galvovio.core.network.model.stream.StreamItemVideoSource.PreviewImages) identityMap$$2 . get(identity$$2);
    }
    // The instance gets a reservation slot before its field is read, which read checks to detect
    // loops.
    int reservation$$0 = identityMap$$2 . reserve();
    de.galvovio.core.network.model.stream.StreamItemVideoSource.PreviewImages previewImages$$1 = new de.galvovio.core.network.model.stream.StreamItemVideoSource.PreviewImages();
    identityMap$$2 . put(reservation$$0, previewImages$$1);
    previewImages$$1 . largeImageUrl = parcel$$2 . readString();
    // The instance is stored under the identity from the parcel so repeats of that id in the same
    // parcel resolve to it.
    identityMap$$2 . put(identity$$2, previewImages$$1);
    return previewImages$$1;
  }

}
