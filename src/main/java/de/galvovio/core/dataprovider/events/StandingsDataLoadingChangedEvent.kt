package de.galvovio.core.dataprovider.events

/**
 * Carries a tournament number with the same shape as StandingsDataChangedEvent, but as a separate
 * type.
 */
data class StandingsDataLoadingChangedEvent(val tournament: Int)
