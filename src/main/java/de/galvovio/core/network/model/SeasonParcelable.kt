/*
 * Moves a Season through an Android Parcel the same way the Round wrapper does. writeToParcel and
 * CREATOR each start a fresh IdentityCollection and call the static write or read. The values
 * follow a fixed order that both sides must share: identity key, tournamentName, seasonId,
 * seasonName, tournamentId, id, divisions, numberOfRounds. Divisions are handled by
 * Division$$Parcelable with the same collection, so a Season that is met again inside the tree is
 * written only as its key.
 */
package de.galvovio.core.network.model

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.InjectionUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

/**
 * Wraps one Season for Parcel transfer. getParcel returns the stored instance unchanged.
 */
class `Season$$Parcelable`(private val season: Season) : Parcelable, ParcelWrapper<Season> {

    override fun writeToParcel(out: Parcel, flags: Int) {
        `Season$$Parcelable`.write(season, out, flags, IdentityCollection())
    }

    override fun getParcel(): Season {
        return season
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<`Season$$Parcelable`> = object : Parcelable.Creator<`Season$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `Season$$Parcelable` {
                return `Season$$Parcelable`(
                    `Season$$Parcelable`.read(
                        parcel,
                        IdentityCollection()
                    )!!
                )
            }

            override fun newArray(size: Int): Array<`Season$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, identityCollection: IdentityCollection): Season? {
            // Reads the identity key that write placed before this Season's fields.
            val parcelHasId = parcel.readInt()

            // A key that is already filled returns the earlier Season without reading any fields.
            // A key that is only reserved throws, because the object is still being built.
            if (identityCollection.containsKey(parcelHasId)) {
                if (identityCollection.isReserved(parcelHasId)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                } else {
                    return identityCollection.get(parcelHasId) as Season?
                }
            } else {
                // Registers the empty Season under a reserved id before reading its fields, so
                // nested division reads can refer back to it.
                val realId = identityCollection.reserve()
                val season = Season()
                identityCollection.put(realId, season)
                // Reads fields in write's exact order. A mismatch here would misread every value
                // that follows.
                InjectionUtil.setField(Season::class.java, season, "tournamentName", parcel.readString())
                // The flag comes before the value. For example, seasonId 12 is read as 1 then 12,
                // and -1 alone gives null.
                InjectionUtil.setField(Season::class.java, season, "seasonId", if (parcel.readInt() < 0) null else parcel.readInt())
                InjectionUtil.setField(Season::class.java, season, "seasonName", parcel.readString())
                InjectionUtil.setField(Season::class.java, season, "tournamentId", if (parcel.readInt() < 0) null else parcel.readInt())
                InjectionUtil.setField(Season::class.java, season, "id", if (parcel.readInt() < 0) null else parcel.readInt())
                // A count of -1 restores a null list. A count of 0 restores an empty one.
                var divisionsSize = parcel.readInt()
                var divisionsTemp: ArrayList<Division>? = null
                if (divisionsSize >= 0)
                    divisionsTemp = ArrayList(divisionsSize)
                if (divisionsTemp != null) {
                    for (divisionsIndex in 0 until divisionsSize) {
                        // The non-null assertion throws a NullPointerException if the division
                        // reader returns null for an element.
                        divisionsTemp.add(`Division$$Parcelable`.read(parcel, identityCollection)!!)
                    }
                }
                InjectionUtil.setField(Season::class.java, season, "divisions", divisionsTemp)
                // numberOfRounds is written last, after the division elements, so it must be read
                // after the loop.
                InjectionUtil.setField(Season::class.java, season, "numberOfRounds", if (parcel.readInt() < 0) null else parcel.readInt())
                // Maps the Parcel's key to this Season for any later back-reference.
                identityCollection.put(parcelHasId, season)
                return season
            }
        }

        @JvmStatic
        fun write(season: Season?, parcel: Parcel, i: Int, identityCollection: IdentityCollection) {
            // -1 means this Season has not been written yet. Otherwise only its key goes out.
            val identityId = identityCollection.getKey(season)
            if (identityId != -1) {
                parcel.writeInt(identityId)
            } else {
                // put returns the new key, which must come before the fields.
                parcel.writeInt(identityCollection.put(season))
                parcel.writeString(InjectionUtil.getField(String::class.java, Season::class.java, season, "tournamentName") as String?)
                // Nullable ints use -1 for null, or 1 followed by the value.
                if (InjectionUtil.getField(Int::class.javaObjectType, Season::class.java, season, "seasonId") == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(InjectionUtil.getField(Int::class.javaObjectType, Season::class.java, season, "seasonId") as Int)
                }
                parcel.writeString(InjectionUtil.getField(String::class.java, Season::class.java, season, "seasonName") as String?)
                if (InjectionUtil.getField(Int::class.javaObjectType, Season::class.java, season, "tournamentId") == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(InjectionUtil.getField(Int::class.javaObjectType, Season::class.java, season, "tournamentId") as Int)
                }
                if (InjectionUtil.getField(Int::class.javaObjectType, Season::class.java, season, "id") == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(InjectionUtil.getField(Int::class.javaObjectType, Season::class.java, season, "id") as Int)
                }
                // -1 marks a null list. Otherwise the size is written, then each element.
                if (InjectionUtil.getField(InjectionUtil.GenericType<ArrayList<Division>>(), Season::class.java, season, "divisions") == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt((InjectionUtil.getField(InjectionUtil.GenericType<ArrayList<Division>>(), Season::class.java, season, "divisions") as ArrayList<Any>).size)
                    for (division: Division in (InjectionUtil.getField(InjectionUtil.GenericType<ArrayList<Division>>(), Season::class.java, season, "divisions") as ArrayList<Division>)) {
                        // Passes the shared collection on so that identities are tracked across
                        // nested objects.
                        `Division$$Parcelable`.write(division, parcel, i, identityCollection)
                    }
                }
                if (InjectionUtil.getField(Int::class.javaObjectType, Season::class.java, season, "numberOfRounds") == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(InjectionUtil.getField(Int::class.javaObjectType, Season::class.java, season, "numberOfRounds") as Int)
                }
            }
        }
    }
}
