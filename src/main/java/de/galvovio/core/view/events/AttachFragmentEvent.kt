package de.galvovio.core.view.events

import androidx.fragment.app.Fragment

/**
 * Used to attach a fragment, optionally adding it to the back stack
 */
data class AttachFragmentEvent(
    val fragmentClass: Fragment,
    val isAddToBackStack: Boolean
)
