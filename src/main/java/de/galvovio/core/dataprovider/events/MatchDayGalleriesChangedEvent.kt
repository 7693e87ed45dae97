/*
 * Its only value, the match id, is handed to BaseMatchIdEvent.
 */
package de.galvovio.core.dataprovider.events

class MatchDayGalleriesChangedEvent(matchId: Int) : BaseMatchIdEvent(matchId)
