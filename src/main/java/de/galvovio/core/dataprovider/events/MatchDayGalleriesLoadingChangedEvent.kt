/*
 * Constructor forwards matchId to BaseMatchIdEvent; no other state is kept here.
 */
package de.galvovio.core.dataprovider.events

class MatchDayGalleriesLoadingChangedEvent(matchId: Int) : BaseMatchIdEvent(matchId)
