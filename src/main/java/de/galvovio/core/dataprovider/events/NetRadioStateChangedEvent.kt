/*
 * Pairs the previous and new radio status, and as a data class it compares by both.
 */
package de.galvovio.core.dataprovider.events

import de.galvovio.core.dataprovider.NetRadioData

data class NetRadioStateChangedEvent(val oldStatus: NetRadioData.NetRadioStatus, val newStatus: NetRadioData.NetRadioStatus)
