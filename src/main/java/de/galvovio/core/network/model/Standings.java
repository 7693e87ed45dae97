package de.galvovio.core.network.model;

import org.parceler.Parcel;

/**
 * The outcomes of a team in its tournament. No field of it is read yet.
 */
@Parcel
public class Standings {
}
