package de.galvovio.core.dataprovider.events

import de.galvovio.core.network.model.news.NewsItemModel

/**
 * Holds one news item or null, and as a plain class it has no value equality.
 */
class SingleNewsLoadingChangedEvent(val singleNewsDataItem: NewsItemModel?)
