/*
 * An empty PageDataChangedEvent subclass, kept apart from PrivacyPage2DataChangedEvent by type.
 */
package de.galvovio.core.dataprovider.events

class PrivacyPageDataChangedEvent : PageDataChangedEvent()
