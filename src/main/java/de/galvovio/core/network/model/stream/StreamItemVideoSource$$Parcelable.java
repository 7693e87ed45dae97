/*
 * Packs a StreamItemVideoSource into an Android Parcel and rebuilds it from one, so the object can
 * travel inside Bundles and Intents wrapped in this Parcelable. writeToParcel and
 * CREATOR.createFromParcel each start a fresh IdentityCollection and pass it to the static write
 * and read. Those static methods pass that same collection into the wrappers for the nested
 * EmbedCode, PreviewImages and VideoLink types. As a result, an object reached twice in one pass
 * is stored once and comes back as one shared instance. read must consume values in exactly the
 * order write emits them: identity, duration, preview images, embed codes, source type, published
 * time, description, title, video links, comment, id.
 */
package de.galvovio.core.network.model.stream;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class StreamItemVideoSource$$Parcelable
    implements Parcelable, ParcelWrapper<de.galvovio.core.network.model.stream.StreamItemVideoSource>
{

  /**
   * The wrapped instance; only the constructor sets it, and getParcel returns it unchanged.
   */
  private de.galvovio.core.network.model.stream.StreamItemVideoSource streamItemVideoSource$$0;
  /**
   * Android looks up this static factory to rebuild the wrapper. Each createFromParcel call uses a
   * new identity map, and newArray only allocates.
   */
  public static final android.os.Parcelable.Creator<StreamItemVideoSource$$Parcelable> CREATOR = new Creator<StreamItemVideoSource$$Parcelable>() {


    public StreamItemVideoSource$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
      return new StreamItemVideoSource$$Parcelable(read(parcel$$3, new org.parceler.IdentityCollection()));
    }

    public StreamItemVideoSource$$Parcelable[] newArray(int size$$0) {
      return new StreamItemVideoSource$$Parcelable[size$$0];
    }
  }
  ;

  public StreamItemVideoSource$$Parcelable(de.galvovio.core.network.model.stream.StreamItemVideoSource streamItemVideoSource$$2) {
    streamItemVideoSource$$0 = streamItemVideoSource$$2;
  }

  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    // A new IdentityCollection per top-level write keeps identity numbers from one parcel out of
    // another.
    write(streamItemVideoSource$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
  }

  public static void write(de.galvovio.core.network.model.stream.StreamItemVideoSource streamItemVideoSource$$3, android.os.Parcel parcel$$1, int flags$$0, org.parceler.IdentityCollection identityMap$$0) {
    // A result of -1 means this object has not been written in this pass. Any other value means it
    // already was, so only its id goes out and read maps it back to the earlier instance.
    int identity$$0 = identityMap$$0 . getKey(streamItemVideoSource$$3);
    if (identity$$0 != -1) {
      parcel$$1 . writeInt(identity$$0);
    } else {
      // The object is registered before its fields are written, so a nested write that meets it
      // again emits just the id instead of recursing.
      parcel$$1 . writeInt(identityMap$$0 . put(streamItemVideoSource$$3));
      parcel$$1 . writeString(streamItemVideoSource$$3 . duration);
      de.galvovio.core.network.model.stream.StreamItemVideoSource$PreviewImages$$Parcelable.write(streamItemVideoSource$$3 . previewImages, parcel$$1, flags$$0, identityMap$$0);
      // Arrays get a length prefix, with -1 standing for null, so read can tell null from empty.
      // For example, two embed codes write 2 followed by two EmbedCode blocks, while an empty
      // array writes 0 and reads back as a zero-length array.
      if (streamItemVideoSource$$3 . embedCodes == null) {
        parcel$$1 . writeInt(-1);
      } else {
        parcel$$1 . writeInt(streamItemVideoSource$$3 . embedCodes . length);
        for (de.galvovio.core.network.model.stream.StreamItemVideoSource.EmbedCode embedCode$$1 : streamItemVideoSource$$3 . embedCodes) {
          de.galvovio.core.network.model.stream.StreamItemVideoSource$EmbedCode$$Parcelable.write(embedCode$$1, parcel$$1, flags$$0, identityMap$$0);
        }
      }
      parcel$$1 . writeString(streamItemVideoSource$$3 . sourceType);
      // The DateTime goes through Java serialization, and read casts it back, so the field type
      // has to stay in step on both sides.
      parcel$$1 . writeSerializable(streamItemVideoSource$$3 . publishedAt);
      parcel$$1 . writeString(streamItemVideoSource$$3 . description);
      parcel$$1 . writeString(streamItemVideoSource$$3 . title);
      if (streamItemVideoSource$$3 . videoLinks == null) {
        parcel$$1 . writeInt(-1);
      } else {
        parcel$$1 . writeInt(streamItemVideoSource$$3 . videoLinks . length);
        for (de.galvovio.core.network.model.stream.StreamItemVideoSource.VideoLink videoLink$$1 : streamItemVideoSource$$3 . videoLinks) {
          de.galvovio.core.network.model.stream.StreamItemVideoSource$VideoLink$$Parcelable.write(videoLink$$1, parcel$$1, flags$$0, identityMap$$0);
        }
      }
      // comment and id are not declared in StreamItemVideoSource, so they come from its
      // superclass. They are still written last, and read takes them last.
      parcel$$1 . writeString(streamItemVideoSource$$3 . comment);
      parcel$$1 . writeString(streamItemVideoSource$$3 . id);
    }
  }

  public de.galvovio.core.network.model.stream.StreamItemVideoSource getParcel() {
    return streamItemVideoSource$$0;
  }

  public int describeContents() {
    return 0;
  }

  public static de.galvovio.core.network.model.stream.StreamItemVideoSource read(android.os.Parcel parcel$$2, org.parceler.IdentityCollection identityMap$$2) {
    int identity$$2 = parcel$$2 . readInt();
    // An identity already in the map is a repeat reference, so the existing instance is returned
    // and no fields are read.
    if (identityMap$$2 . containsKey(identity$$2)) {
      // A reserved identity belongs to an object that is still being built. The method throws
      // rather than hand out a half-filled instance.
      if (identityMap$$2 . isReserved(identity$$2)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (de.galvovio.core.network.model.stream.StreamItemVideoSource) identityMap$$2 . get(identity$$2);
    }
    // The empty instance is registered under a reservation before any nested reads, which may
    // themselves consult the map.
    int reservation$$0 = identityMap$$2 . reserve();
    de.galvovio.core.network.model.stream.StreamItemVideoSource streamItemVideoSource$$1 = new de.galvovio.core.network.model.stream.StreamItemVideoSource();
    identityMap$$2 . put(reservation$$0, streamItemVideoSource$$1);
    streamItemVideoSource$$1 . duration = parcel$$2 . readString();
    streamItemVideoSource$$1 . previewImages = de.galvovio.core.network.model.stream.StreamItemVideoSource$PreviewImages$$Parcelable.read(parcel$$2, identityMap$$2);
    int length$$0 = parcel$$2 . readInt();
    de.galvovio.core.network.model.stream.StreamItemVideoSource.EmbedCode[] array$$0 = null;
    // A negative length leaves the array null, which mirrors the -1 that write emits for a null
    // array.
    if (length$$0 >= 0) {
      array$$0 = new de.galvovio.core.network.model.stream.StreamItemVideoSource.EmbedCode[length$$0];
      for ( int i$$0 = 0; i$$0 < length$$0 ; i$$0++ ) {
        array$$0 [i$$0] = de.galvovio.core.network.model.stream.StreamItemVideoSource$EmbedCode$$Parcelable.read(parcel$$2, identityMap$$2);
      }
    }
    streamItemVideoSource$$1 . embedCodes = array$$0;
    streamItemVideoSource$$1 . sourceType = parcel$$2 . readString();
    streamItemVideoSource$$1 . publishedAt = (org.joda.time.DateTime) parcel$$2 . readSerializable();
    streamItemVideoSource$$1 . description = parcel$$2 . readString();
    streamItemVideoSource$$1 . title = parcel$$2 . readString();
    int length$$1 = parcel$$2 . readInt();
    de.galvovio.core.network.model.stream.StreamItemVideoSource.VideoLink[] array$$1 = null;
    if (length$$1 >= 0) {
      array$$1 = new de.galvovio.core.network.model.stream.StreamItemVideoSource.VideoLink[length$$1];
      for ( int i$$1 = 0; i$$1 < length$$1 ; i$$1++ ) {
        array$$1 [i$$1] = de.galvovio.core.network.model.stream.StreamItemVideoSource$VideoLink$$Parcelable.read(parcel$$2, identityMap$$2);
      }
    }
    streamItemVideoSource$$1 . videoLinks = array$$1;
    streamItemVideoSource$$1 . comment = parcel$$2 . readString();
    streamItemVideoSource$$1 . id = parcel$$2 . readString();
    // Registering under the identity read from the parcel lets later references to that id in the
    // same parcel resolve to this object.
    identityMap$$2 . put(identity$$2, streamItemVideoSource$$1);
    return streamItemVideoSource$$1;
  }

}
