/*
 * Converts a MatchTeam to and from an Android Parcel with the Parceler runtime, so a team can be
 * passed wherever a Parcelable is needed. The instance methods writeToParcel and CREATOR each
 * start a fresh IdentityCollection and delegate to the static write and read. The nested wrappers
 * for score, players, club, officials and the rest are called with that same collection. The
 * collection remembers every object already handled in one pass, so an object reached twice is
 * stored once and later occurrences become only its integer key. The parcel carries no field
 * names, so write and read must handle the fields in exactly the same order.
 */
package de.galvovio.core.network.model;

import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Wraps one MatchTeam. getParcel returns the instance given to the constructor, or the one CREATOR
 * rebuilt from a parcel.
 */
public class MatchTeam$$Parcelable
implements Parcelable, ParcelWrapper<de.galvovio.core.network.model.MatchTeam>
{

    private de.galvovio.core.network.model.MatchTeam matchTeam$$0;

    public MatchTeam$$Parcelable(de.galvovio.core.network.model.MatchTeam matchTeam$$2) {
        matchTeam$$0 = matchTeam$$2;
    }

    @Override
    public int describeContents() {
        // Zero, because the flattened team holds no file descriptors, so no content flags are
        // reported.
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        // Each top-level write starts with an empty identity collection. Only the nested writes
        // made inside this call share it.
        write( matchTeam$$0 , parcel$$0, flags, new IdentityCollection());
    }

    public static void write(de.galvovio.core.network.model.MatchTeam matchTeam$$1, android.os.Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        // getKey gives -1 for an object not yet written in this pass. Otherwise only that key is
        // written, and the reader resolves it from its own map instead of reading the fields
        // again.
        int identity$$0 = identityMap$$0 . getKey( matchTeam$$1 );
        if (identity$$0 != -1) {
            parcel$$1 . writeInt(identity$$0);
        } else {
            // put registers the team and returns a new key, which is written ahead of the fields.
            // Because the team is registered before its children, a nested object that points back
            // at it is written as a key and not recursed into.
            parcel$$1 . writeInt(identityMap$$0 . put( matchTeam$$1 ));
            Score$$Parcelable.write( matchTeam$$1 . score , parcel$$1, flags$$0, identityMap$$0);
            MatchTeam$LiveTickerInformation$$Parcelable.write( matchTeam$$1 . liveticker , parcel$$1, flags$$0, identityMap$$0);
            MatchTeam$Matchday$$Parcelable.write( matchTeam$$1 . matchday , parcel$$1, flags$$0, identityMap$$0);
            // Lists are length-prefixed: null writes -1, otherwise the size followed by each
            // element. For example, two players write 2 and then two player records. An empty list
            // writes 0 and reads back as an empty list, not as null.
            if ( matchTeam$$1 . players == null) {
                parcel$$1 . writeInt(-1);
            } else {
                parcel$$1 . writeInt( matchTeam$$1 . players . size());
                for (de.galvovio.core.network.model.MatchPlayer matchPlayer$$1 : matchTeam$$1 . players) {
                    MatchPlayer$$Parcelable.write(matchPlayer$$1, parcel$$1, flags$$0, identityMap$$0);
                }
            }
            parcel$$1 . writeString( matchTeam$$1 . clubHandle );
            parcel$$1 . writeString( matchTeam$$1 . nickname );
            // Booleans are written as 1 or 0, and read treats only 1 as true.
            parcel$$1 . writeInt( matchTeam$$1 . isLineupComplete ? 1 : 0 );
            parcel$$1 . writeInt( matchTeam$$1 . formation );
            de.galvovio.core.network.model.MatchTeam.Alignment alignment$$1 = matchTeam$$1 . alignment;
            // The enum is written as its constant name, and null as a null string. read turns it
            // back with Enum.valueOf, which throws if the name matches no Alignment constant.
            parcel$$1 . writeString(alignment$$1 == null ? null : alignment$$1 . name());
            // A nullable Integer writes -1 alone for null, otherwise a flag of 1 followed by the
            // value. Because read checks the flag and not the value, a stored value of -1 still
            // reads back as -1.
            if ( matchTeam$$1 . matchesPlayed == null) {
                parcel$$1 . writeInt(-1);
            } else {
                parcel$$1 . writeInt(1);
                parcel$$1 . writeInt( matchTeam$$1 . matchesPlayed );
            }
            // ranks goes through Java serialization, so read must cast the result back to Ranks.
            parcel$$1 . writeSerializable( matchTeam$$1 . ranks );
            Standings$$Parcelable.write( matchTeam$$1 . outcomes , parcel$$1, flags$$0, identityMap$$0);
            Club$$Parcelable.write( matchTeam$$1 . club , parcel$$1, flags$$0, identityMap$$0);
            if ( matchTeam$$1 . officials == null) {
                parcel$$1 . writeInt(-1);
            } else {
                parcel$$1 . writeInt( matchTeam$$1 . officials . size());
                for (de.galvovio.core.network.model.Person person$$1 : matchTeam$$1 . officials) {
                    Person$$Parcelable.write(person$$1, parcel$$1, flags$$0, identityMap$$0);
                }
            }
            parcel$$1 . writeString( matchTeam$$1 . name );
            parcel$$1 . writeInt( matchTeam$$1 . id );
            Group$$Parcelable.write( matchTeam$$1 . group , parcel$$1, flags$$0, identityMap$$0);
        }
    }

    /**
     * Android calls this to rebuild the wrapper. It reads one whole MatchTeam graph using a fresh
     * identity collection.
     */
    public static final Parcelable.Creator<MatchTeam$$Parcelable> CREATOR = new Parcelable.Creator<MatchTeam$$Parcelable>() {
        @Override
        public MatchTeam$$Parcelable createFromParcel(android.os.Parcel parcel$$2) {
            return new MatchTeam$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public MatchTeam$$Parcelable[] newArray(int size) {
            return new MatchTeam$$Parcelable[size];
        }
    };

    public static de.galvovio.core.network.model.MatchTeam read(android.os.Parcel parcel$$3, IdentityCollection identityMap$$1) {
        de.galvovio.core.network.model.MatchTeam matchTeam$$3;
        int identity$$1 = parcel$$3 . readInt();
        // An identity not yet in the map means a full record follows. A known identity means the
        // writer emitted only the key for a team that was already read.
        if (!identityMap$$1 . containsKey(identity$$1)) {
            // The new, still-empty team is stored under a reserved key before any field is read,
            // so a nested record that refers back to it can find it while the read is in progress.
            int key$$2 = identityMap$$1 . reserve();
            matchTeam$$3 = new de.galvovio.core.network.model.MatchTeam();
            identityMap$$1 . put(key$$2, matchTeam$$3);
            matchTeam$$3 . score = Score$$Parcelable.read(parcel$$3, identityMap$$1);
            matchTeam$$3 . liveticker = MatchTeam$LiveTickerInformation$$Parcelable.read(parcel$$3, identityMap$$1);
            matchTeam$$3 . matchday = MatchTeam$Matchday$$Parcelable.read(parcel$$3, identityMap$$1);
            // Mirrors the write layout: a negative count gives null, otherwise exactly that many
            // player records follow.
            int int$$0 = parcel$$3 . readInt();
            List<MatchPlayer> list$$0;
            if (int$$0 < 0) {
                list$$0 = null;
            } else {
                list$$0 = new ArrayList<>(int$$0);
                for (int int$$1 = 0; int$$1 < int$$0; int$$1++) {
                    list$$0 . add(MatchPlayer$$Parcelable.read(parcel$$3, identityMap$$1));
                }
            }
            matchTeam$$3 . players = list$$0;
            matchTeam$$3 . clubHandle = parcel$$3 . readString();
            matchTeam$$3 . nickname = parcel$$3 . readString();
            matchTeam$$3 . isLineupComplete = parcel$$3 . readInt() == 1;
            matchTeam$$3 . formation = parcel$$3 . readInt();
            java.lang.String string$$0 = parcel$$3 . readString();
            matchTeam$$3 . alignment = (string$$0 == null ? null : (de.galvovio.core.network.model.MatchTeam.Alignment) Enum.valueOf(de.galvovio.core.network.model.MatchTeam.Alignment.class, string$$0));
            int int$$2 = parcel$$3 . readInt();
            java.lang.Integer integer$$0;
            if (int$$2 < 0) {
                integer$$0 = null;
            } else {
                integer$$0 = parcel$$3 . readInt();
            }
            matchTeam$$3 . matchesPlayed = integer$$0;
            matchTeam$$3 . ranks = (de.galvovio.core.network.model.Ranks) parcel$$3 . readSerializable();
            matchTeam$$3 . outcomes = Standings$$Parcelable.read(parcel$$3, identityMap$$1);
            matchTeam$$3 . club = Club$$Parcelable.read(parcel$$3, identityMap$$1);
            int int$$3 = parcel$$3 . readInt();
            List<Person> list$$1;
            if (int$$3 < 0) {
                list$$1 = null;
            } else {
                list$$1 = new ArrayList<>(int$$3);
                for (int int$$4 = 0; int$$4 < int$$3; int$$4++) {
                    list$$1 . add(Person$$Parcelable.read(parcel$$3, identityMap$$1));
                }
            }
            matchTeam$$3 . officials = list$$1;
            matchTeam$$3 . name = parcel$$3 . readString();
            matchTeam$$3 . id = parcel$$3 . readInt();
            matchTeam$$3 . group = Group$$Parcelable.read(parcel$$3, identityMap$$1);
            // Registers the finished team under the identity taken from the parcel, so later
            // occurrences of that key return this same instance.
            identityMap$$1 . put(identity$$1, matchTeam$$3);
        } else {
            // If the identity is known but still only reserved, the code throws instead of
            // returning a partly read object.
            if (identityMap$$1 . isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            matchTeam$$3 = (de.galvovio.core.network.model.MatchTeam) identityMap$$1 . get(identity$$1);
        }
        return matchTeam$$3;
    }

    @Override
    public de.galvovio.core.network.model.MatchTeam getParcel() {
        return matchTeam$$0;
    }

}
