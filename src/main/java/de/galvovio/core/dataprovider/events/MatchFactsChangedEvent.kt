/*
 * Takes a match id and forwards it to BaseMatchIdEvent unchanged.
 */
package de.galvovio.core.dataprovider.events

class MatchFactsChangedEvent(matchId: Int) : BaseMatchIdEvent(matchId)
