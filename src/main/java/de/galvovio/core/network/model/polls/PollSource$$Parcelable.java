/*
 * Copies a PollSource into an Android Parcel and back. The record holds an identity int, then the
 * question, status, start time and choice list, and finally two values reached through
 * AStreamItemSource$$PackageHelper. Each choice is written and read by
 * PollChoiceItemSource$$Parcelable under the same IdentityCollection, so a choice object listed
 * twice travels once and comes back as one instance. writeToParcel and CREATOR each start a new
 * collection.
 */
package de.galvovio.core.network.model.polls;

import android.os.Parcel;
import android.os.Parcelable;

import de.galvovio.core.network.model.stream.AStreamItemSource$$PackageHelper;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for PollSource. read must consume the values in the order write produced them.
 */
public class PollSource$$Parcelable
    implements Parcelable, ParcelWrapper<PollSource> {

    private PollSource pollSource;

    public PollSource$$Parcelable(PollSource pollSource) {
        this.pollSource = pollSource;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(pollSource, parcel, flags, new IdentityCollection());
    }

    public static void write(PollSource pollSource, Parcel parcel, int flags, IdentityCollection identityMap) {
        // An instance already written in this parcel is written again only as its key.
        int identity = identityMap.getKey(pollSource);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(pollSource));
            parcel.writeString(pollSource.question);
            parcel.writeString(pollSource.status);
            // startsAt goes through Java serialization, which also carries null; read casts it
            // back to DateTime.
            parcel.writeSerializable(pollSource.startsAt);
            // The list gets a length prefix: -1 for a null list, or else the size followed by that
            // many choice records. For example, two choices write 2 and then two records, while an
            // empty list writes 0 and reads back as an empty ArrayList, not null.
            if (pollSource.choices == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(pollSource.choices.size());
                for (PollChoiceItemSource item : pollSource.choices) {
                    PollChoiceItemSource$$Parcelable.write(item, parcel, flags, identityMap);
                }
            }
            // These two values go through the helper rather than by field access; on read, the
            // matching helper setters restore them in this same order, comment before id.
            parcel.writeString(AStreamItemSource$$PackageHelper.accessAStreamItemSource$FG$comment(pollSource));
            parcel.writeString(AStreamItemSource$$PackageHelper.accessAStreamItemSource$FG$id(pollSource));
        }
    }

    public static PollSource read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (PollSource) identityMap.get(identity);
        }
        // Registered before its fields are read, so a nested back reference resolves to it.
        int reservation = identityMap.reserve();
        PollSource pollSource = new PollSource();
        identityMap.put(reservation, pollSource);
        pollSource.question = parcel.readString();
        pollSource.status = parcel.readString();
        pollSource.startsAt = (DateTime) parcel.readSerializable();
        // A negative size means a null list was written; any other size builds an ArrayList with
        // exactly that many entries.
        int choicesSize = parcel.readInt();
        if (choicesSize < 0) {
            pollSource.choices = null;
        } else {
            pollSource.choices = new ArrayList<>(choicesSize);
            for (int i = 0; i < choicesSize; i++) {
                pollSource.choices.add(PollChoiceItemSource$$Parcelable.read(parcel, identityMap));
            }
        }
        AStreamItemSource$$PackageHelper.accessAStreamItemSource$FS$comment(pollSource, parcel.readString());
        AStreamItemSource$$PackageHelper.accessAStreamItemSource$FS$id(pollSource, parcel.readString());
        // Also stored under the parcel's key, so a later key-only record yields this poll.
        identityMap.put(identity, pollSource);
        return pollSource;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public PollSource getParcel() {
        return pollSource;
    }

    /**
     * Each record read here starts a new IdentityCollection, mirroring writeToParcel.
     */
    public static final Parcelable.Creator<PollSource$$Parcelable> CREATOR = new Parcelable.Creator<PollSource$$Parcelable>() {
        @Override
        public PollSource$$Parcelable createFromParcel(Parcel parcel) {
            return new PollSource$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public PollSource$$Parcelable[] newArray(int size) {
            return new PollSource$$Parcelable[size];
        }
    };
}
