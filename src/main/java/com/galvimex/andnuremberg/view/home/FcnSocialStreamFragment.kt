/*
 * Fragment that uses the core social stream unchanged, except that it turns on unified row types.
 */
package com.galvimex.andnuremberg.view.home

import de.galvovio.core.view.streams.social.SocialStreamFragment

class FcnSocialStreamFragment : SocialStreamFragment() {
    companion object {
        fun newInstance(): FcnSocialStreamFragment {
            return FcnSocialStreamFragment()
        }
    }

    /**
     * Always true, so this subclass opts into the base class's unified row handling.
     */
    override fun shouldUseUnifiedRowTypes(): Boolean {
        return true
    }
}
