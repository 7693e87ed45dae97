/*
 * Carries one NewsItemModel as the payload of an event.
 */
package com.galvimex.andnuremberg.splash.events

import de.galvovio.core.network.model.news.NewsItemModel

class NavigateToNewsFromNotificationEvent(
        val newsItem: NewsItemModel
)
