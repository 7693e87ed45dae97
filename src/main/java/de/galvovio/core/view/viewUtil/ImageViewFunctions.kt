/*
 * ImageView extensions that load images with Glide through a chain of fallbacks. The chain tries
 * the given URL, then a season-squad portrait matched by name, then the club's emblem from the
 * live match-day clubs, and finally the no-image drawable.
 */
package de.galvovio.core.view.viewUtil

import android.widget.ImageView
import com.bumptech.glide.Glide
import de.galvovio.core.R
import de.galvovio.core.dataprovider.Data

fun ImageView.loadClubMediumEmblem(clubId: Int?) {

  // The last club with a matching id wins; if none matches or it has no emblem URL, nothing is
  // loaded and the view keeps its current image.
  val club = Data.matchDayData().liveClubs.lastOrNull {
    it.id == clubId
  }

  val clubEmblem = club?.emblem?.mediumImageUrl

  if (clubEmblem != null) {
    Glide.with(this).load(clubEmblem).into(this)
  }
}

fun ImageView.loadPlayerImage(url: String?,
                              firstName: String? = null,
                              lastName: String? = null,
                              clubId: Int? = null) {

  // Use the given URL unless it is marked as missing
  if (url != null && !url.lowercase().contains("missing")) {
    Glide.with(this).load(url).placeholder(R.drawable.ic_no_image).into(this)
    return
  }

  // Names are compared case-insensitively and the first match is used; a missing squad, player
  // list or match gives null.
  val squadPlayerImageUrl = Data.getSeasonSquadData().data?.squad?.players?.firstOrNull {
    it.firstName.equals(firstName, true) && it.lastName.equals(lastName, true)
  }?.portraitImageUrl

  if (squadPlayerImageUrl == null || squadPlayerImageUrl.lowercase().contains("missing")) {

    // The emblem is checked here because loadClubMediumEmblem silently does nothing without one,
    // and this way the no-image drawable is shown instead.
    if (clubId != null && Data.matchDayData().liveClubs.lastOrNull { it.id == clubId }?.emblem?.mediumImageUrl != null) {
      loadClubMediumEmblem(clubId)
    } else {
      Glide.with(this).load(R.drawable.ic_no_image).into(this)
    }

    return
  }

  Glide.with(this).load(squadPlayerImageUrl).placeholder(R.drawable.ic_no_image).into(this)
}
