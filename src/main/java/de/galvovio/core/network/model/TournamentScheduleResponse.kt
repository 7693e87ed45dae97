package de.galvovio.core.network.model

import com.google.gson.annotations.SerializedName

/**
 * Wraps the JSON key data; data stays null when that key is missing.
 */
data class TournamentScheduleResponse(
        @SerializedName("data") var data: TournamentSchedule? = null
)
