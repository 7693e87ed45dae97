/*
 * Holds the rank and trend values read from JSON, and sorts Rank objects by ascending rank number.
 */
package de.galvovio.core.network.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Rank implements Serializable, Comparable<Rank> {
  @SerializedName("rank")
  int rank;
  @SerializedName("trend")
  int trend;

  public int getRank() {
    return rank;
  }

  @Override
  public int compareTo(@NonNull final Rank rank) {
    // Rank 1 against rank 3 gives a negative result, so 1 sorts first.
    return Integer.compare(this.rank, rank.rank);
  }
}
