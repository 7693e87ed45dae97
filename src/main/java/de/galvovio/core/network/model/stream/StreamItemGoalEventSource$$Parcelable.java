/*
 * Moves a StreamItemGoalEventSource into and out of an Android Parcel, writing its own fields
 * first and then those of each superclass in turn: the goal fields, clubId, the four match-time
 * fields, then comment and id. The enum goes as its name, strings as they are, and each nullable
 * Integer as a marker, -1 for null or 1 followed by the value. read takes the same values in the
 * same order and fills the inherited package-private fields directly. The leading int key lets a
 * repeated instance be written and read as one shared object.
 */
package de.galvovio.core.network.model.stream;

import android.os.Parcel;
import android.os.Parcelable;

import de.galvovio.core.network.model.Goal;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for StreamItemGoalEventSource. read must consume the values in the order write produced them.
 */
public class StreamItemGoalEventSource$$Parcelable
    implements Parcelable, ParcelWrapper<StreamItemGoalEventSource> {

    private StreamItemGoalEventSource streamItemGoalEventSource;

    public StreamItemGoalEventSource$$Parcelable(StreamItemGoalEventSource streamItemGoalEventSource) {
        this.streamItemGoalEventSource = streamItemGoalEventSource;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(streamItemGoalEventSource, parcel, flags, new IdentityCollection());
    }

    public static void write(StreamItemGoalEventSource streamItemGoalEventSource, Parcel parcel, int flags, IdentityCollection identityMap) {
        // An instance already written in this parcel is written again only as its key.
        int identity = identityMap.getKey(streamItemGoalEventSource);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(streamItemGoalEventSource));
            // A null type is written as a null string; read maps a name back with Enum.valueOf, so
            // it must match a GoalEventType constant exactly.
            parcel.writeString(streamItemGoalEventSource.type == null ? null : streamItemGoalEventSource.type.name());
            parcel.writeString(streamItemGoalEventSource.playerFirstName);
            parcel.writeString(streamItemGoalEventSource.playerLastName);
            // The marker separates null from real values: uniform number 7 writes 1 then 7, while
            // null writes only -1 and no value.
            if (streamItemGoalEventSource.playerUniformNumber == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(streamItemGoalEventSource.playerUniformNumber);
            }
            parcel.writeString(streamItemGoalEventSource.teamName);
            parcel.writeString(streamItemGoalEventSource.playerPortraitImageUrl);
            // clubId comes from the team-event superclass and drives isLocalClub, so losing it
            // here would change which layout a restored goal picks.
            if (streamItemGoalEventSource.clubId == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(streamItemGoalEventSource.clubId);
            }
            // The four match-time fields of the match-event superclass follow, each with the same
            // marker scheme.
            if (streamItemGoalEventSource.period == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(streamItemGoalEventSource.period);
            }
            if (streamItemGoalEventSource.minutesElapsed == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(streamItemGoalEventSource.minutesElapsed);
            }
            if (streamItemGoalEventSource.periodMinutesElapsed == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(streamItemGoalEventSource.periodMinutesElapsed);
            }
            if (streamItemGoalEventSource.injuryTimeElapsed == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(streamItemGoalEventSource.injuryTimeElapsed);
            }
            // Base-class comment and id come last; read expects them in this position.
            parcel.writeString(streamItemGoalEventSource.comment);
            parcel.writeString(streamItemGoalEventSource.id);
        }
    }

    public static StreamItemGoalEventSource read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (StreamItemGoalEventSource) identityMap.get(identity);
        }
        // Registered before its fields are read, so a nested back reference resolves to it.
        int reservation = identityMap.reserve();
        StreamItemGoalEventSource streamItemGoalEventSource = new StreamItemGoalEventSource();
        identityMap.put(reservation, streamItemGoalEventSource);
        String typeName = parcel.readString();
        // Enum.valueOf throws IllegalArgumentException for a name with no matching constant; a
        // null name restores a null type.
        streamItemGoalEventSource.type = typeName == null ? null : Enum.valueOf(Goal.GoalEventType.class, typeName);
        streamItemGoalEventSource.playerFirstName = parcel.readString();
        streamItemGoalEventSource.playerLastName = parcel.readString();
        // The marker is read first and the value only when it is not negative: for 1, 7 the second
        // readInt yields 7, for -1 nothing more is read, so the next field starts at the right
        // place.
        streamItemGoalEventSource.playerUniformNumber = parcel.readInt() < 0 ? null : parcel.readInt();
        streamItemGoalEventSource.teamName = parcel.readString();
        streamItemGoalEventSource.playerPortraitImageUrl = parcel.readString();
        streamItemGoalEventSource.clubId = parcel.readInt() < 0 ? null : parcel.readInt();
        streamItemGoalEventSource.period = parcel.readInt() < 0 ? null : parcel.readInt();
        streamItemGoalEventSource.minutesElapsed = parcel.readInt() < 0 ? null : parcel.readInt();
        streamItemGoalEventSource.periodMinutesElapsed = parcel.readInt() < 0 ? null : parcel.readInt();
        streamItemGoalEventSource.injuryTimeElapsed = parcel.readInt() < 0 ? null : parcel.readInt();
        streamItemGoalEventSource.comment = parcel.readString();
        streamItemGoalEventSource.id = parcel.readString();
        // Filed under the parcel's key so a repeat of it later in the parcel returns this object.
        identityMap.put(identity, streamItemGoalEventSource);
        return streamItemGoalEventSource;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public StreamItemGoalEventSource getParcel() {
        return streamItemGoalEventSource;
    }

    public static final Parcelable.Creator<StreamItemGoalEventSource$$Parcelable> CREATOR = new Parcelable.Creator<StreamItemGoalEventSource$$Parcelable>() {
        @Override
        public StreamItemGoalEventSource$$Parcelable createFromParcel(Parcel parcel) {
            // A new IdentityCollection per parcel means shared references are kept only within
            // that one parcel.
            return new StreamItemGoalEventSource$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public StreamItemGoalEventSource$$Parcelable[] newArray(int size) {
            return new StreamItemGoalEventSource$$Parcelable[size];
        }
    };
}
