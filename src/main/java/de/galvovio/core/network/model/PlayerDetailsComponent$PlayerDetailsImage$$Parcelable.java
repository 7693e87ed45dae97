/*
 * Moves a PlayerDetailsImage through a Parcel as an identity int followed by width, url and
 * height. The component wrapper calls the static write and read for each array element and passes
 * its own IdentityCollection. writeToParcel and CREATOR handle a standalone image and start a new
 * collection each time. An image instance met twice in one pass is written in full only once.
 */
package de.galvovio.core.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PlayerDetailsComponent$PlayerDetailsImage$$Parcelable
    implements Parcelable, ParcelWrapper<PlayerDetailsComponent.PlayerDetailsImage>
{



  private PlayerDetailsComponent.PlayerDetailsImage playerDetailsImage$$0;

  public PlayerDetailsComponent$PlayerDetailsImage$$Parcelable(PlayerDetailsComponent.PlayerDetailsImage playerDetailsImage$$2) {
    playerDetailsImage$$0 = playerDetailsImage$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(playerDetailsImage$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(PlayerDetailsComponent.PlayerDetailsImage playerDetailsImage$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
int identity$$1 = identityMap$$0.getKey(playerDetailsImage$$1);
    // Repeat instance: the bare identity lets read return the object it already built, so shared
    // references stay shared.
    if (identity$$1 != -1) {
      parcel$$1.writeInt(identity$$1);
    } else {
      // put registers the image and returns its new identity, which has to precede the fields so
      // read knows whether fields follow.
      parcel$$1.writeInt(identityMap$$0.put(playerDetailsImage$$1));
      // read consumes width, url, height in this same order; any reordering here must be mirrored
      // there.
      parcel$$1.writeInt(playerDetailsImage$$1.width);
      parcel$$1.writeString(playerDetailsImage$$1.url);
      parcel$$1.writeInt(playerDetailsImage$$1.height);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public PlayerDetailsComponent.PlayerDetailsImage getParcel() {
    return playerDetailsImage$$0;
  }


  public static final Parcelable.Creator<PlayerDetailsComponent$PlayerDetailsImage$$Parcelable> CREATOR = new Parcelable.Creator<PlayerDetailsComponent$PlayerDetailsImage$$Parcelable>() {
    public PlayerDetailsComponent$PlayerDetailsImage$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new PlayerDetailsComponent$PlayerDetailsImage$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

    public PlayerDetailsComponent$PlayerDetailsImage$$Parcelable[] newArray(int size) {
      return new PlayerDetailsComponent$PlayerDetailsImage$$Parcelable[size];
    }
  };

  public static PlayerDetailsComponent.PlayerDetailsImage read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
int identity$$2 = parcel$$3.readInt();
    if (identityMap$$1.containsKey(identity$$2)) {
      // A reserved identity means its object is still being read, so returning it would hand out
      // an incomplete image.
      if (identityMap$$1.isReserved(identity$$2)) { throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory."); }
      return (PlayerDetailsComponent.PlayerDetailsImage) identityMap$$1.get(identity$$2);
    }
    int key$$1 = identityMap$$1.reserve();
    PlayerDetailsComponent.PlayerDetailsImage playerDetailsImage$$3;
    
      playerDetailsImage$$3 = new PlayerDetailsComponent.PlayerDetailsImage();
      // The object is registered before its fields are read, so the reserved slot holds it while
      // reading is in progress.
      identityMap$$1.put(key$$1, playerDetailsImage$$3);
      playerDetailsImage$$3.width = parcel$$3.readInt();
      playerDetailsImage$$3.url = parcel$$3.readString();
      playerDetailsImage$$3.height = parcel$$3.readInt();
      // Mapping the stream identity lets later references to this image in the same parcel return
      // this instance.
      identityMap$$1.put(identity$$2, playerDetailsImage$$3);
    
    return playerDetailsImage$$3;
  }

}
