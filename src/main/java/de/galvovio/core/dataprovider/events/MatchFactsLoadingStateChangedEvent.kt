/*
 * Forwards the given match id to BaseMatchIdEvent; carries no loading flag.
 */
package de.galvovio.core.dataprovider.events

class MatchFactsLoadingStateChangedEvent(matchId: Int) : BaseMatchIdEvent(matchId)
