/*
 * Serializes a ScorerPlayer into a Parcel as an identity int, its own numbers and strings, and its
 * Club in between. The Club is handled at its fixed position by the Club wrapper with the same
 * IdentityCollection. The static write and read must keep this order: assists, nickname, points,
 * name, club, rank, id, goals. A player met twice in one pass is written once and then referenced
 * by its identity.
 */
package de.galvovio.core.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ScorerPlayer$$Parcelable
    implements Parcelable, ParcelWrapper<ScorerPlayer>
{



  private ScorerPlayer scorerPlayer$$0;

  public ScorerPlayer$$Parcelable(ScorerPlayer scorerPlayer$$2) {
    scorerPlayer$$0 = scorerPlayer$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(scorerPlayer$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(ScorerPlayer scorerPlayer$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
int identity$$1 = identityMap$$0.getKey(scorerPlayer$$1);
    // Already written in this pass, so only the identity int is emitted.
    if (identity$$1 != -1) {
      parcel$$1.writeInt(identity$$1);
    } else {
      parcel$$1.writeInt(identityMap$$0.put(scorerPlayer$$1));
      // The field order must stay the same in read, since primitives and strings carry no tags and
      // are told apart only by position.
      parcel$$1.writeInt(scorerPlayer$$1.assists);
      parcel$$1.writeString(scorerPlayer$$1.nickname);
      parcel$$1.writeInt(scorerPlayer$$1.points);
      parcel$$1.writeString(scorerPlayer$$1.name);
      // The club's record is placed in the middle of the player's fields, so read must call the
      // Club reader at exactly this point.
      Club$$Parcelable.write(scorerPlayer$$1.club, parcel$$1, flags$$0, identityMap$$0);
      parcel$$1.writeInt(scorerPlayer$$1.rank);
      parcel$$1.writeInt(scorerPlayer$$1.id);
      parcel$$1.writeInt(scorerPlayer$$1.goals);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public ScorerPlayer getParcel() {
    return scorerPlayer$$0;
  }


  public static final Parcelable.Creator<ScorerPlayer$$Parcelable> CREATOR = new Parcelable.Creator<ScorerPlayer$$Parcelable>() {
    public ScorerPlayer$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new ScorerPlayer$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

    public ScorerPlayer$$Parcelable[] newArray(int size) {
      return new ScorerPlayer$$Parcelable[size];
    }
  };

  public static ScorerPlayer read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
int identity$$2 = parcel$$3.readInt();
    if (identityMap$$1.containsKey(identity$$2)) {
      // A reserved identity means this player is still being read, so the loop check throws.
      if (identityMap$$1.isReserved(identity$$2)) { throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory."); }
      return (ScorerPlayer) identityMap$$1.get(identity$$2);
    }
    int key$$1 = identityMap$$1.reserve();
    ScorerPlayer scorerPlayer$$3;
    
      scorerPlayer$$3 = new ScorerPlayer();
      // Registered under the reserved key before the nested club read.
      identityMap$$1.put(key$$1, scorerPlayer$$3);
      scorerPlayer$$3.assists = parcel$$3.readInt();
      scorerPlayer$$3.nickname = parcel$$3.readString();
      scorerPlayer$$3.points = parcel$$3.readInt();
      scorerPlayer$$3.name = parcel$$3.readString();
      // Passes the same collection, so club identities written with this player resolve here.
      scorerPlayer$$3.club = Club$$Parcelable.read(parcel$$3, identityMap$$1);
      scorerPlayer$$3.rank = parcel$$3.readInt();
      scorerPlayer$$3.id = parcel$$3.readInt();
      scorerPlayer$$3.goals = parcel$$3.readInt();
      // Keyed by the stream identity so later references to it return this player.
      identityMap$$1.put(identity$$2, scorerPlayer$$3);
    
    return scorerPlayer$$3;
  }

}
