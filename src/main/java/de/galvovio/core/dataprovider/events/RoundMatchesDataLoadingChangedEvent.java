package de.galvovio.core.dataprovider.events;

/**
 * Event for a change of the loading state of the matches of a round.
 *
 * @see RoundMatchesDataChangedEvent for the event on a change of the data itself
 */
public class RoundMatchesDataLoadingChangedEvent {
    private final int tournamentId;
    private final int seasonId;
    private final int round;

    /**
     * The three values are stored unchecked and cannot change afterwards. A listener must compare
     * all three to tell which round is meant.
     */
    public RoundMatchesDataLoadingChangedEvent(final int tournamentId, final int seasonId, final int round) {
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
