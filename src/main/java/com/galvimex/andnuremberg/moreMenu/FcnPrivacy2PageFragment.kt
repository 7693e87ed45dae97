/*
 * Privacy page variant that reads Data.privacyPage2(). It shares the PrivacyPageDataChangedEvent
 * type, title resource and trackPrivacy tracking with FcnPrivacyPageFragment, but overrides no ad
 * page and posts no PageSelectedEvent.
 */
package com.galvimex.andnuremberg.moreMenu

import com.galvimex.andnuremberg.R

import de.galvovio.core.dataprovider.Data
import de.galvovio.core.dataprovider.events.PrivacyPageDataChangedEvent
import de.galvovio.core.network.model.PagesResponse
import de.galvovio.core.util.tracking.EbAnalyticsTracking

class FcnPrivacy2PageFragment : FcnPageFragment<PrivacyPageDataChangedEvent>() {

    override fun getPageData(): PagesResponse.Data? =
        Data.privacyPage2().data

    override fun getTitleResId(): Int = R.string.Y

    override fun trackOnResume() {
        EbAnalyticsTracking.instance().trackPrivacy()
    }

    companion object {}
}
