/*
 * Wraps a PlayerDetailsComponent so it can be put in an Android Parcel, with static write and read
 * methods that keep one fixed field order. The page wrapper calls these same methods for each
 * nested component. Each object starts with an int identity from a shared IdentityCollection, so
 * an object met twice in one pass is written in full once and afterwards only referenced by that
 * int. Each entry of the images array goes to the image wrapper with the same collection, which
 * keeps identities consistent through the whole nested tree.
 */
package de.galvovio.core.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PlayerDetailsComponent$$Parcelable
    implements Parcelable, ParcelWrapper<PlayerDetailsComponent>
{



  /**
   * The wrapped instance: writeToParcel serializes it, and getParcel returns what createFromParcel
   * rebuilt.
   */
  private PlayerDetailsComponent playerDetailsComponent$$0;

  public PlayerDetailsComponent$$Parcelable(PlayerDetailsComponent playerDetailsComponent$$2) {
    playerDetailsComponent$$0 = playerDetailsComponent$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    // A new collection for each top-level write means repeated objects are only detected within
    // this one parcel.
    write(playerDetailsComponent$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(PlayerDetailsComponent playerDetailsComponent$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
int identity$$1 = identityMap$$0.getKey(playerDetailsComponent$$1);
    // Already written earlier in this pass, so only its identity goes out; read resolves that int
    // to the instance it already built.
    if (identity$$1 != -1) {
      parcel$$1.writeInt(identity$$1);
    } else {
      parcel$$1.writeInt(identityMap$$0.put(playerDetailsComponent$$1));
      if (playerDetailsComponent$$1.images == null) {
        // -1 marks a null array so read can tell it apart from an empty one, which writes 0 and no
        // elements.
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(playerDetailsComponent$$1.images.length);
        for (PlayerDetailsComponent.PlayerDetailsImage playerDetailsImage$$1 : playerDetailsComponent$$1.images) {
          PlayerDetailsComponent$PlayerDetailsImage$$Parcelable.write(playerDetailsImage$$1, parcel$$1, flags$$0, identityMap$$0);
        }
      }
      // The order html, position, type, playerId must match the reads exactly, because swapping
      // any two writes shifts every later value.
      parcel$$1.writeString(playerDetailsComponent$$1.html);
      parcel$$1.writeInt(playerDetailsComponent$$1.position);
      parcel$$1.writeString(playerDetailsComponent$$1.type);
      parcel$$1.writeString(playerDetailsComponent$$1.playerId);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public PlayerDetailsComponent getParcel() {
    return playerDetailsComponent$$0;
  }


  public static final Parcelable.Creator<PlayerDetailsComponent$$Parcelable> CREATOR = new Parcelable.Creator<PlayerDetailsComponent$$Parcelable>() {
    public PlayerDetailsComponent$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new PlayerDetailsComponent$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

    public PlayerDetailsComponent$$Parcelable[] newArray(int size) {
      return new PlayerDetailsComponent$$Parcelable[size];
    }
  };

  public static PlayerDetailsComponent read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
int identity$$2 = parcel$$3.readInt();
    // A known identity returns the existing instance; a reserved one belongs to an object whose
    // read has not finished, so the loop check throws instead of returning it half-built.
    if (identityMap$$1.containsKey(identity$$2)) {
      if (identityMap$$1.isReserved(identity$$2)) { throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory."); }
      return (PlayerDetailsComponent) identityMap$$1.get(identity$$2);
    }
    int key$$1 = identityMap$$1.reserve();
    PlayerDetailsComponent playerDetailsComponent$$3;
    
      playerDetailsComponent$$3 = new PlayerDetailsComponent();
      // Registered under the reserved key before the nested image reads run.
      identityMap$$1.put(key$$1, playerDetailsComponent$$3);
      int length$$0 = parcel$$3.readInt();
      PlayerDetailsComponent.PlayerDetailsImage[] array$$0;
      // A negative length restores null; a length of 2, for example, reads two image records in
      // order.
      if (length$$0 < 0) {
        array$$0 = null;
      } else {
          array$$0 = new PlayerDetailsComponent.PlayerDetailsImage[length$$0];
          for (int index$$2 = 0; index$$2 < length$$0; index$$2++)
            array$$0[index$$2] = PlayerDetailsComponent$PlayerDetailsImage$$Parcelable.read(parcel$$3, identityMap$$1);
      }
      playerDetailsComponent$$3.images = array$$0;
      playerDetailsComponent$$3.html = parcel$$3.readString();
      playerDetailsComponent$$3.position = parcel$$3.readInt();
      playerDetailsComponent$$3.type = parcel$$3.readString();
      playerDetailsComponent$$3.playerId = parcel$$3.readString();
      // Also stored under the identity read from the stream, so later references with that int
      // return this same instance.
      identityMap$$1.put(identity$$2, playerDetailsComponent$$3);
    
    return playerDetailsComponent$$3;
  }

}
