package de.galvovio.core.view.events

/**
 * Posted when the user chose where they follow the current match (UserPreference.setAudience).
 */
class AudienceChangedEvent
