/*
 * Default methods that keep a fragment's net radio controls in step with the radio status, and
 * redraw them on each state-change event.
 */
package com.galvimex.andnuremberg.util

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.galvimex.andnuremberg.R
import de.galvovio.core.dataprovider.Data
import de.galvovio.core.dataprovider.NetRadioData
import de.galvovio.core.dataprovider.events.NetRadioStateChangedEvent
import org.greenrobot.eventbus.Subscribe

interface NetRadioButtonFragmentHandler {
    val fragmentView: View?

    fun refresh(): Unit? {
        // The status is read once here, so the views below all reflect the same state. The click
        // listener fetches Data.netRadio() again at the moment of the tap.
        val netRadioData = Data.netRadio()

        fragmentView?.findViewById<View>(R.id.g0)?.setOnClickListener { Data.netRadio().togglePlayback(true) }
        fragmentView?.findViewById<View>(R.id.h0)?.let { it.isSelected = (netRadioData.status == NetRadioData.NetRadioStatus.AVAILABLE) }
        fragmentView?.findViewById<ProgressBar>(R.id.j0)
                ?.let { it.visibility = if (netRadioData.status == NetRadioData.NetRadioStatus.PREPARING) View.VISIBLE else View.INVISIBLE }
        // The result is null when fragmentView or the i0 image is missing.
        return fragmentView?.findViewById<ImageView>(R.id.i0)
                ?.setImageResource(if (netRadioData.status.isPlayingAttemptStatus) R.drawable.i else R.drawable.h)
    }

    @Subscribe
    fun onNetRadioStateChanged(event: NetRadioStateChangedEvent) {
        refresh()
    }
}
