/*
 * Moves a NewsComponentImage through an Android Parcel as a Parceler wrapper. Writing starts in
 * writeToParcel or a parent writer, reading in CREATOR or a parent reader, each passing an
 * IdentityCollection down. Every image is written once under a new integer key and later
 * referenced by that key alone, so read must consume fields in exactly the order write emits them.
 */
package de.galvovio.core.network.model.news

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

@Suppress("UNCHECKED_CAST")
class `NewsComponentImage$$Parcelable`(private val newsComponentImage: NewsComponentImage?): Parcelable,
    ParcelWrapper<NewsComponentImage> {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // A fresh IdentityCollection per top-level write tracks shared references only within this
    // parcel; a wrapper holding null fails here with NullPointerException.
    `NewsComponentImage$$Parcelable`.write(newsComponentImage!!, parcel, flags, IdentityCollection())
  }

  override fun getParcel(): NewsComponentImage? {
    return newsComponentImage
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {

    @JvmField val CREATOR: Parcelable.Creator<`NewsComponentImage$$Parcelable`> = object : Parcelable.Creator<`NewsComponentImage$$Parcelable`> {
      override fun createFromParcel(parcel: Parcel): `NewsComponentImage$$Parcelable` {
        return `NewsComponentImage$$Parcelable`(`NewsComponentImage$$Parcelable`.read(parcel, IdentityCollection()))
      }

      override fun newArray(size: Int): Array<`NewsComponentImage$$Parcelable`?> {
        return arrayOfNulls(size)
      }
    }

    @JvmStatic
    fun read(parcel: Parcel, collection: IdentityCollection): NewsComponentImage? {

      val identity: Int = parcel.readInt()
      // An instance already read under this identity is reused, so shared references survive.
      if (collection.containsKey(identity)) {
        // A reserved identity marks an object whose fields are still being read, so meeting it
        // again means a reference cycle that this reader cannot resolve.
        if (collection.isReserved(identity)) {
          throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
        } else {
          return collection.get(identity) as NewsComponentImage?
        }
      } else {
        // The new instance is registered under a reserved key before its fields are read, and
        // under the parcel's identity only once all fields are set.
        val result = collection.reserve()
        val newsComponentImage = NewsComponentImage()
        collection.put(result, newsComponentImage)
        newsComponentImage.copyright = parcel.readString()
        // Orientation travels as its enum name; null stays null, and a name Orientation does not
        // know makes valueOf throw IllegalArgumentException.
        newsComponentImage.orientation = (parcel.readString()?.let { Orientation.valueOf(it) })
        newsComponentImage.size = `NewsImageSize$$Parcelable`.read(parcel, collection)
        newsComponentImage.imageUrl = parcel.readString()
        newsComponentImage.width = parcel.readString()
        newsComponentImage.description = parcel.readString()
        newsComponentImage.height = parcel.readString()
        collection.put(identity, newsComponentImage)
        return newsComponentImage
      }
    }

    @JvmStatic
    fun write(image: NewsComponentImage, parcel: Parcel, flags: Int, collection: IdentityCollection) {

      // getKey returns -1 for an image not yet written with this collection; otherwise just its
      // key goes out, so the same image listed twice writes its fields once and a bare key the
      // second time.
      val identity: Int = collection.getKey(image)
      if (identity != -1) {
        parcel.writeInt(identity)
      } else {
        parcel.writeInt(collection.put(image))
        parcel.writeString(image.copyright)
        parcel.writeString(image.orientation?.name)
        `NewsImageSize$$Parcelable`.write(image.size, parcel, flags, collection)
        parcel.writeString(image.imageUrl)
        parcel.writeString(image.width)
        parcel.writeString(image.description)
        parcel.writeString(image.height)
      }
    }
  }
}
