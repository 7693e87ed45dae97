/*
 * Holds one season's tournament schedule with its divisions; no field has @SerializedName, so the
 * JSON keys must match the field names exactly.
 */
package de.galvovio.core.network.model

import java.util.ArrayList

data class TournamentSchedule (
        val season_id : String? = null,
        val season_name : String? = null,
        val tournament_name : String? = null,
        val tournament_handle : String? = null,
        val number_of_rounds : String? = null,
        val divisions : ArrayList<Division>? = null,
        val tournament_id : String? = null
)
