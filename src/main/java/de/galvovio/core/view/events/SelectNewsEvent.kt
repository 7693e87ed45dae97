package de.galvovio.core.view.events

/**
 * Sticky request to select news on the home screen; the home filter fragment clears it when it
 * arrives.
 */
class SelectNewsEvent
