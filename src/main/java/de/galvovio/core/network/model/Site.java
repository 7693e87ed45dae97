package de.galvovio.core.network.model;

import org.parceler.Parcel;

/**
 * The venue of a match. No field of it is read yet.
 */
@Parcel
public class Site {
}
