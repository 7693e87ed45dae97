/*
 * Holds one news id that Gson reads from news_id, zero if absent.
 */
package de.galvovio.core.network.model.gcm

import com.google.gson.annotations.SerializedName

data class GcmNews(@SerializedName("news_id") var newsId: Int = 0)
