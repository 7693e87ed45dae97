/*
 * A lineup row serving as sticky header: the parent gets null and an empty string for its other
 * slots, and it is flagged header, not substitution.
 */
package de.galvovio.core.view.home.lineup.model;

import androidx.annotation.NonNull;

import com.brandongogetap.stickyheaders.exposed.StickyHeader;

import de.galvovio.core.network.model.Emblem;

public class SquadHeaderItem extends LineupItem implements StickyHeader {
    public SquadHeaderItem(@NonNull Emblem emblem, @NonNull String playerName, int arrayPosition) {
        super(null, emblem, playerName, arrayPosition, "");
        setHeader(true);
        setSubstitution(false);
    }
}
