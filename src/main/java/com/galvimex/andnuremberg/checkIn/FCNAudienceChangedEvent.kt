/*
 * Declares a class with no members or constructor parameters, so its instances carry no data and
 * only the type itself can matter.
 */
package com.galvimex.andnuremberg.checkIn

class FCNAudienceChangedEvent
