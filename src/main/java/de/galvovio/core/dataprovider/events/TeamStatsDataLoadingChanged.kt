/*
 * Only a match id handed on to BaseMatchIdEvent; no loading flag.
 */
package de.galvovio.core.dataprovider.events

class TeamStatsDataLoadingChanged(matchId: Int) : BaseMatchIdEvent(matchId)
