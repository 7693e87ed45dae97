package de.galvovio.core.view.events

/**
 * Event with the visibility of the Selfie Panel
 *
 * @property isVisible visibility
 */
data class SelfiePanelEvent(val isVisible: Boolean)
