/*
 * Immutable event naming the round whose match data changed by tournament id, season id and round
 * number. It carries only these three ints, set at construction.
 */
package de.galvovio.core.dataprovider.events;

public class RoundMatchesDataChangedEvent {
    private final int tournamentId;
    private final int seasonId;
    private final int round;

    public RoundMatchesDataChangedEvent(final int tournamentId, final int seasonId, final int round) {
        this.tournamentId = tournamentId;
        this.seasonId = seasonId;
        this.round = round;
    }

    public int getRound() {
        return round;
    }

    public int getSeasonId() {
        return seasonId;
    }

    public int getTournamentId() {
        return tournamentId;
    }
}
