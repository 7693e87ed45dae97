package de.galvovio.core.dataprovider.events

/**
 * Carries one player id, and as a data class it gets value-based equality and toString.
 */
data class PlayerDetailsChangedEvent(val playerId: Int)
