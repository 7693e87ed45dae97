/*
 * Holds a format id and a page id, both readable only inside this module because they are
 * internal.
 */
package de.galvovio.core.dataprovider.events

data class OnAdLoadingCompletedEvent(internal val formatId: Long, internal val pageId: Long)
