/*
 * Wraps a Match so Android can pass it through a Parcel, and provides the static read and write
 * routines that other wrappers call for nested matches. The write method stores each field in a
 * fixed order, and read must consume the fields in exactly that order. Nested model objects are
 * delegated to their own wrappers' read and write methods. Both directions share one
 * IdentityCollection, so an object reached twice in the graph is written in full only once and
 * later stands as its integer key.
 */
package de.galvovio.core.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Match$$Parcelable
        implements Parcelable, ParcelWrapper<Match>
{

    /**
     * The instance being parcelled, or the one rebuilt by CREATOR.
     */
    private Match match;

    /**
     * Android calls this to rebuild the wrapper. Every top-level unparcel starts with an empty
     * IdentityCollection, so identity keys only mean something within one parcel.
     */
    public static final Parcelable.Creator<Match$$Parcelable> CREATOR = new Parcelable.Creator<Match$$Parcelable>() {
        public Match$$Parcelable createFromParcel(Parcel parcel) {
            return new Match$$Parcelable(Match$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public Match$$Parcelable[] newArray(int size) {
            return new Match$$Parcelable[size];
        }
    };

    public Match$$Parcelable(Match match) {
        this.match = match;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // The write side also starts with a fresh IdentityCollection, matching CREATOR, so keys
        // assigned here line up with the keys read back there.
        write(match, parcel, flags, new IdentityCollection());
    }

    public int describeContents() {
        return 0;
    }

    public Match getParcel() {
        return match;
    }

    /**
     * The first int is the object's identity key. A known key returns the instance already built.
     * An unknown key means the full field sequence follows.
     */
    public static Match read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        if(identityCollection.containsKey(identity)) {
            // A key that is still reserved belongs to an object whose construction has not
            // finished, so it cannot be handed out. Parceler reports this as an instance loop.
            if(identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }

            return (Match)identityCollection.get(identity);
        } else {
            // The empty Match is registered before any nested object is read, so a nested object
            // that points back at this match finds it in the collection.
            int reservation = identityCollection.reserve();
            Match match = new Match();
            identityCollection.put(reservation, match);
            int teamCount = parcel.readInt();
            ArrayList<MatchTeam> teams;
            // A negative count is how write marks a null list, so -1 becomes null rather than an
            // empty list.
            if(teamCount < 0) {
                teams = null;
            } else {
                teams = new ArrayList<>(teamCount);
                for(int i = 0; i < teamCount; ++i) {
                    teams.add(MatchTeam$$Parcelable.read(parcel, identityCollection));
                }
            }

            match.teams = teams;
            // A flag int comes before the optional Long: -1 means null, and any other value means
            // a long follows.
            int videoIdFlag = parcel.readInt();
            Long videoId;
            if(videoIdFlag < 0) {
                videoId = null;
            } else {
                videoId = parcel.readLong();
            }

            match.videoId = videoId;
            match.tournament = Tournament$$Parcelable.read(parcel, identityCollection);
            match.division = Division$$Parcelable.read(parcel, identityCollection);
            String timeQualityName = parcel.readString();
            Match.TimeQuality timeQuality;
            if(timeQualityName == null) {
                timeQuality = null;
            } else {
                // The enum was written by name(). A name that is not a TimeQuality constant makes
                // Enum.valueOf throw IllegalArgumentException.
                timeQuality = Enum.valueOf(Match.TimeQuality.class, timeQualityName);
            }

            match.timeQuality = timeQuality;
            match.site = Site$$Parcelable.read(parcel, identityCollection);
            // DateTime goes through Java serialization, matching writeSerializable in write.
            match.startDateTime = (DateTime)parcel.readSerializable();
            match.round = Round$$Parcelable.read(parcel, identityCollection);
            String eventStatusName = parcel.readString();
            Match.EventStatus eventStatus;
            if(eventStatusName == null) {
                eventStatus = null;
            } else {
                eventStatus = Enum.valueOf(Match.EventStatus.class, eventStatusName);
            }

            match.eventStatus = eventStatus;
            match.season = Season$$Parcelable.read(parcel, identityCollection);
            match.id = parcel.readInt();
            match.roundId = parcel.readInt();
            // The boolean was stored as 1 or 0, and only 1 reads back as true.
            match.live = parcel.readInt() == 1;
            match.group = Group$$Parcelable.read(parcel, identityCollection);
            // The finished match is stored under the key read from the parcel, so later references
            // with that key resolve to it.
            identityCollection.put(identity, match);
            return match;
        }
    }

    public static void write(Match match, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // getKey returns -1 for an object not yet written in this parcel.
        int identity = identityCollection.getKey(match);
        if(identity != -1) {
            // A match already written is stored only as its key, which read turns back into the
            // same instance.
            parcel.writeInt(identity);
            return;
        }
        // put assigns the next key, and that key is written as the header read expects.
        parcel.writeInt(identityCollection.put(match));
        List<MatchTeam> teams = match.teams;
        if(teams == null) {
            // -1 stands in for a null list. An empty list writes 0 and reads back as an empty
            // list.
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(teams.size());
            for(MatchTeam team : match.teams) {
                MatchTeam$$Parcelable.write(team, parcel, flags, identityCollection);
            }
        }

        Long videoId = match.videoId;
        if(videoId == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeLong(match.videoId.longValue());
        }
        // Nested objects and scalars must keep this exact order; swapping any two lines would make
        // read assign wrong values or fall out of step with the parcel.
        Tournament$$Parcelable.write(match.tournament, parcel, flags, identityCollection);
        Division$$Parcelable.write(match.division, parcel, flags, identityCollection);
        Match.TimeQuality timeQuality = match.timeQuality;
        parcel.writeString((timeQuality == null ? null : timeQuality.name()));
        Site$$Parcelable.write(match.site, parcel, flags, identityCollection);
        parcel.writeSerializable(match.startDateTime);
        Round$$Parcelable.write(match.round, parcel, flags, identityCollection);
        Match.EventStatus eventStatus = match.eventStatus;
        parcel.writeString((eventStatus == null ? null : eventStatus.name()));
        Season$$Parcelable.write(match.season, parcel, flags, identityCollection);
        parcel.writeInt(match.id);
        parcel.writeInt(match.roundId);
        parcel.writeInt(match.live ? 1 : 0);
        Group$$Parcelable.write(match.group, parcel, flags, identityCollection);
    }
}
