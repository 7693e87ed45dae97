package de.galvovio.core.dataprovider.events

/**
 * Holds a ticket teaser URL string, and as a data class its equality compares that string.
 */
data class TicketDeeplinkEvent(val ticketTeaserURL: String)
