/*
 * Event bus payload carrying the non-null match picked in the match carousel; MatchCenterFragment
 * posts it from onMatchSelected, and the match is final once set.
 */
package de.galvovio.core.view.matchCenter;

import androidx.annotation.NonNull;

import de.galvovio.core.network.model.Match;

public class MatchCarouselMatchSelectedEvent {
    @NonNull
    private final Match match;

    public MatchCarouselMatchSelectedEvent(@NonNull Match match) {
        this.match = match;
    }

    @NonNull
    public Match getMatch() {
        return match;
    }
}
