package de.galvovio.core.dataprovider.events

import de.galvovio.core.network.model.Match

/**
 * Wraps an array of matches, and as a plain class its instances compare by identity.
 */
class ScheduleAvailableEvent(val matches: Array<Match>)
