/*
 * Sends an analytics click event in the Engagement category when a news item has been read,
 * labelled Read-100% for a full read and Read-50% otherwise, with the news teaser title as the
 * label.
 */
package de.galvovio.core.view.home.news

import de.galvovio.core.network.model.news.NewsItemModel
import de.galvovio.core.util.tracking.EbAnalyticsTracking

interface INewsReadEventTracking  {

    fun setEventTrackingForNews(fullyRead: Boolean, newsItem: NewsItemModel) {
        if(fullyRead)
            EbAnalyticsTracking.instance()
                .trackClickEvent("Engagement", "Read-100%", "News: " + newsItem.teaserTitle)
        else
            EbAnalyticsTracking.instance()
            .trackClickEvent("Engagement", "Read-50%", "News: " + newsItem.teaserTitle)

    }
}
