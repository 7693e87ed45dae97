package de.galvovio.core.view.events

import de.galvovio.core.network.model.stream.StreamItemModel

/**
 * Used to switch to video page
 */
class NavigateToVideoEvent(val data: StreamItemModel?)
