/*
 * Parcels an Emblem's two image URLs and restores them. Its static write and read also let
 * Club$$Parcelable embed the emblem using a shared IdentityCollection. Within one collection, an
 * emblem seen before is written as its id alone. The record is the identity int followed by
 * smallImageUrl and mediumImageUrl, and read consumes them in that order.
 */
package de.galvovio.core.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Emblem$$Parcelable
    implements Parcelable, ParcelWrapper<de.galvovio.core.network.model.Emblem>
{

  private de.galvovio.core.network.model.Emblem emblem;

  public Emblem$$Parcelable(de.galvovio.core.network.model.Emblem emblem)
  {
    this.emblem = emblem;
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    write(emblem, parcel, flags, new IdentityCollection());
  }

  public static void write(de.galvovio.core.network.model.Emblem emblem, Parcel parcel, int flags, IdentityCollection identityCollection)
  {
    int identity = identityCollection.getKey(emblem);
    if(identity != -1)    {
      parcel.writeInt(identity);
    }    else   {
      parcel.writeInt(identityCollection.put(emblem));
      // writeString carries null as well, so unset URLs come back as null.
      parcel.writeString(emblem.smallImageUrl);
      parcel.writeString(emblem.mediumImageUrl);
    }
  }

  @Override
  public de.galvovio.core.network.model.Emblem getParcel()
  {
    return emblem;
  }

  public static final Parcelable.Creator<Emblem$$Parcelable> CREATOR = new Parcelable.Creator<Emblem$$Parcelable>()
  {
    @Override
    public Emblem$$Parcelable createFromParcel(Parcel parcel)
    {
      return new Emblem$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public Emblem$$Parcelable[] newArray(int size)
    {
      return new Emblem$$Parcelable[size];
    }
  };

  public static de.galvovio.core.network.model.Emblem read(Parcel parcel, IdentityCollection identityCollection)
  {
    int identity = parcel.readInt();
    // instance already known: reuse it, unless it is still being built
    if(identityCollection.containsKey(identity))    {
      if(identityCollection.isReserved(identity))      {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (de.galvovio.core.network.model.Emblem)identityCollection.get(identity);
    }  
    // The emblem is placed under a reserved id before its strings are read.
    int reservedId = identityCollection.reserve();
    de.galvovio.core.network.model.Emblem emblem = new de.galvovio.core.network.model.Emblem();
    identityCollection.put(reservedId, emblem);
    emblem.smallImageUrl = parcel.readString();
    emblem.mediumImageUrl = parcel.readString();
    // Registering under the parcel's id lets a later reference, such as a second Club pointing at
    // this emblem, resolve to this object.
    identityCollection.put(identity, emblem);
    return emblem;
  }
}
