/*
 * Moves a SquadPlayer.SignatureCard through an Android Parcel. It writes an identity int, followed
 * by the background URL string for a card not yet written under the same IdentityCollection.
 * SquadPlayer's wrapper calls write and read directly with its own collection, so two references
 * to one card cross as one object. writeToParcel and CREATOR instead start fresh collections.
 */
package de.galvovio.core.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for SquadPlayer.SignatureCard. read must consume the values in the order write produced them.
 */
public class SquadPlayer$SignatureCard$$Parcelable
    implements Parcelable, ParcelWrapper<SquadPlayer.SignatureCard> {

    private SquadPlayer.SignatureCard signatureCard;

    public SquadPlayer$SignatureCard$$Parcelable(SquadPlayer.SignatureCard signatureCard) {
        this.signatureCard = signatureCard;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(signatureCard, parcel, flags, new IdentityCollection());
    }

    /**
     * A card seen before sends only its key. A new card gets its key from put, written ahead of
     * the URL so read can register the card before reading its field.
     */
    public static void write(SquadPlayer.SignatureCard signatureCard, Parcel parcel, int flags, IdentityCollection identityMap) {
        // An instance already written in this parcel is written again only as its key.
        int identity = identityMap.getKey(signatureCard);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(signatureCard));
            parcel.writeString(signatureCard.backgroundImageUrl);
        }
    }

    public static SquadPlayer.SignatureCard read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (SquadPlayer.SignatureCard) identityMap.get(identity);
        }
        // Registered before its fields are read, so a nested back reference resolves to it.
        int reservation = identityMap.reserve();
        SquadPlayer.SignatureCard signatureCard = new SquadPlayer.SignatureCard();
        identityMap.put(reservation, signatureCard);
        // The only field; writeString and readString carry a null URL as null.
        signatureCard.backgroundImageUrl = parcel.readString();
        // Also stored under the parcel's key, so any later key-only record for this card yields
        // this instance.
        identityMap.put(identity, signatureCard);
        return signatureCard;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public SquadPlayer.SignatureCard getParcel() {
        return signatureCard;
    }

    /**
     * Lets a card travel as a Parcelable on its own; each record read here starts a new
     * IdentityCollection.
     */
    public static final Parcelable.Creator<SquadPlayer$SignatureCard$$Parcelable> CREATOR = new Parcelable.Creator<SquadPlayer$SignatureCard$$Parcelable>() {
        @Override
        public SquadPlayer$SignatureCard$$Parcelable createFromParcel(Parcel parcel) {
            return new SquadPlayer$SignatureCard$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public SquadPlayer$SignatureCard$$Parcelable[] newArray(int size) {
            return new SquadPlayer$SignatureCard$$Parcelable[size];
        }
    };
}
