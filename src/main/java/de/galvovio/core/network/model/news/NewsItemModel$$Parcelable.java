/*
 * Writes a NewsItemModel to an Android Parcel and reads it back, following the Parceler wrapper
 * contract. write and read must visit the fields in exactly the same order, or every later value
 * is misread. Components and the teaser are passed to their own wrappers together with one shared
 * IdentityCollection. An object met a second time is therefore written only as its key and read
 * back as the same instance. The comment and id fields inherited from AStreamItemSource are
 * reached through its package helper.
 */
package de.galvovio.core.network.model.news;

import android.os.Parcel;
import android.os.Parcelable;

import de.galvovio.core.network.model.stream.AStreamItemSource$$PackageHelper;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class NewsItemModel$$Parcelable
    implements Parcelable, ParcelWrapper<NewsItemModel> {

  /**
   * The wrapped model that getParcel returns and writeToParcel serializes.
   */
  private NewsItemModel newsItemModel;

  public NewsItemModel$$Parcelable(NewsItemModel model) {
    newsItemModel = model;
  }

  @Override
  public NewsItemModel getParcel() {
    return newsItemModel;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // A fresh IdentityCollection is used for each top-level write, so keys only have meaning
    // inside one parcel.
    write(newsItemModel, parcel, flags, new IdentityCollection());
  }

  public static void write(NewsItemModel model, Parcel parcel, int flags, IdentityCollection identityMap) {
    // getKey gives -1 for an object that has not been written yet; an object already written gets
    // only its existing key, and read resolves that key back to the shared instance.
    int identity = identityMap.getKey(model);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(model));
      // A null list is encoded as count -1, which keeps it apart from an empty list written as 0;
      // read restores null for any negative count.
      if (model.components == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(model.components.size());
        for (NewsComponent component : model.components) {
          NewsComponent$$Parcelable.write(component, parcel, flags, identityMap);
        }
      }
      if (model.keywords == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(model.keywords.length);
        for (String keyword : model.keywords) {
          parcel.writeString(keyword);
        }
      }
      parcel.writeString(model.publishedAt);
      parcel.writeString(model.author);
      // Booleans travel as ints 1 and 0, and read treats only 1 as true.
      parcel.writeInt(model.showBottomAdLayout ? 1 : 0);
      parcel.writeString(model.locale);
      parcel.writeString(model.url);
      parcel.writeString(model.createdAt);
      parcel.writeInt(model.showTopAdLayout ? 1 : 0);
      parcel.writeString(model.state);
      parcel.writeString(model.category);
      // The nullable Integer is written as a flag followed by the value: null writes only -1,
      // while 5 writes 1 and then 5, so read takes the second int only after a non-negative flag.
      if (model.categoryId == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(model.categoryId.intValue());
      }
      // The teaser is written inline at this position with the same identity map, and read must
      // call its wrapper at the same point.
      NewsItemModel$NewsTeaser$$Parcelable.write(model.teaser, parcel, flags, identityMap);
      parcel.writeString(AStreamItemSource$$PackageHelper.accessAStreamItemSource$FG$comment(model));
      parcel.writeString(AStreamItemSource$$PackageHelper.accessAStreamItemSource$FG$id(model));
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<NewsItemModel$$Parcelable> CREATOR = new Parcelable.Creator<NewsItemModel$$Parcelable>() {

    @Override
    public NewsItemModel$$Parcelable createFromParcel(Parcel parcel) {
      return new NewsItemModel$$Parcelable(NewsItemModel$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public NewsItemModel$$Parcelable[] newArray(int size) {
      return new NewsItemModel$$Parcelable[size];
    }
  };

  /**
   * Reads fields in the same order write used. A key that is already known returns the shared
   * instance. A key that is still only reserved means that object is still being built, and that
   * is rejected as an instance loop.
   */
  public static NewsItemModel read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (NewsItemModel) identityMap.get(identity);
    }
    // The empty model is registered under a reserved key before any field is read; it is
    // registered under the key read from the parcel only at the end.
    int reservedIdentity = identityMap.reserve();
    NewsItemModel model = new NewsItemModel();
    identityMap.put(reservedIdentity, model);
    int componentCount = parcel.readInt();
    ArrayList<NewsComponent> components;
    // A negative count restores null, and 0 gives an empty list.
    if (componentCount < 0) {
      components = null;
    } else {
      components = new ArrayList<NewsComponent>(componentCount);
      for (int index = 0; index < componentCount; index++) {
        components.add(NewsComponent$$Parcelable.read(parcel, identityMap));
      }
    }
    model.components = components;
    int keywordCount = parcel.readInt();
    String[] keywords;
    if (keywordCount < 0) {
      keywords = null;
    } else {
      keywords = new String[keywordCount];
      for (int index = 0; index < keywordCount; index++) {
        keywords[index] = parcel.readString();
      }
    }
    model.keywords = keywords;
    model.publishedAt = parcel.readString();
    model.author = parcel.readString();
    model.showBottomAdLayout = parcel.readInt() == 1;
    model.locale = parcel.readString();
    model.url = parcel.readString();
    model.createdAt = parcel.readString();
    model.showTopAdLayout = parcel.readInt() == 1;
    model.state = parcel.readString();
    model.category = parcel.readString();
    // Mirrors the flag-then-value layout: a negative flag means null, and no value int follows it.
    int categoryIdFlag = parcel.readInt();
    Integer categoryId;
    if (categoryIdFlag < 0) {
      categoryId = null;
    } else {
      categoryId = parcel.readInt();
    }
    model.categoryId = categoryId;
    model.teaser = NewsItemModel$NewsTeaser$$Parcelable.read(parcel, identityMap);
    AStreamItemSource$$PackageHelper.accessAStreamItemSource$FS$comment(model, parcel.readString());
    AStreamItemSource$$PackageHelper.accessAStreamItemSource$FS$id(model, parcel.readString());
    // From here on, later occurrences of this key in the same parcel resolve to this instance.
    identityMap.put(identity, model);
    return model;
  }
}
