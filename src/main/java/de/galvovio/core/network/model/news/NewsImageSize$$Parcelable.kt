/*
 * Converts NewsImageSize to and from an Android Parcel. writeToParcel and the CREATOR each start a
 * fresh IdentityCollection and pass it to the companion's write and read. Callers that nest this
 * object in a larger parcel can call write and read directly with a shared collection. Write emits
 * an identity id and then, for an instance not yet seen, its three size strings; read expects
 * exactly that layout.
 */
package de.galvovio.core.network.model.news

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.InjectionUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `NewsImageSize$$Parcelable`(private val newsImageSize: NewsImageSize?) : Parcelable, ParcelWrapper<NewsImageSize> {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A new collection per call means repeated references collapse to a bare id only within
        // this one write.
        Companion.write(newsImageSize, dest, flags, IdentityCollection())
    }

    override fun describeContents(): Int {

        return 0
    }

    override fun getParcel(): NewsImageSize? {
        return newsImageSize
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<`NewsImageSize$$Parcelable`> = object : Parcelable.Creator<`NewsImageSize$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `NewsImageSize$$Parcelable` {

                return `NewsImageSize$$Parcelable`(Companion.read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`NewsImageSize$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, identityCollection: IdentityCollection): NewsImageSize? {
            // The leading int is the identity id from write; an id already in the collection marks
            // an instance read earlier in this parcel, and no field data follows it.
            val id = parcel.readInt()
            if (identityCollection.containsKey(id)) {
                // A reserved id belongs to an instance whose fields are still being filled, so a
                // reference back to it cannot be resolved.
                if (identityCollection.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return identityCollection.get(id) as NewsImageSize?
            } else {
                // register the new instance before its fields are filled in
                val reservedId = identityCollection.reserve()
                val newsImageSize = NewsImageSize()
                identityCollection.put(reservedId, newsImageSize)
                // Strings are read as medium, small, large, matching write but not the constructor
                // order; changing one side alone puts each value into the wrong field.
                InjectionUtil.setField(NewsImageSize::class.java, newsImageSize, "mediumSize", parcel.readString())
                InjectionUtil.setField(NewsImageSize::class.java, newsImageSize, "smallSize", parcel.readString())
                InjectionUtil.setField(NewsImageSize::class.java, newsImageSize, "largeSize", parcel.readString())
                identityCollection.put(id, newsImageSize)
                return newsImageSize
            }
        }

        @JvmStatic
        fun write(newsImageSize: NewsImageSize?, parcel: Parcel, flags: Int, identityCollection: IdentityCollection) {
            val id = identityCollection.getKey(newsImageSize)
            // Example: writing one instance twice with a shared collection emits id, medium,
            // small, large the first time and only the id the second time.
            if (id != -1) {
                parcel.writeInt(id)
            } else {
                parcel.writeInt(identityCollection.put(newsImageSize))
                parcel.writeString(InjectionUtil.getField(String::class.java, NewsImageSize::class.java, newsImageSize, "mediumSize") as String?)
                parcel.writeString(InjectionUtil.getField(String::class.java, NewsImageSize::class.java, newsImageSize, "smallSize") as String?)
                parcel.writeString(InjectionUtil.getField(String::class.java, NewsImageSize::class.java, newsImageSize, "largeSize") as String?)
            }
        }
    }
}
