/*
 * Plain empty class; it has no page base type and no fields.
 */
package de.galvovio.core.dataprovider.events

class PrivacyPage2LoadingChangedEvent
