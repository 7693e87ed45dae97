/*
 * Adds nothing to BaseMatchIdEvent; the match id goes to it unchanged.
 */
package de.galvovio.core.dataprovider.events

class MatchDayActivitiesLoadingChangedEvent(matchId: Int) : BaseMatchIdEvent(matchId)
