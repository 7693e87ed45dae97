package de.galvovio.core.view.events

/**
 * Asks the main screen to show the settings.
 */
class NavigateToSettingsEvent
