/*
 * Writes a Division into an Android Parcel and rebuilds it, reaching fields through Parceler's
 * InjectionUtil and handing each round to Round$$Parcelable. write and read share an identity
 * scheme: each instance is tagged with an int key, and an instance seen again is written as that
 * key alone, so the reader can return the same object. Both methods must keep the field order
 * name, id, rounds. CREATOR and writeToParcel each start a fresh IdentityCollection, so instances
 * are shared only within one parcel.
 */
package de.galvovio.core.network.model

class `Division$$Parcelable`(private val division: Division) : android.os.Parcelable, org.parceler.ParcelWrapper<Division> {

    override fun getParcel(): Division? {
        return division;
    }

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        write(division, dest, flags, org.parceler.IdentityCollection());
    }

    override fun describeContents(): Int {
        return 0;
    }

    companion object {

        @JvmStatic
        fun read(parcel: android.os.Parcel, identityCollection: org.parceler.IdentityCollection): Division? {
            // The first int is the identity key; a key already in the collection is a
            // back-reference, not a new record.
            val reservation: Int = parcel.readInt();
            if (identityCollection.containsKey(reservation)) {
                // A key that is reserved but not yet filled belongs to an instance still being
                // built further up the call stack, so it cannot be returned.
                if (identityCollection.isReserved(reservation)) {
                    throw org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
                }
                return identityCollection.get(reservation) as Division?;
            }
            // Register the instance under a fresh identity before reading its fields
            val identity: Int = identityCollection.reserve();
            val realDivision: Division = Division();
            identityCollection.put(identity, realDivision);
            // Reads follow the exact order write uses (name, then id, then rounds), which differs
            // from the constructor order of Division.
            org.parceler.InjectionUtil.setField(Division::class.java, realDivision, "name", parcel.readString());
            // Reads a presence flag first: a negative flag means null, otherwise the next int is
            // the id, mirroring write's -1 or 1 marker.
            org.parceler.InjectionUtil.setField(Division::class.java, realDivision, "id", if ((parcel.readInt() < 0)) null else parcel.readInt());
            val size01: Int = parcel.readInt();
            // A negative size stands for a null list; a size of 0 yields an empty list.
            org.parceler.InjectionUtil.setField(Division::class.java, realDivision, "rounds", if (size01 < 0) null else java.util.ArrayList<Round>(size01).also {
                for (i in 0 until size01) {
                    it.add(de.galvovio.core.network.model.`Round$$Parcelable`.read(parcel, identityCollection)!!);
                }
            });
            // Maps the key read from the parcel to the built instance, so later back-references
            // carrying that key resolve to it.
            identityCollection.put(reservation, realDivision);
            return realDivision;
        }

        @JvmStatic
        fun write(division: Division?, parcel: android.os.Parcel, flags: Int, identityCollection: org.parceler.IdentityCollection) {
            // getKey gives -1 for an instance not yet written through this collection.
            val id: Int = identityCollection.getKey(division);
            if (id != -1) {
                // A repeat instance is written as its key only, with no fields after it.
                parcel.writeInt(id);
            } else {
                // Example: Division(id = 7, name = "A", rounds = null), written first, produces
                // its new key, then "A", 1, 7, -1.
                parcel.writeInt(identityCollection.put(division));
                parcel.writeString(org.parceler.InjectionUtil.getField(String::class.java, Division::class.java, division, "name") as String?);
                if (org.parceler.InjectionUtil.getField(Integer::class.java, Division::class.java, division, "id") == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    parcel.writeInt(org.parceler.InjectionUtil.getField(Integer::class.java, Division::class.java, division, "id") as Int);
                }
                // The rounds list is written as -1 when null, otherwise as its size followed by
                // each round in list order.
                if (org.parceler.InjectionUtil.getField(org.parceler.InjectionUtil.GenericType<ArrayList<de.galvovio.core.network.model.Round>>(), Division::class.java, division, "rounds") == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt((org.parceler.InjectionUtil.getField(org.parceler.InjectionUtil.GenericType<ArrayList<de.galvovio.core.network.model.Round>>(), Division::class.java, division, "rounds") as java.util.ArrayList<de.galvovio.core.network.model.Round>).size);
                    for (round: Round in org.parceler.InjectionUtil.getField(org.parceler.InjectionUtil.GenericType<ArrayList<de.galvovio.core.network.model.Round>>(), Division::class.java, division, "rounds") as java.util.ArrayList<de.galvovio.core.network.model.Round>) {
                        de.galvovio.core.network.model.`Round$$Parcelable`.write(round, parcel, flags, identityCollection);
                    }
                }
            }
        }

        @JvmField
        val CREATOR: android.os.Parcelable.Creator<`Division$$Parcelable`?> = object : android.os.Parcelable.Creator<`Division$$Parcelable`?> {
            override fun createFromParcel(parcel: android.os.Parcel): `Division$$Parcelable`? {
                // A null result from read fails here on the not-null assertion.
                return `Division$$Parcelable`(read(parcel, org.parceler.IdentityCollection())!!);
            }
            override fun newArray(size: Int): Array<`Division$$Parcelable`?> {
                return arrayOfNulls(size);
            }
        };
    }

}
