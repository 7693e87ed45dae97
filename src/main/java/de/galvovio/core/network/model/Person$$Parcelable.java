/*
 * Parcels a Person with the Parceler identity scheme. It writes the identity key, both names as
 * strings, the birth date through Java serialization and the age as a flagged nullable Integer,
 * and read takes them back in that same order. Because Person.getAge caches a computed age in the
 * age field, the parcel carries whatever is cached at write time. A null age therefore stays null
 * after reading and is computed again on the next getAge call. Officials lists in
 * MatchTeam$$Parcelable reach this class through the static methods with the team's shared
 * identity collection.
 */
package de.galvovio.core.network.model;

import android.os.Parcelable;

import org.joda.time.DateTime;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Wraps one Person. getParcel returns the held instance.
 */
public class Person$$Parcelable
implements Parcelable, ParcelWrapper<de.galvovio.core.network.model.Person>
{

    private de.galvovio.core.network.model.Person person$$0;

    public Person$$Parcelable(de.galvovio.core.network.model.Person person$$2) {
        person$$0 = person$$2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write( person$$0 , parcel$$0, flags, new IdentityCollection());
    }

    public static void write(de.galvovio.core.network.model.Person person$$1, android.os.Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        // A person already written in this pass, for example one listed twice among officials, is
        // emitted as its key only.
        int identity$$0 = identityMap$$0 . getKey( person$$1 );
        if (identity$$0 != -1) {
            parcel$$1 . writeInt(identity$$0);
        } else {
            parcel$$1 . writeInt(identityMap$$0 . put( person$$1 ));
            parcel$$1 . writeString( person$$1 . firstName );
            parcel$$1 . writeString( person$$1 . lastName );
            // The DateTime goes through Java serialization, and read casts the result back to
            // DateTime.
            parcel$$1 . writeSerializable( person$$1 . birthDate );
            // Null writes -1 alone, otherwise 1 and then the age. An age of 30, for example,
            // writes 1 and then 30.
            if ( person$$1 . age == null) {
                parcel$$1 . writeInt(-1);
            } else {
                parcel$$1 . writeInt(1);
                parcel$$1 . writeInt( person$$1 . age );
            }
        }
    }

    public static final Parcelable.Creator<Person$$Parcelable> CREATOR = new Parcelable.Creator<Person$$Parcelable>() {
        @Override
        public Person$$Parcelable createFromParcel(android.os.Parcel parcel$$2) {
            // Fresh identity collection for a standalone read.
            return new Person$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public Person$$Parcelable[] newArray(int size) {
            return new Person$$Parcelable[size];
        }
    };

    public static de.galvovio.core.network.model.Person read(android.os.Parcel parcel$$3, IdentityCollection identityMap$$1) {
        de.galvovio.core.network.model.Person person$$3;
        int identity$$1 = parcel$$3 . readInt();
        if (!identityMap$$1 . containsKey(identity$$1)) {
            // The empty person is registered under a reserved key before any field is read, as for
            // the other types.
            int key$$2 = identityMap$$1 . reserve();
            person$$3 = new de.galvovio.core.network.model.Person();
            identityMap$$1 . put(key$$2, person$$3);
            person$$3 . firstName = parcel$$3 . readString();
            person$$3 . lastName = parcel$$3 . readString();
            person$$3 . birthDate = (DateTime) parcel$$3 . readSerializable();
            int int$$0 = parcel$$3 . readInt();
            java.lang.Integer integer$$0;
            // Only the flag is tested, so any non-negative flag means a value follows.
            if (int$$0 < 0) {
                integer$$0 = null;
            } else {
                integer$$0 = parcel$$3 . readInt();
            }
            person$$3 . age = integer$$0;
            // Registers the finished person under the parcel's identity.
            identityMap$$1 . put(identity$$1, person$$3);
        } else {
            // A reserved but unfinished identity causes read to throw.
            if (identityMap$$1 . isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            person$$3 = (de.galvovio.core.network.model.Person) identityMap$$1 . get(identity$$1);
        }
        return person$$3;
    }

    @Override
    public de.galvovio.core.network.model.Person getParcel() {
        return person$$0;
    }

}
