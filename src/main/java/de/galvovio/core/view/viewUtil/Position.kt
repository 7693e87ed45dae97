package de.galvovio.core.view.viewUtil

/**
 * A player slot on the formation pitch: offsets as fractions of the pitch's width and height.
 */
class Position(val leftOffset: Float, val topOffset: Float)
