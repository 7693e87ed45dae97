/*
 * Wraps the overall Rank found under the JSON key "all", and orders Ranks by delegating to that
 * Rank's ascending comparison.
 */
package de.galvovio.core.network.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Ranks implements Serializable, Comparable<Ranks> {
  @SerializedName("all")
  Rank all;

  public Rank getAll() {
    return all;
  }

  @Override
  public int compareTo(@NonNull final Ranks ranks) {
    return this.all.compareTo(ranks.all);
  }
}
