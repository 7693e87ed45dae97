/*
 * Holds a key, value and description triple mapped from JSON by Gson; every property is nullable
 * and defaults to null.
 */
package de.galvovio.core.network.model

import com.google.gson.annotations.SerializedName

data class CustomField(
    @SerializedName("key")
    var key: String? = null,
    @SerializedName("value")
    var value: String? = null,
    @SerializedName("description")
    var description: String? = null
)
