/*
 * Declares no own fields; the match id is only passed to BaseMatchIdEvent.
 */
package de.galvovio.core.dataprovider.events

class MatchEventsChangedEvent(matchId: Int) : BaseMatchIdEvent(matchId)
