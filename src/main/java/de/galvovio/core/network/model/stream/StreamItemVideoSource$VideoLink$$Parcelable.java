/*
 * Moves a StreamItemVideoSource.VideoLink, holding one URL string, into and out of a Parcel. Each
 * object writes an identity int, then the URL on its first appearance in a pass and nothing more
 * on repeats. StreamItemVideoSource$$Parcelable calls the static write and read once per element
 * of its video link array, sharing one IdentityCollection across the whole item. CREATOR and
 * writeToParcel begin a fresh collection for standalone use.
 */
package de.galvovio.core.network.model.stream;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class StreamItemVideoSource$VideoLink$$Parcelable
    implements Parcelable, ParcelWrapper<de.galvovio.core.network.model.stream.StreamItemVideoSource.VideoLink>
{

  private de.galvovio.core.network.model.stream.StreamItemVideoSource.VideoLink videoLink$$0;
  public static final android.os.Parcelable.Creator<StreamItemVideoSource$VideoLink$$Parcelable> CREATOR = new Creator<StreamItemVideoSource$VideoLink$$Parcelable>() {


    public StreamItemVideoSource$VideoLink$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
      // Each top-level rebuild creates its own identity map, so ids from unrelated parcels never
      // match.
      return new StreamItemVideoSource$VideoLink$$Parcelable(read(parcel$$3, new org.parceler.IdentityCollection()));
    }

    public StreamItemVideoSource$VideoLink$$Parcelable[] newArray(int size$$0) {
      return new StreamItemVideoSource$VideoLink$$Parcelable[size$$0];
    }
  }
  ;

  public StreamItemVideoSource$VideoLink$$Parcelable(de.galvovio.core.network.model.stream.StreamItemVideoSource.VideoLink videoLink$$2) {
    videoLink$$0 = videoLink$$2;
  }

  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    write(videoLink$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
  }

  public static void write(de.galvovio.core.network.model.stream.StreamItemVideoSource.VideoLink videoLink$$3, android.os.Parcel parcel$$1, int flags$$0, org.parceler.IdentityCollection identityMap$$0) {
    // A result of -1 marks a link not yet written in this pass; any other value is the id it was
    // given earlier.
    int identity$$0 = identityMap$$0 . getKey(videoLink$$3);
    if (identity$$0 != -1) {
      parcel$$1 . writeInt(identity$$0);
    } else {
      // The id returned by put is written before the URL, and read takes it first in the same
      // order.
      parcel$$1 . writeInt(identityMap$$0 . put(videoLink$$3));
      parcel$$1 . writeString(videoLink$$3 . url);
    }
  }

  public de.galvovio.core.network.model.stream.StreamItemVideoSource.VideoLink getParcel() {
    return videoLink$$0;
  }

  public int describeContents() {
    return 0;
  }

  public static de.galvovio.core.network.model.stream.StreamItemVideoSource.VideoLink read(android.os.Parcel parcel$$2, org.parceler.IdentityCollection identityMap$$2) {
    int identity$$2 = parcel$$2 . readInt();
    // An identity already in the map is a repeat reference, so the stored instance is returned and
    // no URL is read.
    if (identityMap$$2 . containsKey(identity$$2)) {
      // A reserved identity belongs to an object still under construction, so the read stops with
      // an exception.
      if (identityMap$$2 . isReserved(identity$$2)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (de.galvovio.core.network.model.stream.StreamItemVideoSource.VideoLink) identityMap$$2 . get(identity$$2);
    }
    // The empty link is reserved in the map before its URL is read.
    int reservation$$0 = identityMap$$2 . reserve();
    de.galvovio.core.network.model.stream.StreamItemVideoSource.VideoLink videoLink$$1 = new de.galvovio.core.network.model.stream.StreamItemVideoSource.VideoLink();
    identityMap$$2 . put(reservation$$0, videoLink$$1);
    videoLink$$1 . url = parcel$$2 . readString();
    // The link is stored under the parcel's identity so a later bare id resolves to this instance.
    identityMap$$2 . put(identity$$2, videoLink$$1);
    return videoLink$$1;
  }

}
