package de.galvovio.core.view.events

import de.galvovio.core.network.model.news.NewsItemModel

/**
 * Used to switch to news page with target NewsItemModel
 */
class NavigateToNewsDetailsEvent(val newsItem: NewsItemModel)
