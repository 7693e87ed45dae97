/*
 * Serializes a PlayerPageDetails into a Parcel as an identity int, its components array, then
 * title, locale and playerId. The static write and read are also called by the response wrapper
 * for each page. Each component is passed to the component wrapper with the same
 * IdentityCollection, so identities stay unique across pages, components and images in one pass.
 * read rebuilds the structure in the order write produced it.
 */
package de.galvovio.core.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PlayerPageDetails$$Parcelable
    implements Parcelable, ParcelWrapper<PlayerPageDetails>
{



  private PlayerPageDetails playerPageDetails$$0;

  public PlayerPageDetails$$Parcelable(PlayerPageDetails playerPageDetails$$2) {
    playerPageDetails$$0 = playerPageDetails$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(playerPageDetails$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(PlayerPageDetails playerPageDetails$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
int identity$$1 = identityMap$$0.getKey(playerPageDetails$$1);
    // A page already written in this pass is emitted as its identity alone.
    if (identity$$1 != -1) {
      parcel$$1.writeInt(identity$$1);
    } else {
      parcel$$1.writeInt(identityMap$$0.put(playerPageDetails$$1));
      // A null array is written as -1 and an empty one as 0, so read can restore either exactly.
      if (playerPageDetails$$1.components == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(playerPageDetails$$1.components.length);
        for (PlayerDetailsComponent playerDetailsComponent$$1 : playerPageDetails$$1.components) {
          // Each component is written in full inline, or as just an identity if it already
          // appeared in this pass, for example a component shared by two pages.
          PlayerDetailsComponent$$Parcelable.write(playerDetailsComponent$$1, parcel$$1, flags$$0, identityMap$$0);
        }
      }
      // These three strings follow all component data, so read can only reach them after consuming
      // every nested component record.
      parcel$$1.writeString(playerPageDetails$$1.title);
      parcel$$1.writeString(playerPageDetails$$1.locale);
      parcel$$1.writeString(playerPageDetails$$1.playerId);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public PlayerPageDetails getParcel() {
    return playerPageDetails$$0;
  }


  public static final Parcelable.Creator<PlayerPageDetails$$Parcelable> CREATOR = new Parcelable.Creator<PlayerPageDetails$$Parcelable>() {
    public PlayerPageDetails$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new PlayerPageDetails$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

    public PlayerPageDetails$$Parcelable[] newArray(int size) {
      return new PlayerPageDetails$$Parcelable[size];
    }
  };

  public static PlayerPageDetails read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
int identity$$2 = parcel$$3.readInt();
    if (identityMap$$1.containsKey(identity$$2)) {
      // Hitting a reserved identity means a page refers back to itself while it is still being
      // read, which the loop check rejects.
      if (identityMap$$1.isReserved(identity$$2)) { throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory."); }
      return (PlayerPageDetails) identityMap$$1.get(identity$$2);
    }
    int key$$1 = identityMap$$1.reserve();
    PlayerPageDetails playerPageDetails$$3;
    
      playerPageDetails$$3 = new PlayerPageDetails();
      // The empty page is registered under the reserved key before its components are read.
      identityMap$$1.put(key$$1, playerPageDetails$$3);
      int length$$0 = parcel$$3.readInt();
      PlayerDetailsComponent[] array$$0;
      // A length of -1 gives a null array; a length of 3 reads three component records one after
      // another.
      if (length$$0 < 0) {
        array$$0 = null;
      } else {
          array$$0 = new PlayerDetailsComponent[length$$0];
          for (int index$$2 = 0; index$$2 < length$$0; index$$2++)
            array$$0[index$$2] = PlayerDetailsComponent$$Parcelable.read(parcel$$3, identityMap$$1);
      }
      playerPageDetails$$3.components = array$$0;
      playerPageDetails$$3.title = parcel$$3.readString();
      playerPageDetails$$3.locale = parcel$$3.readString();
      playerPageDetails$$3.playerId = parcel$$3.readString();
      // Also keyed by the stream identity, so repeats of this int later in the parcel return this
      // page.
      identityMap$$1.put(identity$$2, playerPageDetails$$3);
    
    return playerPageDetails$$3;
  }

}
