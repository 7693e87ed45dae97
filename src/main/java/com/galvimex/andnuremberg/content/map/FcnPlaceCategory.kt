/*
 * Nests an empty companion and the runtime-retained PlaceCategory annotation.
 */
package com.galvimex.andnuremberg.content.map

class FcnPlaceCategory {

    companion object

    @Retention(AnnotationRetention.RUNTIME)
    annotation class PlaceCategory
}
