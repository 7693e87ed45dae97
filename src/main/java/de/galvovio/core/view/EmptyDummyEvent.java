package de.galvovio.core.view;

/**
 * Never posted: gives EbFragment and EbActivity a subscriber method, so that they can register on
 * the event bus without subscriber methods of their own.
 */
public class EmptyDummyEvent {
}
