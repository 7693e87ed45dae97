/*
 * Encodes NewsItemModel.NewsTeaser into a Parcel as an image array followed by text, original text
 * and title. Images are delegated to NewsComponentImage's wrapper. NewsItemModel's wrapper calls
 * write and read inline with its shared IdentityCollection. The teaser can also travel alone
 * through writeToParcel and CREATOR, each of which starts a fresh collection.
 */
package de.galvovio.core.network.model.news;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class NewsItemModel$NewsTeaser$$Parcelable
    implements Parcelable, ParcelWrapper<NewsItemModel.NewsTeaser> {

  private NewsItemModel.NewsTeaser newsTeaser;

  public NewsItemModel$NewsTeaser$$Parcelable(NewsItemModel.NewsTeaser teaser) {
    newsTeaser = teaser;
  }

  @Override
  public NewsItemModel.NewsTeaser getParcel() {
    return newsTeaser;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(newsTeaser, parcel, flags, new IdentityCollection());
  }

  public static void write(NewsItemModel.NewsTeaser teaser, Parcel parcel, int flags, IdentityCollection identityMap) {
    // -1 means the teaser has not been written yet. Otherwise only its key is emitted, and read
    // returns the instance it already built.
    int identity = identityMap.getKey(teaser);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(teaser));
      // A null array writes -1. Two images write 2 followed by two image records, each of which
      // may itself be only a key if it was seen earlier.
      if (teaser.images == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(teaser.images.length);
        for (NewsComponentImage image : teaser.images) {
          NewsComponentImage$$Parcelable.write(image, parcel, flags, identityMap);
        }
      }
      // read must consume these three strings in this same order: text, original text, then title.
      parcel.writeString(teaser.text);
      parcel.writeString(teaser.textOriginal);
      parcel.writeString(teaser.title);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<NewsItemModel$NewsTeaser$$Parcelable> CREATOR = new Parcelable.Creator<NewsItemModel$NewsTeaser$$Parcelable>() {

    @Override
    public NewsItemModel$NewsTeaser$$Parcelable createFromParcel(Parcel parcel) {
      return new NewsItemModel$NewsTeaser$$Parcelable(NewsItemModel$NewsTeaser$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public NewsItemModel$NewsTeaser$$Parcelable[] newArray(int size) {
      return new NewsItemModel$NewsTeaser$$Parcelable[size];
    }
  };

  /**
   * Mirrors write step by step. A reserved key that comes back before construction has finished
   * signals an instance loop and throws.
   */
  public static NewsItemModel.NewsTeaser read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (NewsItemModel.NewsTeaser) identityMap.get(identity);
    }
    // The new teaser is held under a reserved key while its images are read.
    int reservedIdentity = identityMap.reserve();
    NewsItemModel.NewsTeaser teaser = new NewsItemModel.NewsTeaser();
    identityMap.put(reservedIdentity, teaser);
    int imageCount = parcel.readInt();
    NewsComponentImage[] images;
    if (imageCount < 0) {
      images = null;
    } else {
      // The array is sized exactly by the count, and a negative count gives null.
      images = new NewsComponentImage[imageCount];
      for (int index = 0; index < imageCount; index++) {
        images[index] = NewsComponentImage$$Parcelable.read(parcel, identityMap);
      }
    }
    teaser.images = images;
    teaser.text = parcel.readString();
    teaser.textOriginal = parcel.readString();
    teaser.title = parcel.readString();
    // Registers the teaser under the key from the parcel, so later references to that key reuse
    // it.
    identityMap.put(identity, teaser);
    return teaser;
  }
}
