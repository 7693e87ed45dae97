/*
 * Lets a StreamItemMarketingSource cross Android component boundaries inside a Parcel.
 * writeToParcel and CREATOR each wrap the static write and read with a new IdentityCollection. A
 * record is an identity key followed by four strings in the order imageUrl, url, comment, id. An
 * instance that was already sent goes out as its key alone.
 */
package de.galvovio.core.network.model.stream;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for StreamItemMarketingSource. read must consume the values in the order write produced them.
 */
public class StreamItemMarketingSource$$Parcelable
    implements Parcelable, ParcelWrapper<StreamItemMarketingSource> {

    private StreamItemMarketingSource streamItemMarketingSource;

    public StreamItemMarketingSource$$Parcelable(StreamItemMarketingSource streamItemMarketingSource) {
        this.streamItemMarketingSource = streamItemMarketingSource;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The map lives for this call only, so identity keys never span two parcels.
        write(streamItemMarketingSource, parcel, flags, new IdentityCollection());
    }

    public static void write(StreamItemMarketingSource streamItemMarketingSource, Parcel parcel, int flags, IdentityCollection identityMap) {
        // An instance already written in this parcel is written again only as its key.
        int identity = identityMap.getKey(streamItemMarketingSource);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The key returned by put leads the record, so read can tell a full record from a back
            // reference.
            parcel.writeInt(identityMap.put(streamItemMarketingSource));
            // All four fields are strings, and writeString carries null itself, so no markers are
            // needed. Swapping two of these lines would swap the values on read.
            parcel.writeString(streamItemMarketingSource.imageUrl);
            parcel.writeString(streamItemMarketingSource.url);
            parcel.writeString(streamItemMarketingSource.comment);
            parcel.writeString(streamItemMarketingSource.id);
        }
    }

    public static StreamItemMarketingSource read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known key returns the instance stored earlier without reading any strings. A key that
        // is still only reserved raises ParcelerRuntimeException instead.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (StreamItemMarketingSource) identityMap.get(identity);
        }
        // Registered before its fields are read, so a nested back reference resolves to it.
        int reservation = identityMap.reserve();
        StreamItemMarketingSource streamItemMarketingSource = new StreamItemMarketingSource();
        identityMap.put(reservation, streamItemMarketingSource);
        // The four reads mirror the write order exactly; reading url first would put the image URL
        // into url.
        streamItemMarketingSource.imageUrl = parcel.readString();
        streamItemMarketingSource.url = parcel.readString();
        streamItemMarketingSource.comment = parcel.readString();
        streamItemMarketingSource.id = parcel.readString();
        // Binding under the parcel key lets later records that carry only this key resolve to this
        // instance.
        identityMap.put(identity, streamItemMarketingSource);
        return streamItemMarketingSource;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public StreamItemMarketingSource getParcel() {
        return streamItemMarketingSource;
    }

    public static final Parcelable.Creator<StreamItemMarketingSource$$Parcelable> CREATOR = new Parcelable.Creator<StreamItemMarketingSource$$Parcelable>() {
        @Override
        public StreamItemMarketingSource$$Parcelable createFromParcel(Parcel parcel) {
            return new StreamItemMarketingSource$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public StreamItemMarketingSource$$Parcelable[] newArray(int size) {
            return new StreamItemMarketingSource$$Parcelable[size];
        }
    };
}
