/*
 * Shows the contact page content read from Data.contactPage(), building on FcnPageFragment typed
 * with ContactPageDataChangedEvent. It reports the contact ad page for advertising and tracks the
 * contact page on resume.
 */
package com.galvimex.andnuremberg.moreMenu

import android.os.Bundle
import android.view.View

import com.galvimex.andnuremberg.R
import com.galvimex.andnuremberg.advertising.AdPageFcn

import de.galvovio.core.advertising.AdPage
import de.galvovio.core.dataprovider.Data
import de.galvovio.core.dataprovider.events.ContactPageDataChangedEvent
import de.galvovio.core.network.model.PagesResponse
import de.galvovio.core.util.Bus
import de.galvovio.core.util.tracking.EbAnalyticsTracking
import de.galvovio.core.view.events.PageSelectedEvent

class FcnContactPageFragment : FcnPageFragment<ContactPageDataChangedEvent>() {

    override fun getPageData(): PagesResponse.Data? =
        Data.contactPage().data

    override fun getTitleResId(): Int = R.string.U

    override val adPage: AdPage get() = AdPageFcn.MORE_KONTAKT

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Posted after the base view setup, using the same title resource that getTitleResId
        // returns. Bus listeners therefore get the title and ad page once the view exists.
        Bus.post(PageSelectedEvent(R.string.U, adPage))
    }

    override fun trackOnResume() {
        EbAnalyticsTracking.instance().trackContact()
    }

    companion object {
        fun newInstance(): FcnContactPageFragment = FcnContactPageFragment()
    }
}
