/*
 * Writes a StreamItemModel.SocialMediaAccount into an Android Parcel and reads it back. It uses
 * the same identity scheme as the stream item wrapper: an identity int, then five strings in a
 * fixed order. StreamItemModel$$Parcelable calls the static write and read for its account field
 * and passes its shared IdentityCollection. writeToParcel and CREATOR start a fresh collection
 * when an account is parceled on its own.
 */
package de.galvovio.core.network.model.stream;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class StreamItemModel$SocialMediaAccount$$Parcelable
    implements Parcelable, ParcelWrapper<StreamItemModel.SocialMediaAccount> {

  private StreamItemModel.SocialMediaAccount socialMediaAccount;

  public StreamItemModel$SocialMediaAccount$$Parcelable(StreamItemModel.SocialMediaAccount socialMediaAccount) {
    this.socialMediaAccount = socialMediaAccount;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(socialMediaAccount, parcel, flags, new IdentityCollection());
  }

  /**
   * An account already written into this parcel contributes only its key; a new one gets a key and
   * then its five strings.
   */
  public static void write(StreamItemModel.SocialMediaAccount socialMediaAccount, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(socialMediaAccount);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(socialMediaAccount));
      // The string order is groupId, name, fullName, id, username. Read must consume exactly this
      // order, or the values land in the wrong fields.
      parcel.writeString(socialMediaAccount.groupId);
      parcel.writeString(socialMediaAccount.name);
      parcel.writeString(socialMediaAccount.fullName);
      parcel.writeString(socialMediaAccount.id);
      parcel.writeString(socialMediaAccount.username);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public StreamItemModel.SocialMediaAccount getParcel() {
    return socialMediaAccount;
  }

  public static final Parcelable.Creator<StreamItemModel$SocialMediaAccount$$Parcelable> CREATOR = new Parcelable.Creator<StreamItemModel$SocialMediaAccount$$Parcelable>() {
    @Override
    public StreamItemModel$SocialMediaAccount$$Parcelable createFromParcel(Parcel parcel) {
      return new StreamItemModel$SocialMediaAccount$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public StreamItemModel$SocialMediaAccount$$Parcelable[] newArray(int size) {
      return new StreamItemModel$SocialMediaAccount$$Parcelable[size];
    }
  };

  /**
   * A known identity yields the shared instance, and a reserved one throws, as for the stream
   * item. Otherwise a new account is registered under a reserved key before its strings are read.
   * At the end it is stored again under the identity taken from the parcel.
   */
  public static StreamItemModel.SocialMediaAccount read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (StreamItemModel.SocialMediaAccount) identityMap.get(identity);
    }
    int reservation = identityMap.reserve();
    StreamItemModel.SocialMediaAccount socialMediaAccount = new StreamItemModel.SocialMediaAccount();
    identityMap.put(reservation, socialMediaAccount);
    socialMediaAccount.groupId = parcel.readString();
    socialMediaAccount.name = parcel.readString();
    socialMediaAccount.fullName = parcel.readString();
    socialMediaAccount.id = parcel.readString();
    socialMediaAccount.username = parcel.readString();
    identityMap.put(identity, socialMediaAccount);
    return socialMediaAccount;
  }
}
