package de.galvovio.core.network.model.stream;

import org.parceler.Parcel;

/**
 * The attendance figure of the match; only its comment is shown.
 */
@Parcel
public class StreamItemAttendanceSource extends AStreamItemSource {
}
