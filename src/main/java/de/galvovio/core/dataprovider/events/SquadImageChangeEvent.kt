/*
 * Empty FileDataChangeEvent subclass; an instance is also of that base type.
 */
package de.galvovio.core.dataprovider.events

class SquadImageChangeEvent : FileDataChangeEvent()
