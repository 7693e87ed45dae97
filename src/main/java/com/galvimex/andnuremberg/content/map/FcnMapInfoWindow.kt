/*
 * Supplies a custom info window for map markers, showing the marker's title, its snippet only when
 * that is not blank, and a navigate button. When a reference position is given, the button label
 * includes the straight-line distance to the marker; otherwise a fixed label is used.
 * getInfoContents returns null because getInfoWindow already supplies the whole window.
 */
package com.galvimex.andnuremberg.content.map

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.galvimex.andnuremberg.R

class FcnMapInfoWindow (private val context: Context, private val position: LatLng?) : GoogleMap.InfoWindowAdapter {

    @SuppressLint("InflateParams")
    override fun getInfoWindow(marker: Marker): View? {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val view = inflater.inflate(R.layout.n, null)

        if (view != null) {
            val title = view.findViewById<TextView>(R.id.R)
            val snippet = view.findViewById<TextView>(R.id.Q)
            val navigate = view.findViewById<Button>(R.id.P)

            title.text = marker.title

            if (marker.snippet.isNullOrBlank()) {
                snippet.visibility = View.GONE
            } else {
                snippet.visibility = View.VISIBLE
                snippet.text = marker.snippet
            }

            var text: String
            position?.let {
                val distance = FloatArray(1)
                // Only the distance in metres is needed, so a one-element array receives it in
                // distance[0].
                Location.distanceBetween(it.latitude, it.longitude,
                        marker.position.latitude, marker.position.longitude, distance)
                // Above 1000 m the value is whole kilometres by integer division, so 2750 m gives
                // 2; exactly 1000 m or less is shown in metres.
                text = if (distance[0] > 1000) {
                    view.context.getString(R.string.v, distance[0].toInt() / 1000)
                } else {
                    view.context.getString(R.string.w, distance[0].toInt())
                }
                navigate.visibility = View.VISIBLE
                navigate.text = view.context.getString(R.string.b, text)
            } ?: kotlin.run {
                navigate.text = view.context.getString(R.string.E)
            }
        }

        return view
    }

    override fun getInfoContents(marker: Marker): View? = null
}
