/*
 * Encodes a NewsResponse into a Parcel. Its written content is the data array of news items,
 * stored as a count followed by one record per item. Each item goes through NewsItemModel's
 * wrapper with the same IdentityCollection. An item that appears twice is therefore written once
 * and read back as one shared instance.
 */
package de.galvovio.core.network.model.news;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class NewsResponse$$Parcelable
    implements Parcelable, ParcelWrapper<NewsResponse> {

  private NewsResponse newsResponse;

  public NewsResponse$$Parcelable(NewsResponse response) {
    newsResponse = response;
  }

  @Override
  public NewsResponse getParcel() {
    return newsResponse;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(newsResponse, parcel, flags, new IdentityCollection());
  }

  public static void write(NewsResponse response, Parcel parcel, int flags, IdentityCollection identityMap) {
    // A response already in the map is written only as its key, which read maps back to the
    // earlier instance.
    int identity = identityMap.getKey(response);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(response));
      // Null data writes -1 and an empty array writes 0. Three items write 3 followed by three
      // item records.
      if (response.data == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(response.data.length);
        for (NewsItemModel model : response.data) {
          NewsItemModel$$Parcelable.write(model, parcel, flags, identityMap);
        }
      }
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<NewsResponse$$Parcelable> CREATOR = new Parcelable.Creator<NewsResponse$$Parcelable>() {

    @Override
    public NewsResponse$$Parcelable createFromParcel(Parcel parcel) {
      return new NewsResponse$$Parcelable(NewsResponse$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public NewsResponse$$Parcelable[] newArray(int size) {
      return new NewsResponse$$Parcelable[size];
    }
  };

  /**
   * Mirrors write. Known keys return the existing response, and a key that is still reserved means
   * it is still being built, which is rejected as a loop.
   */
  public static NewsResponse read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (NewsResponse) identityMap.get(identity);
    }
    // The empty response is registered under a reserved key before its items are read.
    int reservedIdentity = identityMap.reserve();
    NewsResponse response = new NewsResponse();
    identityMap.put(reservedIdentity, response);
    int modelCount = parcel.readInt();
    NewsItemModel[] models;
    // A negative count restores null data, while 0 gives an empty array.
    if (modelCount < 0) {
      models = null;
    } else {
      models = new NewsItemModel[modelCount];
      for (int index = 0; index < modelCount; index++) {
        models[index] = NewsItemModel$$Parcelable.read(parcel, identityMap);
      }
    }
    response.data = models;
    // Registers the finished response under the key from the parcel for any later reference in the
    // same parcel.
    identityMap.put(identity, response);
    return response;
  }
}
