/*
 * An empty abstract base with no members or behavior of its own.
 */
package de.galvovio.core.view.home.teamStats;

public abstract class AbstractTeamStatsBase {
}
