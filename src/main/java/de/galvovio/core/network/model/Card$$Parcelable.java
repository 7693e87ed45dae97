/*
 * Serializes a Card into an Android Parcel and rebuilds it, acting as the Parcelable wrapper
 * behind Parceler's ParcelWrapper contract. writeToParcel and CREATOR each start a fresh
 * IdentityCollection and hand off to the static write and read. Other wrappers can call write and
 * read with a shared collection, so one instance referenced twice is stored only once. read must
 * consume values in exactly the order write produced them: identity, teamId, clubId, id, type,
 * matchId, playerId.
 */
package de.galvovio.core.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Card$$Parcelable
    implements Parcelable, ParcelWrapper<de.galvovio.core.network.model.Card>
{

  /**
   * getParcel returns this same reference, whether it was passed in for writing or rebuilt by
   * CREATOR.
   */
  private de.galvovio.core.network.model.Card card;

  public Card$$Parcelable(de.galvovio.core.network.model.Card card)
  {
    this.card = card;
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    write(card, parcel, flags, new IdentityCollection());
  }

  public static void write(de.galvovio.core.network.model.Card card, Parcel parcel, int flags, IdentityCollection identityCollection)
  {
    // getKey returns -1 for an instance not yet written. Otherwise the instance is written only as its
    // id, so a Card shared within one parcel is serialized once.
    int identity = identityCollection.getKey(card);
    if(identity != -1)    {
      parcel.writeInt(identity);
    }    else   {
      // put registers the instance and returns the id that read will later use to find it.
      parcel.writeInt(identityCollection.put(card));
      // Each nullable Integer is written as a marker and then the value: null gives just -1, and a
      // value such as 12 gives 1 then 12, so read knows whether a second int follows.
      if(card.teamId == null)      {
        parcel.writeInt(-1);
      }      else     {
        parcel.writeInt(1);
        parcel.writeInt(card.teamId.intValue());
      }
      if(card.clubId == null)      {
        parcel.writeInt(-1);
      }      else     {
        parcel.writeInt(1);
        parcel.writeInt(card.clubId.intValue());
      }
      if(card.id == null)      {
        parcel.writeInt(-1);
      }      else     {
        parcel.writeInt(1);
        parcel.writeInt(card.id.intValue());
      }
      // The enum is written as its constant name, or as a null string when unset, so read can look
      // it up by name.
      parcel.writeString((card.type == null ? null : (card.type.name())));
      if(card.matchId == null)      {
        parcel.writeInt(-1);
      }      else     {
        parcel.writeInt(1);
        parcel.writeInt(card.matchId.intValue());
      }
      // playerId is a primitive int and is written with no marker.
      parcel.writeInt(card.playerId);
    }
  }

  @Override
  public de.galvovio.core.network.model.Card getParcel()
  {
    return card;
  }

  public static final Parcelable.Creator<Card$$Parcelable> CREATOR = new Parcelable.Creator<Card$$Parcelable>()
  {
    @Override
    public Card$$Parcelable createFromParcel(Parcel parcel)
    {
      // Each top-level unparcel starts with an empty collection, so ids from other parcels never
      // match.
      return new Card$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public Card$$Parcelable[] newArray(int size)
    {
      return new Card$$Parcelable[size];
    }
  };

  public static de.galvovio.core.network.model.Card read(Parcel parcel, IdentityCollection identityCollection)
  {
    int identity = parcel.readInt();
    // instance already known: reuse it, unless it is still being built
    if(identityCollection.containsKey(identity))    {
      if(identityCollection.isReserved(identity))      {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (de.galvovio.core.network.model.Card)identityCollection.get(identity);
    }  
    // The new Card is put under a reserved slot before its fields are read, so the collection
    // already holds it while it is being filled.
    int reservedId = identityCollection.reserve();
    de.galvovio.core.network.model.Card card = new de.galvovio.core.network.model.Card();
    identityCollection.put(reservedId, card);
    // The first readInt is the marker, and the second is reached only when the marker is not
    // negative. For the ints 1, 12 this yields 12; for -1 it yields null and reads nothing more.
    card.teamId = (parcel.readInt() < 0 ? null : parcel.readInt());
    card.clubId = (parcel.readInt() < 0 ? null : parcel.readInt());
    card.id = (parcel.readInt() < 0 ? null : parcel.readInt());
    String typeName = parcel.readString();
    // Enum.valueOf throws IllegalArgumentException if the name matches no CardType constant.
    card.type = (typeName == null ? null : Enum.valueOf(de.galvovio.core.network.model.Card.CardType.class, typeName));
    card.matchId = (parcel.readInt() < 0 ? null : parcel.readInt());
    card.playerId = parcel.readInt();
    // Mapping the id read from the parcel to this Card lets a later back-reference with that id
    // return this same object.
    identityCollection.put(identity, card);
    return card;
  }
}
