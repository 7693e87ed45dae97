/*
 * Carries a Score through a Parcel as an identity int followed by six nullable Integer scores.
 * Each score is stored as a presence flag, with the value written only when present. The static
 * write and read keep one order: finalScore, penaltyShotScore, then halftimeScore to
 * halftimeScore4. A shared IdentityCollection means a Score reached twice in one pass is written
 * once and read back as the same instance.
 */
package de.galvovio.core.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Score$$Parcelable
    implements Parcelable, ParcelWrapper<Score>
{



  private Score score$$0;

  public Score$$Parcelable(Score score$$2) {
    score$$0 = score$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(score$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(Score score$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
int identity$$1 = identityMap$$0.getKey(score$$1);
    // A Score already written in this pass is emitted as its identity alone, and none of the flags
    // follow.
    if (identity$$1 != -1) {
      parcel$$1.writeInt(identity$$1);
    } else {
      parcel$$1.writeInt(identityMap$$0.put(score$$1));
      // Null writes only -1; a value writes 1 and then the number. For example, finalScore 2 with
      // a null penaltyShotScore gives 1, 2, -1.
      if (score$$1.finalScore == null) {
        parcel$$1.writeInt(-1);
      } else {
        // The separate flag lets a real value of -1 be read back as -1 instead of null, because
        // read tests the flag and not the value.
        parcel$$1.writeInt(1);
        parcel$$1.writeInt(score$$1.finalScore);
      }
      if (score$$1.penaltyShotScore == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(1);
        parcel$$1.writeInt(score$$1.penaltyShotScore);
      }
      if (score$$1.halftimeScore == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(1);
        parcel$$1.writeInt(score$$1.halftimeScore);
      }
      // The numbered halftime fields keep their numbered order here and in read.
      if (score$$1.halftimeScore2 == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(1);
        parcel$$1.writeInt(score$$1.halftimeScore2);
      }
      if (score$$1.halftimeScore3 == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(1);
        parcel$$1.writeInt(score$$1.halftimeScore3);
      }
      if (score$$1.halftimeScore4 == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(1);
        parcel$$1.writeInt(score$$1.halftimeScore4);
      }
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public Score getParcel() {
    return score$$0;
  }


  public static final Parcelable.Creator<Score$$Parcelable> CREATOR = new Parcelable.Creator<Score$$Parcelable>() {
    public Score$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new Score$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

    public Score$$Parcelable[] newArray(int size) {
      return new Score$$Parcelable[size];
    }
  };

  public static Score read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
int identity$$2 = parcel$$3.readInt();
    if (identityMap$$1.containsKey(identity$$2)) {
      // A reserved identity means this Score is still being read, so the loop check throws.
      if (identityMap$$1.isReserved(identity$$2)) { throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory."); }
      return (Score) identityMap$$1.get(identity$$2);
    }
    int key$$1 = identityMap$$1.reserve();
    Score score$$3;
    
      score$$3 = new Score();
      // Registered under the reserved key before the fields are read.
      identityMap$$1.put(key$$1, score$$3);
      Integer integer$$1;
      // Reads the flag first; only a non-negative flag is followed by a value int, so exactly as
      // many ints are consumed as write produced.
      if (parcel$$3.readInt() < 0) {
        integer$$1 = null;
      } else {
        // Autoboxes the stored int into the Integer field.
        integer$$1 = parcel$$3.readInt();
      }
      score$$3.finalScore = integer$$1;
      Integer integer$$2;
      // Each later score repeats the flag-then-value read, and its place in the sequence matches
      // the write order.
      if (parcel$$3.readInt() < 0) {
        integer$$2 = null;
      } else {
        integer$$2 = parcel$$3.readInt();
      }
      score$$3.penaltyShotScore = integer$$2;
      Integer integer$$3;
      if (parcel$$3.readInt() < 0) {
        integer$$3 = null;
      } else {
        integer$$3 = parcel$$3.readInt();
      }
      score$$3.halftimeScore = integer$$3;
      Integer integer$$4;
      if (parcel$$3.readInt() < 0) {
        integer$$4 = null;
      } else {
        integer$$4 = parcel$$3.readInt();
      }
      score$$3.halftimeScore2 = integer$$4;
      Integer integer$$5;
      if (parcel$$3.readInt() < 0) {
        integer$$5 = null;
      } else {
        integer$$5 = parcel$$3.readInt();
      }
      score$$3.halftimeScore3 = integer$$5;
      Integer integer$$6;
      if (parcel$$3.readInt() < 0) {
        integer$$6 = null;
      } else {
        integer$$6 = parcel$$3.readInt();
      }
      score$$3.halftimeScore4 = integer$$6;
      // Keyed by the stream identity so repeats of this int in the same parcel return this Score.
      identityMap$$1.put(identity$$2, score$$3);
    
    return score$$3;
  }

}
