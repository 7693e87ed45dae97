/*
 * No base class and no fields; only its type tells receivers anything.
 */
package de.galvovio.core.dataprovider.events

class ImprintPageLoadingChangedEvent
