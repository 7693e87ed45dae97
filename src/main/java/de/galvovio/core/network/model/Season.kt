/*
 * Holds a season's ids, names, division list and round count, mapped from JSON keys by Gson. Every
 * field defaults to null, which gives the no-argument constructor that the parcel reader calls.
 */
package de.galvovio.core.network.model

import com.google.gson.annotations.SerializedName
import org.parceler.Parcel

@Parcel
data class Season(
    @SerializedName(value = "id") var id: Int? = null,
    @SerializedName(value = "season_id") var seasonId: Int? = null,
    @SerializedName(value = "season_name") var seasonName: String? = null,
    @SerializedName(value = "tournament_id") var tournamentId: Int? = null,
    @SerializedName(value = "divisions") var divisions: ArrayList<Division>? = null,
    @SerializedName(value = "tournament_name") var tournamentName: String? = null,
    @SerializedName(value = "number_of_rounds") var numberOfRounds: Int? = null
)
