/*
 * Carries a PlayersPagesResponse through a Parcel as an identity int followed by its playersPages
 * list. write sends the list size and then each page through the page wrapper. read rebuilds an
 * ArrayList of the same length in the same order. One IdentityCollection is passed down through
 * pages, components and images, so an object reachable by several paths in one parcel is written
 * once and read back as one shared instance.
 */
package de.galvovio.core.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PlayersPagesResponse$$Parcelable
    implements Parcelable, ParcelWrapper<PlayersPagesResponse>
{



  private PlayersPagesResponse playersPagesResponse$$0;

  public PlayersPagesResponse$$Parcelable(PlayersPagesResponse playersPagesResponse$$2) {
    playersPagesResponse$$0 = playersPagesResponse$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    // A new collection is created for each top-level write, so identities are only shared within
    // this one parcel.
    write(playersPagesResponse$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(PlayersPagesResponse playersPagesResponse$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
int identity$$1 = identityMap$$0.getKey(playersPagesResponse$$1);
    // The response was already written in this pass, so only its identity is emitted.
    if (identity$$1 != -1) {
      parcel$$1.writeInt(identity$$1);
    } else {
      parcel$$1.writeInt(identityMap$$0.put(playersPagesResponse$$1));
      if (playersPagesResponse$$1.playersPages == null) {
        // -1 stands for a null list, which read restores as null instead of an empty list.
        parcel$$1.writeInt(-1);
      } else {
        // The size comes from the List, so any List implementation can be written, but read always
        // rebuilds an ArrayList.
        parcel$$1.writeInt(playersPagesResponse$$1.playersPages.size());
        for (PlayerPageDetails playerPageDetails$$1 : playersPagesResponse$$1.playersPages) {
          // Pages go out in iteration order, and read appends them in the order they are read, so
          // list order is kept.
          PlayerPageDetails$$Parcelable.write(playerPageDetails$$1, parcel$$1, flags$$0, identityMap$$0);
        }
      }
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public PlayersPagesResponse getParcel() {
    return playersPagesResponse$$0;
  }


  public static final Parcelable.Creator<PlayersPagesResponse$$Parcelable> CREATOR = new Parcelable.Creator<PlayersPagesResponse$$Parcelable>() {
    public PlayersPagesResponse$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new PlayersPagesResponse$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

    public PlayersPagesResponse$$Parcelable[] newArray(int size) {
      return new PlayersPagesResponse$$Parcelable[size];
    }
  };

  public static PlayersPagesResponse read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
int identity$$2 = parcel$$3.readInt();
    if (identityMap$$1.containsKey(identity$$2)) {
      // A reserved identity means this response is still being read, so the loop check throws.
      if (identityMap$$1.isReserved(identity$$2)) { throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory."); }
      return (PlayersPagesResponse) identityMap$$1.get(identity$$2);
    }
    int key$$1 = identityMap$$1.reserve();
    PlayersPagesResponse playersPagesResponse$$3;
    
      playersPagesResponse$$3 = new PlayersPagesResponse();
      // Registered under the reserved key before any page is read.
      identityMap$$1.put(key$$1, playersPagesResponse$$3);
      int length$$0 = parcel$$3.readInt();
      ArrayList<PlayerPageDetails> array$$0;
      if (length$$0 < 0) {
        array$$0 = null;
      } else {
          // The capacity is set to the stored size; for example, 4 reads four page records and
          // appends each one.
          array$$0 = new ArrayList<PlayerPageDetails>(length$$0);
          for (int index$$2 = 0; index$$2 < length$$0; index$$2++)
            array$$0.add(PlayerPageDetails$$Parcelable.read(parcel$$3, identityMap$$1));
      }
      // Gets null for a stored length of -1, otherwise the rebuilt list.
      playersPagesResponse$$3.playersPages = array$$0;
      // Mapping the stream identity lets later references to this response return this instance.
      identityMap$$1.put(identity$$2, playersPagesResponse$$3);
    
    return playersPagesResponse$$3;
  }

}
