/*
 * Empty subclass of PageDataChangedEvent, so it also counts as that type.
 */
package de.galvovio.core.dataprovider.events

class ContactPageDataChangedEvent : PageDataChangedEvent()
