package de.galvovio.core.view.fanZone;

/**
 * Event without data: the fan zone handles it as a tap on back.
 */
public class FanzoneFragmentOnBackEvent {
}
