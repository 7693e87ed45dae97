/*
 * Flattens a StreamItemModel into an Android Parcel and rebuilds it from one. The static write
 * emits an identity int and then every field in one fixed sequence, handing each payload object to
 * that payload's own wrapper write. The static read consumes the same sequence and assigns the
 * fields directly, which works because they are package-private in this package. One
 * IdentityCollection is passed through all nested calls, so an object reached twice within one
 * parcel comes back as a single instance. Any field that is added, removed or reordered must
 * change write and read in the same way.
 */
package de.galvovio.core.network.model.stream;

import android.os.Parcel;
import android.os.Parcelable;

import de.galvovio.core.network.model.news.NewsItemModel$$Parcelable;
import de.galvovio.core.network.model.polls.PollSource$$Parcelable;

import org.joda.time.DateTime;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class StreamItemModel$$Parcelable
    implements Parcelable, ParcelWrapper<de.galvovio.core.network.model.stream.StreamItemModel> {

  /**
   * The wrapped model: either the instance given to the constructor or the one rebuilt by CREATOR.
   */
  private de.galvovio.core.network.model.stream.StreamItemModel streamItemModel;

  public StreamItemModel$$Parcelable(de.galvovio.core.network.model.stream.StreamItemModel streamItemModel) {
    this.streamItemModel = streamItemModel;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // Each top-level write starts a new IdentityCollection, so shared-instance tracking covers
    // only this one parcel operation.
    write(streamItemModel, parcel, flags, new IdentityCollection());
  }

  /**
   * If identityMap already holds this instance, it was written earlier in the same parcel, and
   * only its key is emitted. Otherwise the instance is registered, the new key is written, and
   * then all fields follow in the order that read expects.
   */
  public static void write(de.galvovio.core.network.model.stream.StreamItemModel streamItemModel, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(streamItemModel);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(streamItemModel));
      // The field order from here on is the wire format, and read below mirrors it one for one.
      // Nested payload writers share identityMap, so a payload object referenced twice is written
      // in full only once.
      StreamItemVideoSource$$Parcelable.write(streamItemModel.videoPayload, parcel, flags, identityMap);
      StreamItemLineUpCompleteSource$$Parcelable.write(streamItemModel.lineUpCompletePayload, parcel, flags, identityMap);
      StreamItemAttendanceSource$$Parcelable.write(streamItemModel.attendancePayload, parcel, flags, identityMap);
      StreamItemCornerSource$$Parcelable.write(streamItemModel.cornerPayload, parcel, flags, identityMap);
      // The enum travels as its name(), and null travels as a null string. Read restores it with
      // Enum.valueOf, so renaming a StreamItemType constant breaks any parcel that still holds the
      // old name.
      parcel.writeString(streamItemModel.type == null ? null : streamItemModel.type.name());
      StreamItemCardEventSource$$Parcelable.write(streamItemModel.cardEventPayload, parcel, flags, identityMap);
      StreamItemFacebookSource$$Parcelable.write(streamItemModel.facebookPayload, parcel, flags, identityMap);
      parcel.writeString(streamItemModel.videoUrl);
      parcel.writeString(streamItemModel.imageUrl);
      de.galvovio.core.network.model.polls.PollSource$$Parcelable.write(streamItemModel.pollPayload, parcel, flags, identityMap);
      StreamItemGallerySource$$Parcelable.write(streamItemModel.galleryPayload, parcel, flags, identityMap);
      parcel.writeString(streamItemModel.id);
      parcel.writeString(streamItemModel.profileImageUrl);
      StreamItemTwitterSource$$Parcelable.write(streamItemModel.twitterPayload, parcel, flags, identityMap);
      // A nullable Integer is encoded behind a marker. A marker of -1 means null, and nothing
      // follows it. Otherwise the marker is 1, followed by the value: width 640 writes 1 then 640,
      // while null writes just -1.
      if (streamItemModel.imageWidth == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(streamItemModel.imageWidth);
      }
      parcel.writeString(streamItemModel.externalUrl);
      StreamItemGraphInstagramSource$$Parcelable.write(streamItemModel.graphInstagramPayload, parcel, flags, identityMap);
      StreamItemInjuryTimeEventSource$$Parcelable.write(streamItemModel.injuryTimeEventPayload, parcel, flags, identityMap);
      StreamItemSubstitutionEventSource$$Parcelable.write(streamItemModel.substitutionEventPayload, parcel, flags, identityMap);
      // Joda DateTime is Serializable, so it goes through writeSerializable, and read casts the
      // result of readSerializable back to DateTime.
      parcel.writeSerializable(streamItemModel.publishedAt);
      parcel.writeString(streamItemModel.externalId);
      StreamItemGoalEventSource$$Parcelable.write(streamItemModel.goalEventPayload, parcel, flags, identityMap);
      if (streamItemModel.imageHeight == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(streamItemModel.imageHeight);
      }
      StreamItemStatsSource$$Parcelable.write(streamItemModel.statsPayload, parcel, flags, identityMap);
      NewsItemModel$$Parcelable.write(streamItemModel.newsPayload, parcel, flags, identityMap);
      StreamItemMatchdayImageSource$$Parcelable.write(streamItemModel.imagePayload, parcel, flags, identityMap);
      StreamItemCommentSource$$Parcelable.write(streamItemModel.commentPayload, parcel, flags, identityMap);
      StreamItemTimetableActionEventSource$$Parcelable.write(streamItemModel.timetableActionEventPayload, parcel, flags, identityMap);
      parcel.writeString(streamItemModel.comment);
      StreamItemMarketingSource$$Parcelable.write(streamItemModel.marketingPayload, parcel, flags, identityMap);
      StreamItemModel$SocialMediaAccount$$Parcelable.write(streamItemModel.account, parcel, flags, identityMap);
    }
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no content flags are reported.
    return 0;
  }

  @Override
  public de.galvovio.core.network.model.stream.StreamItemModel getParcel() {
    return streamItemModel;
  }

  /**
   * Android needs this public static CREATOR to unparcel the wrapper. Like writeToParcel, each
   * createFromParcel begins with a fresh IdentityCollection so that both sides count keys from the
   * same start.
   */
  public static final Parcelable.Creator<StreamItemModel$$Parcelable> CREATOR = new Parcelable.Creator<StreamItemModel$$Parcelable>() {
    @Override
    public StreamItemModel$$Parcelable createFromParcel(Parcel parcel) {
      return new StreamItemModel$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public StreamItemModel$$Parcelable[] newArray(int size) {
      return new StreamItemModel$$Parcelable[size];
    }
  };

  /**
   * Reads the identity int first. A known identity returns the instance already built, so shared
   * references stay shared. An identity that is still only reserved means the object is needed
   * before it has finished building; that cannot be resolved, so the method throws.
   */
  public static de.galvovio.core.network.model.stream.StreamItemModel read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (de.galvovio.core.network.model.stream.StreamItemModel) identityMap.get(identity);
    }
    // The empty instance is registered under a reserved key before any field is read. Nested reads
    // that refer back to it then receive this same object instead of recursing.
    int reservation = identityMap.reserve();
    de.galvovio.core.network.model.stream.StreamItemModel streamItemModel = new de.galvovio.core.network.model.stream.StreamItemModel();
    identityMap.put(reservation, streamItemModel);
    streamItemModel.videoPayload = StreamItemVideoSource$$Parcelable.read(parcel, identityMap);
    streamItemModel.lineUpCompletePayload = StreamItemLineUpCompleteSource$$Parcelable.read(parcel, identityMap);
    streamItemModel.attendancePayload = StreamItemAttendanceSource$$Parcelable.read(parcel, identityMap);
    streamItemModel.cornerPayload = StreamItemCornerSource$$Parcelable.read(parcel, identityMap);
    // A null name stays null, while a name that matches no constant makes Enum.valueOf throw
    // IllegalArgumentException.
    String typeName = parcel.readString();
    streamItemModel.type = typeName == null ? null : (de.galvovio.core.network.model.stream.StreamItemModel.StreamItemType) Enum.valueOf(de.galvovio.core.network.model.stream.StreamItemModel.StreamItemType.class, typeName);
    streamItemModel.cardEventPayload = StreamItemCardEventSource$$Parcelable.read(parcel, identityMap);
    streamItemModel.facebookPayload = StreamItemFacebookSource$$Parcelable.read(parcel, identityMap);
    streamItemModel.videoUrl = parcel.readString();
    streamItemModel.imageUrl = parcel.readString();
    streamItemModel.pollPayload = PollSource$$Parcelable.read(parcel, identityMap);
    streamItemModel.galleryPayload = StreamItemGallerySource$$Parcelable.read(parcel, identityMap);
    streamItemModel.id = parcel.readString();
    streamItemModel.profileImageUrl = parcel.readString();
    streamItemModel.twitterPayload = StreamItemTwitterSource$$Parcelable.read(parcel, identityMap);
    // A marker below zero means the writer stored null with no value after it. Reading the int
    // only in the other case keeps every later field aligned.
    int imageWidthMarker = parcel.readInt();
    streamItemModel.imageWidth = imageWidthMarker < 0 ? null : parcel.readInt();
    streamItemModel.externalUrl = parcel.readString();
    streamItemModel.graphInstagramPayload = StreamItemGraphInstagramSource$$Parcelable.read(parcel, identityMap);
    streamItemModel.injuryTimeEventPayload = StreamItemInjuryTimeEventSource$$Parcelable.read(parcel, identityMap);
    streamItemModel.substitutionEventPayload = StreamItemSubstitutionEventSource$$Parcelable.read(parcel, identityMap);
    streamItemModel.publishedAt = (DateTime) parcel.readSerializable();
    streamItemModel.externalId = parcel.readString();
    streamItemModel.goalEventPayload = StreamItemGoalEventSource$$Parcelable.read(parcel, identityMap);
    int imageHeightMarker = parcel.readInt();
    // Same marker rule as imageWidth; -1 alone stands for a missing height.
    streamItemModel.imageHeight = imageHeightMarker < 0 ? null : parcel.readInt();
    streamItemModel.statsPayload = StreamItemStatsSource$$Parcelable.read(parcel, identityMap);
    streamItemModel.newsPayload = NewsItemModel$$Parcelable.read(parcel, identityMap);
    streamItemModel.imagePayload = StreamItemMatchdayImageSource$$Parcelable.read(parcel, identityMap);
    streamItemModel.commentPayload = StreamItemCommentSource$$Parcelable.read(parcel, identityMap);
    streamItemModel.timetableActionEventPayload = StreamItemTimetableActionEventSource$$Parcelable.read(parcel, identityMap);
    streamItemModel.comment = parcel.readString();
    streamItemModel.marketingPayload = StreamItemMarketingSource$$Parcelable.read(parcel, identityMap);
    streamItemModel.account = StreamItemModel$SocialMediaAccount$$Parcelable.read(parcel, identityMap);
    // Records the finished instance under the identity read from the parcel, the key that later
    // back-references in the same parcel carry.
    identityMap.put(identity, streamItemModel);
    return streamItemModel;
  }
}
