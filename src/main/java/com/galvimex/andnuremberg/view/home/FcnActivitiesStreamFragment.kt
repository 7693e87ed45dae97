/*
 * Reuses the activities stream fragment with its filter bar hidden.
 */
package com.galvimex.andnuremberg.view.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.galvovio.core.view.streams.activities.ActivitiesStreamFragment

class FcnActivitiesStreamFragment : ActivitiesStreamFragment() {

    companion object {
        fun createInstance(): FcnActivitiesStreamFragment {
            return FcnActivitiesStreamFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // Runs after super.onCreateView, which must already have set filterBar. GONE also frees
        // the space the bar would take.
        filterBar.visibility = View.GONE

        return view
    }
}
