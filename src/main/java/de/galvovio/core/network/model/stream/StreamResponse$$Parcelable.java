/*
 * Carries a StreamResponse, which holds an array of StreamItemModel entries, through a Parcel.
 * writeToParcel and CREATOR start a fresh IdentityCollection, and the static write and read share
 * it with StreamItemModel$$Parcelable for every element. An item that appears twice in the array
 * is therefore written once and restored as one shared instance. The format is an identity int,
 * then an item count, with -1 for a null array, followed by one item block per element.
 */
package de.galvovio.core.network.model.stream;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class StreamResponse$$Parcelable
    implements Parcelable, ParcelWrapper<de.galvovio.core.network.model.stream.StreamResponse>
{

  private de.galvovio.core.network.model.stream.StreamResponse streamResponse$$0;
  public static final android.os.Parcelable.Creator<StreamResponse$$Parcelable> CREATOR = new Creator<StreamResponse$$Parcelable>() {


    public StreamResponse$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
      // A new identity map for each top-level read keeps ids from other parcels out of this one.
      return new StreamResponse$$Parcelable(read(parcel$$3, new org.parceler.IdentityCollection()));
    }

    public StreamResponse$$Parcelable[] newArray(int size$$0) {
      return new StreamResponse$$Parcelable[size$$0];
    }
  }
  ;

  public StreamResponse$$Parcelable(de.galvovio.core.network.model.stream.StreamResponse streamResponse$$2) {
    streamResponse$$0 = streamResponse$$2;
  }

  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    // Writing starts with a new identity map, so the response itself receives the first assigned
    // id.
    write(streamResponse$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
  }

  public static void write(de.galvovio.core.network.model.stream.StreamResponse streamResponse$$3, android.os.Parcel parcel$$1, int flags$$0, org.parceler.IdentityCollection identityMap$$0) {
    // A lookup result other than -1 means the response was already written in this pass, and only
    // its id goes out.
    int identity$$0 = identityMap$$0 . getKey(streamResponse$$3);
    if (identity$$0 != -1) {
      parcel$$1 . writeInt(identity$$0);
    } else {
      parcel$$1 . writeInt(identityMap$$0 . put(streamResponse$$3));
      // A null array writes -1 and an empty array writes 0. This keeps the two cases apart when
      // the response is read back.
      if (streamResponse$$3 . data == null) {
        parcel$$1 . writeInt(-1);
      } else {
        parcel$$1 . writeInt(streamResponse$$3 . data . length);
        // Each element goes through the item wrapper with the shared map. For example, an array
        // holding item A at index 0 and again at index 1 writes A in full, then only A's id.
        for (de.galvovio.core.network.model.stream.StreamItemModel streamItemModel$$1 : streamResponse$$3 . data) {
          de.galvovio.core.network.model.stream.StreamItemModel$$Parcelable.write(streamItemModel$$1, parcel$$1, flags$$0, identityMap$$0);
        }
      }
    }
  }

  public de.galvovio.core.network.model.stream.StreamResponse getParcel() {
    return streamResponse$$0;
  }

  public int describeContents() {
    return 0;
  }

  public static de.galvovio.core.network.model.stream.StreamResponse read(android.os.Parcel parcel$$2, org.parceler.IdentityCollection identityMap$$2) {
    int identity$$2 = parcel$$2 . readInt();
    // A repeated response identity returns the stored instance without reading an item count.
    if (identityMap$$2 . containsKey(identity$$2)) {
      // A reserved identity means the object is still being built, so reading throws rather than
      // return it unfinished.
      if (identityMap$$2 . isReserved(identity$$2)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (de.galvovio.core.network.model.stream.StreamResponse) identityMap$$2 . get(identity$$2);
    }
    // The empty response is reserved in the map before the item reads, which share this map.
    int reservation$$0 = identityMap$$2 . reserve();
    de.galvovio.core.network.model.stream.StreamResponse streamResponse$$1 = new de.galvovio.core.network.model.stream.StreamResponse();
    identityMap$$2 . put(reservation$$0, streamResponse$$1);
    int length$$0 = parcel$$2 . readInt();
    de.galvovio.core.network.model.stream.StreamItemModel[] array$$0 = null;
    // A negative count leaves data null, mirroring the -1 written for a null array; a count of 0
    // gives an empty array.
    if (length$$0 >= 0) {
      array$$0 = new de.galvovio.core.network.model.stream.StreamItemModel[length$$0];
      for ( int i$$0 = 0; i$$0 < length$$0 ; i$$0++ ) {
        array$$0 [i$$0] = de.galvovio.core.network.model.stream.StreamItemModel$$Parcelable.read(parcel$$2, identityMap$$2);
      }
    }
    streamResponse$$1 . data = array$$0;
    // The response is stored under the parcel's identity so later references to that id in the
    // same parcel resolve to this object.
    identityMap$$2 . put(identity$$2, streamResponse$$1);
    return streamResponse$$1;
  }

}
