/*
 * Describes one image of a news component; Gson fills it, with the url key landing in imageUrl,
 * and @Parcel makes it parcelable.
 */
package de.galvovio.core.network.model.news

import com.google.gson.annotations.SerializedName
import org.parceler.Parcel

@Parcel
data class NewsComponentImage(
  var width: String? = null,
  var height: String? = null,
  var description: String? = null,
  var size: NewsImageSize? = null,
  @SerializedName("url") var imageUrl: String? = "",
  var copyright: String? = "",
  var orientation: Orientation? = null
)
