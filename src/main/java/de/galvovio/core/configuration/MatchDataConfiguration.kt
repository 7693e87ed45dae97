/*
 * A mutable set of display flags and time limits for match data. Every field starts with a fixed
 * default and callers may change it.
 */
package de.galvovio.core.configuration

class MatchDataConfiguration {

  var isTicketTeaserMode = false
  var setLiveMatchResultColorWhiteStyle = false


  var showArrowButtons = false
  var showHalfTimeScore = false
  var showNotScheduledText = false

  var showScorers = false
  var showTeamNames = false
  var showUpcomingGameTime = false
  var isInteractionEnabled = true

  var maxRecentMatchAgeHours = DEFAULT_MAX_RECENT_AGE_HOURS
  var showTitle = true
  var maxTimeShowingMatchAfterSeasonEnd = 48




  companion object {

    val DEFAULT_MAX_RECENT_AGE_HOURS = 24
  }
}
