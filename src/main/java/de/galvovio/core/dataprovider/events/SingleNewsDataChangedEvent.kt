package de.galvovio.core.dataprovider.events

/**
 * Holds one news id string, and as a plain class its instances compare by identity.
 */
class SingleNewsDataChangedEvent(val newsId: String)
