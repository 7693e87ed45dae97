/*
 * Forwards its match id to BaseMatchIdEvent and declares nothing else.
 */
package de.galvovio.core.dataprovider.events

class TeamStatsDataChanged(matchId: Int) : BaseMatchIdEvent(matchId)
