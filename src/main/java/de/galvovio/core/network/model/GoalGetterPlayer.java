package de.galvovio.core.network.model;

/**
 * A row of the goal getter table.
 */
public class GoalGetterPlayer extends BaseScorerPlayer {
}
