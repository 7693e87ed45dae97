/*
 * Turns a place's category string into the numeric category id shared with the map filters and
 * picks a marker icon for it. Each icon is a drawable painted into a 30 dp square bitmap. Unknown
 * or missing categories fall back to drawable w, and getMarkerIconOrDefault falls back to the
 * resource w when no bitmap could be made.
 */
package com.galvimex.andnuremberg.content.map

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.galvimex.andnuremberg.R
import de.galvovio.core.EbApplication
import de.galvovio.core.network.model.PlacesResponse
import de.galvovio.core.view.viewUtil.ScreenUtil

class FcnMapMarkerHelper {
    companion object {
        /**
         * Uses the application context, so no Activity is needed; returns null when the drawable
         * cannot be loaded.
         */
        private fun createIcon(drawableId: Int): BitmapDescriptor? {
            val context = EbApplication.getInstance()
            val drawable = ContextCompat.getDrawable(context, drawableId) ?: return null
            val height = ScreenUtil.dpToPx(30.0f)
            val width = ScreenUtil.dpToPx(30.0f)
            drawable.setBounds(0, 0, width, height)
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val mutableBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false)
            val canvas = Canvas(mutableBitmap)
            drawable.draw(canvas)
            return BitmapDescriptorFactory.fromBitmap(mutableBitmap)
        }

        fun getMarkerIcon(place: PlacesResponse.Place): BitmapDescriptor? {
            return if (place.category != null) {
                // Ids 3 and 6 share drawable x, and 7 shares w with the fallback; an unmatched
                // category maps to 0 and lands in else.
                when (categoryToId(place.category)) {
                    1 -> createIcon(R.drawable.s)
                    2 -> createIcon(R.drawable.u)
                    3 -> createIcon(R.drawable.x)
                    7 -> createIcon(R.drawable.w)
                    4 -> createIcon(R.drawable.v) // stadium
                    5 -> createIcon(R.drawable.t)
                    6 -> createIcon(R.drawable.x)
                    8 -> createIcon(R.drawable.y)
                    else -> createIcon(R.drawable.w)
                }
            } else {
                createIcon(R.drawable.w)
            }
        }

        /**
         * Matching is exact and case-sensitive, so "Bar" or any unknown string gives 0, an id that
         * no filter category uses.
         */
        fun categoryToId(category: String?): Int {
            return when (category) {
                "club_place" -> 7
                "fan_store" -> 1
                "event" -> 6
                "stadium" -> 4
                "parking_lot" -> 2
                "bar" -> 5
                "\u00d6PNV" -> 8
                "office" -> 3
                else -> 0
            }
        }

        /**
         * A null category skips getMarkerIcon entirely, and a null from createIcon also leads to
         * the fallback, so the result is never null.
         */
        fun getMarkerIconOrDefault(place: PlacesResponse.Place): BitmapDescriptor {
            val descriptor = place.category?.let {
                getMarkerIcon(place)
            }

            return descriptor ?: BitmapDescriptorFactory.fromResource(R.drawable.w)
        }
    }
}
