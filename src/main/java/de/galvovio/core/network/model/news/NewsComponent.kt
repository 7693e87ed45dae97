/*
 * Describes one news component: titles and texts mapped by Gson, a list of images and two
 * ad-layout flags, made parcelable by the @Parcel annotation.
 */
package de.galvovio.core.network.model.news

import com.google.gson.annotations.SerializedName
import org.parceler.Parcel

@Parcel
data class NewsComponent(
  @SerializedName("title") var title: String? = null,
  @SerializedName("subhead") var subhead: String? = null,
  @SerializedName("text_original") var textOriginal: String? = null,
  @SerializedName("text") var text: String? = null,
  var images: MutableList<NewsComponentImage>? = null,
  var isShowBottomAdLayout: Boolean = false,
  var isShowTopAdLayout: Boolean = false
)
