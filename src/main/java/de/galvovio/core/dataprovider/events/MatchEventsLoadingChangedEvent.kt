/*
 * Same shape as MatchEventsChangedEvent: a match id forwarded to the base.
 */
package de.galvovio.core.dataprovider.events

class MatchEventsLoadingChangedEvent(matchId: Int) : BaseMatchIdEvent(matchId)
