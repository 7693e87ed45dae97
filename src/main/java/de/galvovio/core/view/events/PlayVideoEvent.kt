package de.galvovio.core.view.events

import de.galvovio.core.network.model.stream.StreamItemModel

/**
 * Used to start video playing
 */
class PlayVideoEvent(val data: StreamItemModel)
