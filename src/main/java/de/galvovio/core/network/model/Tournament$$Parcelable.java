/*
 * Parcels a Tournament so it can travel in an Android Parcel: writeToParcel and CREATOR delegate
 * to the static write and read. Those two share an IdentityCollection, so an instance seen twice
 * is written once and later referenced only by its identity number. Fields go out and come back in
 * one fixed order (teamId, name, id, type), so any change to write must be mirrored in read.
 */
package de.galvovio.core.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Tournament$$Parcelable implements Parcelable, ParcelWrapper<Tournament>
{
    private Tournament tournament;

    public Tournament$$Parcelable(Tournament tournament)
    {
        this.tournament = tournament;
    }

    @Override
    public Tournament getParcel()
    {
        return tournament;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        write(tournament, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents()
    {
        // 0 means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    public static final Parcelable.Creator<Tournament$$Parcelable> CREATOR = new Creator<Tournament$$Parcelable>()
    {
        @Override
        public Tournament$$Parcelable createFromParcel(Parcel parcel)
        {
            return new Tournament$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Tournament$$Parcelable[] newArray(int size)
        {
            return new Tournament$$Parcelable[size];
        }
    };

    public static Tournament read(Parcel parcel, IdentityCollection identityCollection)
    {
        int identity = parcel.readInt();
        // A known identity means the instance was already rebuilt from this parcel, and that
        // instance is returned. If the identity is still reserved, the instance is being built
        // right now and the loop cannot be resolved, so an exception is thrown.
        if(identityCollection.containsKey(identity))
        {
            if(identityCollection.isReserved(identity))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            else
            {
                return (Tournament)identityCollection.get(identity);
            }
        }
        else
        {
            // The slot is reserved and filled before the fields are read, so a reference back to
            // this instance during reading is recognized.
            int reservation = identityCollection.reserve();
            Tournament tournament = new Tournament();
            identityCollection.put(reservation, tournament);
            tournament.teamId = parcel.readInt();
            tournament.name = parcel.readString();
            tournament.id = parcel.readInt();
            tournament.type = parcel.readInt();
            identityCollection.put(identity, tournament);
            return tournament;
        }
    }

    public static void write(Tournament tournament, Parcel parcel, int flags, IdentityCollection identityCollection)
    {
        // -1 marks an instance not yet written to this parcel; one already written costs only its
        // identity int.
        int identity = identityCollection.getKey(tournament);
        if(identity != -1)
        {
            parcel.writeInt(identity);
        }
        else
        {
            parcel.writeInt(identityCollection.put(tournament));
            parcel.writeInt(tournament.teamId);
            parcel.writeString(tournament.name);
            parcel.writeInt(tournament.id);
            parcel.writeInt(tournament.type);
        }
    }
}
