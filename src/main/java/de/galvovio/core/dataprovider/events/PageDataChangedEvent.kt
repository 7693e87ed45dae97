package de.galvovio.core.dataprovider.events

/**
 * Base of the page events; subscribers of this type receive every page's change.
 */
open class PageDataChangedEvent
