package de.galvovio.core.dataprovider.events

/**
 * Carries a tournament number, and as a data class, events for the same tournament are equal.
 */
data class StandingsDataChangedEvent(val tournament: Int)
