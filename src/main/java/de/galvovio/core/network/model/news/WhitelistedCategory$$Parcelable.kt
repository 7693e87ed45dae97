/*
 * Converts WhitelistedCategory to and from an Android Parcel. The wrapper's writeToParcel and
 * CREATOR each open a new IdentityCollection and delegate to the companion's write and read. Write
 * puts an identity id first; only for an instance not yet in the collection does it then emit
 * name, category id and type. Read consumes that same sequence, so both sides must keep the field
 * order in step.
 */
package de.galvovio.core.network.model.news

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.InjectionUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `WhitelistedCategory$$Parcelable`(private val whitelistedCategory: WhitelistedCategory?) : Parcelable, ParcelWrapper<WhitelistedCategory> {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        Companion.write(whitelistedCategory, dest, flags, IdentityCollection())
    }

    override fun describeContents(): Int {

        return 0
    }

    override fun getParcel(): WhitelistedCategory? {
        return whitelistedCategory
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<`WhitelistedCategory$$Parcelable`> = object : Parcelable.Creator<`WhitelistedCategory$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `WhitelistedCategory$$Parcelable` {

                // Each unparcel starts with an empty collection, so only ids written within the
                // same parcel can be matched.
                return `WhitelistedCategory$$Parcelable`(Companion.read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`WhitelistedCategory$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, identityCollection: IdentityCollection): WhitelistedCategory? {
            // This int is the identity id, not the category's own id field, which comes later in
            // the stream.
            val id = parcel.readInt()
            if (identityCollection.containsKey(id)) {
                // A reserved entry is an instance still under construction; a second reference to
                // it would hand back a half-filled object, so reading stops.
                if (identityCollection.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return identityCollection.get(id) as WhitelistedCategory?
            } else {
                // register the new instance before its fields are filled in
                val reservedId = identityCollection.reserve()
                val whitelistedCategory = WhitelistedCategory()
                identityCollection.put(reservedId, whitelistedCategory)
                // Order is name, category id, type, exactly as write emits them; the int between
                // the two strings must stay in that position.
                InjectionUtil.setField(WhitelistedCategory::class.java, whitelistedCategory, "name", parcel.readString())
                InjectionUtil.setField(WhitelistedCategory::class.java, whitelistedCategory, "id", parcel.readInt())
                InjectionUtil.setField(WhitelistedCategory::class.java, whitelistedCategory, "type", parcel.readString())
                // Storing under the parcel's id makes later occurrences of that id return this
                // same instance.
                identityCollection.put(id, whitelistedCategory)
                return whitelistedCategory
            }
        }

        @JvmStatic
        fun write(whitelistedCategory: WhitelistedCategory?, parcel: Parcel, flags: Int, identityCollection: IdentityCollection) {
            val id = identityCollection.getKey(whitelistedCategory)
            if (id != -1) {
                parcel.writeInt(id)
            } else {
                parcel.writeInt(identityCollection.put(whitelistedCategory))
                parcel.writeString(InjectionUtil.getField(String::class.java, WhitelistedCategory::class.java, whitelistedCategory, "name") as String?)
                // The boxed field value is unboxed with !! before writeInt; a category created
                // without an explicit id carries the model default of -1.
                parcel.writeInt((InjectionUtil.getField(Integer.TYPE, WhitelistedCategory::class.java, whitelistedCategory, "id") as Int?)!!)
                parcel.writeString(InjectionUtil.getField(String::class.java, WhitelistedCategory::class.java, whitelistedCategory, "type") as String?)
            }
        }
    }
}
