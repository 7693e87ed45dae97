package de.galvovio.core.view.events

/**
 * Asks the screen with a collapsible header (the match center) to collapse it.
 */
class CollapseHeaderEvent
