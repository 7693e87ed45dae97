/*
 * Writes a Club and its Emblem into a Parcel and reads them back, with Club$$Parcelable as the
 * Parcelable form that CREATOR produces. The static write and read pass their IdentityCollection
 * on to Emblem$$Parcelable, so the club and its emblem share one id space within a parcel. An
 * emblem referenced more than once is therefore stored once. The record is the identity, then id
 * as a marker plus value, then the emblem's own record, and read must follow that order.
 */
package de.galvovio.core.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Club$$Parcelable
    implements Parcelable, ParcelWrapper<de.galvovio.core.network.model.Club>
{

  private de.galvovio.core.network.model.Club club;

  public Club$$Parcelable(de.galvovio.core.network.model.Club club)
  {
    this.club = club;
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    write(club, parcel, flags, new IdentityCollection());
  }

  public static void write(de.galvovio.core.network.model.Club club, Parcel parcel, int flags, IdentityCollection identityCollection)
  {
    int identity = identityCollection.getKey(club);
    if(identity != -1)    {
      parcel.writeInt(identity);
    }    else   {
      parcel.writeInt(identityCollection.put(club));
      if(club.id == null)      {
        parcel.writeInt(-1);
      }      else     {
        parcel.writeInt(1);
        parcel.writeInt(club.id.intValue());
      }
      // The emblem record follows the id in the same parcel and uses the same collection, so an
      // emblem already written becomes a back-reference.
      Emblem$$Parcelable.write(club.emblem, parcel, flags, identityCollection);
    }
  }

  @Override
  public de.galvovio.core.network.model.Club getParcel()
  {
    return club;
  }

  public static final Parcelable.Creator<Club$$Parcelable> CREATOR = new Parcelable.Creator<Club$$Parcelable>()
  {
    @Override
    public Club$$Parcelable createFromParcel(Parcel parcel)
    {
      return new Club$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public Club$$Parcelable[] newArray(int size)
    {
      return new Club$$Parcelable[size];
    }
  };

  public static de.galvovio.core.network.model.Club read(Parcel parcel, IdentityCollection identityCollection)
  {
    int identity = parcel.readInt();
    // instance already known: reuse it, unless it is still being built
    if(identityCollection.containsKey(identity))    {
      if(identityCollection.isReserved(identity))      {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (de.galvovio.core.network.model.Club)identityCollection.get(identity);
    }  
    int reservedId = identityCollection.reserve();
    de.galvovio.core.network.model.Club club = new de.galvovio.core.network.model.Club();
    identityCollection.put(reservedId, club);
    // A negative marker means id was null; otherwise the next int is the id.
    club.id = (parcel.readInt() < 0 ? null : parcel.readInt());
    // This must come after the id to mirror write, and reading with the shared collection turns an
    // emblem id already seen into the same object.
    club.emblem = Emblem$$Parcelable.read(parcel, identityCollection);
    // Registering the club under the parcel's id lets later references to it resolve to this
    // instance.
    identityCollection.put(identity, club);
    return club;
  }
}
