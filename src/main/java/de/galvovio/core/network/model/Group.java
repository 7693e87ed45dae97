package de.galvovio.core.network.model;

import org.parceler.Parcel;

/**
 * The group of a tournament a match or team belongs to. No field of it is read yet.
 */
@Parcel
public class Group {
}
