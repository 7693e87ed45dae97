/*
 * Open base class holding a read-only match id for subclasses to inherit.
 */
package de.galvovio.core.dataprovider.events

open class BaseMatchIdEvent(val matchId: Int)
