/*
 * Extension functions that pick one match out of ScheduleData.matches by scanning the list. The
 * result depends on the order of the list.
 */
package com.galvimex.andnuremberg.util

import de.galvovio.core.configuration.MatchDataConfiguration
import de.galvovio.core.dataprovider.ScheduleData
import de.galvovio.core.network.model.Match
import org.joda.time.DateTime

/**
 * Scans from the end and returns the last match with PAST_MATCH status. It returns null when there
 * is none or the list is empty.
 */
fun ScheduleData.findLastPastMatch(): Match? {
    var index = matches.size - 1
    while (index >= 0) {
        val match = matches[index--];
        if (match.eventStatus == Match.EventStatus.PAST_MATCH) {
            return match;
        }
    }

    return null;
}

fun ScheduleData.findCurrentOrNextMatch(): Match?{
    var currentMatch: Match? = null
    val matches = this.matches
    val size = matches.size
    val now = DateTime();
    val maxAgo: DateTime = now.minusHours(MatchDataConfiguration.DEFAULT_MAX_RECENT_AGE_HOURS)
    // Returns the first match, in list order, that meets one of three tests: it is live or
    // upcoming; it started at or after maxAgo but before now; or it starts now or later. Matches
    // with no start time that are not live are skipped, and the function returns null if none
    // qualifies.
    for (i in 0 until size) {
        val match = matches[i]
        if (match.isLiveOrUpcoming || match.eventStatus == Match.EventStatus.CURRENTLY_LIVE) {
            // Live is always considered current
            currentMatch = match
            break
        } else if (match.startDateTime != null
                && !match.startDateTime!!.isBefore(maxAgo)
                && match.startDateTime != null
                && match.startDateTime!!.isBefore(now)) {
            // A match that started within the maximum recent age is considered current
            currentMatch = match
            break
        } else if (match.startDateTime != null
                && !match.startDateTime!!.isBefore(now)) {
            // Find first which didn't start yet
            currentMatch = match
            break
        }
    }

    return currentMatch
}
