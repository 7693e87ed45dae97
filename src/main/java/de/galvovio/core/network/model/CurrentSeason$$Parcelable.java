/*
 * Flattens a CurrentSeason into a Parcel and restores it through the static write and read pair.
 * CurrentSeason$$Parcelable's writeToParcel and CREATOR call that pair with a fresh
 * IdentityCollection. A season reached twice in one parcel is written once and then appears as its
 * id alone. The six fields, three strings and three ints, are written and read in one fixed order,
 * so any change on one side must be made on the other.
 */
package de.galvovio.core.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CurrentSeason$$Parcelable
    implements Parcelable, ParcelWrapper<de.galvovio.core.network.model.CurrentSeason>
{

  private de.galvovio.core.network.model.CurrentSeason currentSeason;

  public CurrentSeason$$Parcelable(de.galvovio.core.network.model.CurrentSeason currentSeason)
  {
    this.currentSeason = currentSeason;
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    write(currentSeason, parcel, flags, new IdentityCollection());
  }

  public static void write(de.galvovio.core.network.model.CurrentSeason currentSeason, Parcel parcel, int flags, IdentityCollection identityCollection)
  {
    int identity = identityCollection.getKey(currentSeason);
    if(identity != -1)    {
      parcel.writeInt(identity);
    }    else   {
      parcel.writeInt(identityCollection.put(currentSeason));
      // writeString also carries null, so strings need no marker. The three ints are primitives
      // and have none either.
      parcel.writeString(currentSeason.tournamentName);
      parcel.writeInt(currentSeason.seasonId);
      parcel.writeInt(currentSeason.tournamentId);
      parcel.writeInt(currentSeason.teamId);
      parcel.writeString(currentSeason.name);
      parcel.writeString(currentSeason.tournamentHandle);
    }
  }

  @Override
  public de.galvovio.core.network.model.CurrentSeason getParcel()
  {
    return currentSeason;
  }

  public static final Parcelable.Creator<CurrentSeason$$Parcelable> CREATOR = new Parcelable.Creator<CurrentSeason$$Parcelable>()
  {
    @Override
    public CurrentSeason$$Parcelable createFromParcel(Parcel parcel)
    {
      return new CurrentSeason$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public CurrentSeason$$Parcelable[] newArray(int size)
    {
      return new CurrentSeason$$Parcelable[size];
    }
  };

  public static de.galvovio.core.network.model.CurrentSeason read(Parcel parcel, IdentityCollection identityCollection)
  {
    int identity = parcel.readInt();
    // instance already known: reuse it, unless it is still being built
    if(identityCollection.containsKey(identity))    {
      if(identityCollection.isReserved(identity))      {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (de.galvovio.core.network.model.CurrentSeason)identityCollection.get(identity);
    }  
    // The empty season is placed under a reserved id before it is filled, so it is already in the
    // collection during its own read.
    int id = identityCollection.reserve();
    de.galvovio.core.network.model.CurrentSeason currentSeason = new de.galvovio.core.network.model.CurrentSeason();
    identityCollection.put(id, currentSeason);
    // The order mirrors write exactly: tournamentName, seasonId, tournamentId, teamId, name,
    // tournamentHandle. Swapping two reads of the same type would put values into the wrong fields
    // without any error.
    currentSeason.tournamentName = parcel.readString();
    currentSeason.seasonId = parcel.readInt();
    currentSeason.tournamentId = parcel.readInt();
    currentSeason.teamId = parcel.readInt();
    currentSeason.name = parcel.readString();
    currentSeason.tournamentHandle = parcel.readString();
    // Mapping the parcel's id to this season lets a later back-reference return the same object.
    identityCollection.put(identity, currentSeason);
    return currentSeason;
  }
}
