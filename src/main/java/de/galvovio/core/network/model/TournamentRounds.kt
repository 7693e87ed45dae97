/*
 * Wraps the list of Round entries of a tournament.
 */
package de.galvovio.core.network.model

class TournamentRounds (val rounds : List<Round>){}
