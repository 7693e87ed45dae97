package de.galvovio.core.view.events

import de.galvovio.core.network.model.stream.StreamItemGallerySource

/**
 * Used to switch to gallery page
 */
class NavigateToGalleryEvent(val galleryItem: StreamItemGallerySource)
