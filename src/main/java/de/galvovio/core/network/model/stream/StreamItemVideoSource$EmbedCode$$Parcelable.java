/*
 * Writes one StreamItemVideoSource.EmbedCode to a Parcel and reads it back. The format is an
 * identity int followed by the code string the first time the object appears in a pass, and the
 * identity alone on repeats. StreamItemVideoSource$$Parcelable calls the static write and read for
 * each array element with its shared IdentityCollection. CREATOR and writeToParcel use a fresh
 * collection when the code travels alone.
 */
package de.galvovio.core.network.model.stream;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class StreamItemVideoSource$EmbedCode$$Parcelable
    implements Parcelable, ParcelWrapper<de.galvovio.core.network.model.stream.StreamItemVideoSource.EmbedCode>
{

  private de.galvovio.core.network.model.stream.StreamItemVideoSource.EmbedCode embedCode$$0;
  public static final android.os.Parcelable.Creator<StreamItemVideoSource$EmbedCode$$Parcelable> CREATOR = new Creator<StreamItemVideoSource$EmbedCode$$Parcelable>() {


    public StreamItemVideoSource$EmbedCode$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
      // Each top-level rebuild starts with an empty identity map, so ids from other parcels cannot
      // match.
      return new StreamItemVideoSource$EmbedCode$$Parcelable(read(parcel$$3, new org.parceler.IdentityCollection()));
    }

    public StreamItemVideoSource$EmbedCode$$Parcelable[] newArray(int size$$0) {
      return new StreamItemVideoSource$EmbedCode$$Parcelable[size$$0];
    }
  }
  ;

  public StreamItemVideoSource$EmbedCode$$Parcelable(de.galvovio.core.network.model.stream.StreamItemVideoSource.EmbedCode embedCode$$2) {
    embedCode$$0 = embedCode$$2;
  }

  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    write(embedCode$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
  }

  public static void write(de.galvovio.core.network.model.stream.StreamItemVideoSource.EmbedCode embedCode$$3, android.os.Parcel parcel$$1, int flags$$0, org.parceler.IdentityCollection identityMap$$0) {
    // A result of -1 means this code has not been written yet in the current pass.
    int identity$$0 = identityMap$$0 . getKey(embedCode$$3);
    if (identity$$0 != -1) {
      parcel$$1 . writeInt(identity$$0);
    } else {
      // put assigns the object a new id, and that id is written ahead of the code string.
      parcel$$1 . writeInt(identityMap$$0 . put(embedCode$$3));
      parcel$$1 . writeString(embedCode$$3 . code);
    }
  }

  public de.galvovio.core.network.model.stream.StreamItemVideoSource.EmbedCode getParcel() {
    return embedCode$$0;
  }

  public int describeContents() {
    return 0;
  }

  public static de.galvovio.core.network.model.stream.StreamItemVideoSource.EmbedCode read(android.os.Parcel parcel$$2, org.parceler.IdentityCollection identityMap$$2) {
    int identity$$2 = parcel$$2 . readInt();
    // Two array slots holding the same EmbedCode were written as one block plus a bare id, so the
    // second slot gets the same instance here.
    if (identityMap$$2 . containsKey(identity$$2)) {
      // Finding an identity still under reservation means the object is only partly built, and
      // reading stops with an exception.
      if (identityMap$$2 . isReserved(identity$$2)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (de.galvovio.core.network.model.stream.StreamItemVideoSource.EmbedCode) identityMap$$2 . get(identity$$2);
    }
    // The instance is reserved before the string is read, so the map already holds it while it is
    // being filled.
    int reservation$$0 = identityMap$$2 . reserve();
    de.galvovio.core.network.model.stream.StreamItemVideoSource.EmbedCode embedCode$$1 = new de.galvovio.core.network.model.stream.StreamItemVideoSource.EmbedCode();
    identityMap$$2 . put(reservation$$0, embedCode$$1);
    embedCode$$1 . code = parcel$$2 . readString();
    // Registering under the identity from the parcel is what lets a later repeat of that id return
    // this same object.
    identityMap$$2 . put(identity$$2, embedCode$$1);
    return embedCode$$1;
  }

}
