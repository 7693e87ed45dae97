/*
 * Wraps a list of Match values under a single read-only property.
 */
package de.galvovio.core.network.model

class MatchDayMatches(val matches: List<Match>)
