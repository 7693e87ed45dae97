/*
 * Declares the hooks a social stream row calls while binding an item. Each hook has an empty
 * default body, so an implementing row overrides only the parts its layout shows.
 */
package de.galvovio.core.view.home.streamRows.social

import de.galvovio.core.network.model.stream.StreamItemModel
import de.galvovio.core.view.home.streamRows.IStreamRowView

/**
 * Interface to unify common Stream View functionality
 */
interface SocialStreamCommonView : IStreamRowView {
    fun setSocialNetworkAndTime(data: StreamItemModel) {
    }

    fun setSocialAccountImage(data: StreamItemModel) {
    }

    fun setSocialAccountName(data: StreamItemModel) {
    }

    fun setSocialItemImage(data: StreamItemModel) {
    }

    fun setSocialItemComment(data: StreamItemModel) {
    }

    fun setLiveFeedComment(data: StreamItemModel) {
    }

}
