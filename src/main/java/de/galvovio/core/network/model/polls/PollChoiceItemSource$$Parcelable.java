/*
 * Carries a PollChoiceItemSource through an Android Parcel. It writes an identity int and, for an
 * answer not yet written under the same IdentityCollection, its id, text, vote count and
 * percentage. PollSource's wrapper calls the static write and read for each choice with its shared
 * collection. writeToParcel and CREATOR start fresh collections.
 */
package de.galvovio.core.network.model.polls;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for PollChoiceItemSource. read must consume the values in the order write produced them.
 */
public class PollChoiceItemSource$$Parcelable
    implements Parcelable, ParcelWrapper<PollChoiceItemSource> {

    private PollChoiceItemSource pollChoiceItemSource;

    public PollChoiceItemSource$$Parcelable(PollChoiceItemSource pollChoiceItemSource) {
        this.pollChoiceItemSource = pollChoiceItemSource;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(pollChoiceItemSource, parcel, flags, new IdentityCollection());
    }

    /**
     * A repeated instance sends only its key. A new one sends the key from put, then the four
     * fields with no null markers, since three are primitives and writeString handles a null text.
     */
    public static void write(PollChoiceItemSource pollChoiceItemSource, Parcel parcel, int flags, IdentityCollection identityMap) {
        // An instance already written in this parcel is written again only as its key.
        int identity = identityMap.getKey(pollChoiceItemSource);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(pollChoiceItemSource));
            // The sequence id, text, votesCount, percentage is mirrored exactly in read. Swapping
            // id and votesCount in one method alone would give each field the other's value.
            parcel.writeInt(pollChoiceItemSource.id);
            parcel.writeString(pollChoiceItemSource.text);
            parcel.writeInt(pollChoiceItemSource.votesCount);
            // writeDouble and readDouble keep the same double bits, so a percentage such as 33.3
            // comes back unchanged.
            parcel.writeDouble(pollChoiceItemSource.percentage);
        }
    }

    public static PollChoiceItemSource read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (PollChoiceItemSource) identityMap.get(identity);
        }
        // Registered before its fields are read, so a nested back reference resolves to it.
        int reservation = identityMap.reserve();
        PollChoiceItemSource pollChoiceItemSource = new PollChoiceItemSource();
        identityMap.put(reservation, pollChoiceItemSource);
        pollChoiceItemSource.id = parcel.readInt();
        pollChoiceItemSource.text = parcel.readString();
        pollChoiceItemSource.votesCount = parcel.readInt();
        pollChoiceItemSource.percentage = parcel.readDouble();
        // Also stored under the parcel's key, so a later key-only record for this choice returns
        // this object.
        identityMap.put(identity, pollChoiceItemSource);
        return pollChoiceItemSource;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public PollChoiceItemSource getParcel() {
        return pollChoiceItemSource;
    }

    /**
     * Each record read here starts a new IdentityCollection, mirroring writeToParcel.
     */
    public static final Parcelable.Creator<PollChoiceItemSource$$Parcelable> CREATOR = new Parcelable.Creator<PollChoiceItemSource$$Parcelable>() {
        @Override
        public PollChoiceItemSource$$Parcelable createFromParcel(Parcel parcel) {
            return new PollChoiceItemSource$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public PollChoiceItemSource$$Parcelable[] newArray(int size) {
            return new PollChoiceItemSource$$Parcelable[size];
        }
    };
}
