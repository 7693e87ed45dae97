/*
 * Carries a NewsComponent with its image list through an Android Parcel for Parceler. write emits
 * a key, then the images, then the scalar fields; read consumes them in the same order, so a new
 * field must go into both at the same position. Images are delegated to the image wrapper's read
 * and write with the same IdentityCollection, so an image shared between positions comes back as
 * one instance.
 */
package de.galvovio.core.network.model.news

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

@Suppress("UNCHECKED_CAST")
class `NewsComponent$$Parcelable`(private val newsComponent: NewsComponent?): Parcelable,
    ParcelWrapper<NewsComponent> {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // The wrapped component must be non-null, and one fresh IdentityCollection spans the whole
    // component together with its images.
    `NewsComponent$$Parcelable`.write(newsComponent!!, parcel, flags, IdentityCollection())
  }

  override fun getParcel(): NewsComponent? {
    return newsComponent
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {

    @JvmField val CREATOR: Parcelable.Creator<`NewsComponent$$Parcelable`> = object: Parcelable.Creator<`NewsComponent$$Parcelable`> {
      override fun createFromParcel(parcel: Parcel): `NewsComponent$$Parcelable` {
        return `NewsComponent$$Parcelable`(`NewsComponent$$Parcelable`.read(parcel, IdentityCollection()))
      }

      override fun newArray(size: Int): Array<`NewsComponent$$Parcelable`?> {
        return arrayOfNulls(size)
      }
    }

    @JvmStatic
    fun read(parcel: Parcel, collection: IdentityCollection): NewsComponent? {

      val identity: Int = parcel.readInt()
      // An instance already read under this identity is reused, so shared references survive.
      if(collection.containsKey(identity)){
        // A reserved identity means this component is still being read further up the call chain,
        // which this reader reports as an instance loop.
        if(collection.isReserved(identity)) {
          throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
        }
        else {
          return collection.get(identity) as NewsComponent?
        }
      }
      else {
        var result = collection.reserve()
        val newsComponent = NewsComponent()
        collection.put(result, newsComponent)

        // The list length reuses result; a negative count stands for a null list, so 3 reads three
        // images, 0 gives an empty list and -1 gives null.
        result = parcel.readInt()
        if(result >= 0) {
          val imagesList = ArrayList<NewsComponentImage>(result)

          for(i in 0 until result) {
            imagesList.add((`NewsComponentImage$$Parcelable`.read(parcel, collection)) as NewsComponentImage)
          }

          newsComponent.images = (imagesList as MutableList<NewsComponentImage>)
        }
        else {
          newsComponent.images = null
        }
        // Booleans are stored as ints, and any value other than 1 reads back as false.
        newsComponent.isShowTopAdLayout = (parcel.readInt() == 1)
        newsComponent.subhead = parcel.readString()
        newsComponent.isShowBottomAdLayout = (parcel.readInt() == 1)
        newsComponent.textOriginal = parcel.readString()
        newsComponent.text = parcel.readString()
        newsComponent.title = parcel.readString()
        collection.put(identity, newsComponent)
        return newsComponent
      }
    }

    @JvmStatic
    fun write(component: NewsComponent, parcel: Parcel, flags: Int, collection: IdentityCollection) {

      val identity: Int = collection.getKey(component)
      if(identity != -1) {
        parcel.writeInt(identity)
      }
      else {
        // put assigns a new key to a component not yet written, and that key goes out before any
        // field.
        parcel.writeInt(collection.put(component))
        val images = component.images
        if(images != null) {
          // Writing the size first lets read preallocate and loop exactly that many images; a null
          // list is written as -1 instead.
          parcel.writeInt(images.size)

          for(i in images) {
            `NewsComponentImage$$Parcelable`.write(i, parcel, flags, collection)
          }
        }
        else {
          parcel.writeInt(-1)
        }

        parcel.writeInt(if(component.isShowTopAdLayout) 1 else 0)
        parcel.writeString(component.subhead)
        parcel.writeInt(if(component.isShowBottomAdLayout) 1 else 0)
        parcel.writeString(component.textOriginal)
        parcel.writeString(component.text)
        parcel.writeString(component.title)
      }
    }
  }
}
