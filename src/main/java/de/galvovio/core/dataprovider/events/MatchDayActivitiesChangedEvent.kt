/*
 * Passes its match id straight to BaseMatchIdEvent and adds nothing more.
 */
package de.galvovio.core.dataprovider.events

class MatchDayActivitiesChangedEvent(matchId: Int) : BaseMatchIdEvent(matchId)
