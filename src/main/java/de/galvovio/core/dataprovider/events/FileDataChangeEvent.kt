package de.galvovio.core.dataprovider.events

/**
 * Base of the events of single image files.
 */
open class FileDataChangeEvent
