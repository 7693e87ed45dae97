/*
 * Copies a Round into and out of an Android Parcel one field at a time, so it can go wherever a
 * Parcelable is accepted. The wrapper gives its Round to write, and CREATOR rebuilds one through
 * read. Each top-level transfer starts a fresh IdentityCollection. write and read must handle
 * values in the same order: the identity key, name, the id flag and value, then the match count
 * and each match. The matches go through Match$$Parcelable with the same collection, so identities
 * are tracked across the whole object tree.
 */
package de.galvovio.core.network.model

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.InjectionUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

/**
 * Wraps one Round for Parcel transfer. getParcel returns the stored instance itself, not a copy.
 */
class `Round$$Parcelable`(private val round: Round) : Parcelable, ParcelWrapper<Round> {

    override fun writeToParcel(out: Parcel, flags: Int) {
        `Round$$Parcelable`.write(round, out, flags, IdentityCollection())
    }

    override fun getParcel(): Round {
        return round
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<`Round$$Parcelable`> = object : Parcelable.Creator<`Round$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `Round$$Parcelable` {
                return `Round$$Parcelable`(`Round$$Parcelable`.read(parcel, IdentityCollection())!!)
            }

            override fun newArray(size: Int): Array<`Round$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, identityCollection: IdentityCollection): Round? {
            // The first int is the identity key that write assigned to this object.
            val parcelHasId = parcel.readInt()

            // A key that is already known means this Round was read earlier from the same Parcel.
            // The existing instance is returned and no fields are read again. A key that is still
            // only reserved makes the code throw instead.
            if (identityCollection.containsKey(parcelHasId)) {
                if (identityCollection.isReserved(parcelHasId)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                } else {
                    return identityCollection.get(parcelHasId) as Round?
                }
            } else {
                // Reserves a slot and stores the empty Round under it before any field is read, so
                // nested reads that point back to this Round can find it.
                val realId = identityCollection.reserve()
                val round = Round()
                identityCollection.put(realId, round)
                InjectionUtil.setField(Round::class.java, round, "name", parcel.readString())
                // A nullable int is a flag followed by a value. write stores -1 for null, or 1 and
                // then the number. For example, id 7 arrives as 1, 7, while null is a single -1
                // with no second int.
                InjectionUtil.setField(Round::class.java, round, "id", if (parcel.readInt() < 0) null else parcel.readInt())
                val matchesSize = parcel.readInt()
                // A size of -1 means the list was null, and 0 gives an empty list, so null and
                // empty come back as different values.
                val matchesTemp: ArrayList<Match>? = if (matchesSize < 0) null else ArrayList(
                    matchesSize
                )
                if (matchesTemp != null) {
                    for (matchesIndex in 0 until matchesSize) {
                        matchesTemp.add(`Match$$Parcelable`.read(parcel, identityCollection))
                    }
                }
                InjectionUtil.setField(Round::class.java, round, "matches", matchesTemp)
                // Maps the key from the Parcel to the finished Round, so later references to that
                // key resolve to this object.
                identityCollection.put(parcelHasId, round)
                return round
            }
        }

        @JvmStatic
        fun write(round: Round?, parcel: Parcel, flags: Int, identityCollection: IdentityCollection) {
            // getKey returns -1 for an object not yet written. Otherwise only its existing key is
            // written, and read returns the earlier instance.
            val identityId = identityCollection.getKey(round)
            if (identityId != -1) {
                parcel.writeInt(identityId)
            } else {
                // put registers the Round and returns its new key. The key is written first so
                // read sees it before any field.
                parcel.writeInt(identityCollection.put(round))
                // The field order must match read exactly: name, id, matches. Reordering either
                // side shifts every later value.
                parcel.writeString(InjectionUtil.getField(String::class.java, Round::class.java, round, "name") as String?)
                if (InjectionUtil.getField(Int::class.javaObjectType, Round::class.java, round, "id") == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(InjectionUtil.getField(Int::class.javaObjectType, Round::class.java, round, "id") as Int)
                }
                if (InjectionUtil.getField(InjectionUtil.GenericType<ArrayList<Match>>(), Round::class.java, round, "matches") == null) {
                    parcel.writeInt(-1)
                } else {
                    // The count comes before the elements so read knows how many Match entries to
                    // consume.
                    parcel.writeInt((InjectionUtil.getField(InjectionUtil.GenericType<ArrayList<Match>>(), Round::class.java, round, "matches") as ArrayList<Any>).size)
                    for (match: Match in (InjectionUtil.getField(InjectionUtil.GenericType<ArrayList<Match>>(), Round::class.java, round, "matches") as ArrayList<Match>)) {
                        `Match$$Parcelable`.write(match, parcel, flags, identityCollection)
                    }
                }
            }
        }
    }
}
