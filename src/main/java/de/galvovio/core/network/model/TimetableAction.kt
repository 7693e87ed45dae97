/*
 * Holds one match clock reading from JSON: period, time, regular period length and minutes
 * elapsed, plus injury time.
 */
package de.galvovio.core.network.model

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

/**
 * Every field is nullable and defaults to null, so any key missing from the JSON stays null.
 */
data class TimetableAction(
        @SerializedName("period") var period: Int? = null,
        @SerializedName("time") var time: DateTime? = null,
        @SerializedName("regular_period_duration") var regular_period_duration: Int? = null,
        @SerializedName("minutes_elapsed") var minutes_elapsed: Int? = null,
        @SerializedName("injury_time_elapsed") var injury_time_elapsed: Int? = null
)
