/*
 * Adds a load extension to SASBannerView. It builds an ad placement from site, page, format and
 * target and starts the ad request. A new load is skipped while the view's controller already has
 * one pending. Otherwise the extension installs a banner listener that shows the banner on success
 * and hides it on failure, both on the UI thread. It then forwards the result to the optional
 * response handler.
 */
@file:JvmName("AdManagerKt")

package de.galvovio.core.advertising

import android.util.Log
import androidx.core.view.isVisible
import com.smartadserver.android.library.model.SASAdElement
import com.smartadserver.android.library.model.SASAdPlacement
import com.smartadserver.android.library.ui.SASAdView
import com.smartadserver.android.library.ui.SASBannerView
import de.galvovio.core.util.L

fun SASBannerView.load(
    siteId: Long, formatId: Long,
    pageId: Long, master: Boolean, target: String = "", enabled: Boolean = true,
    responseHandler: SASAdView.AdResponseHandler? = null
) {

    // This is set before the pending check, so the banner becomes non-clickable even when this
    // load is skipped.
    isClickable = false

    // The placement holds all input parameters needed to load an ad:
    // siteId, pageId, formatId and target
    L.v("loading ad: siteId=$siteId, pageId=$pageId, formatId=$formatId, master=$master, target=$target")
    // The page id is passed as a String in the placement, while site and format ids stay Long.
    val placement = SASAdPlacement(siteId, pageId.toString(), formatId, target)
    val adView = adViewController
    // When a load is already pending, the listener is not replaced, no request starts and
    // responseHandler is never called.
    if (adView.isPendingLoadAd) {
        L.w("Ad loading for $placement canceled because another ad is currently being loaded.")
    } else {
        // Each call replaces any earlier listener on this view, so only the latest responseHandler
        // receives results.
        setBannerListener(object : SASBannerView.BannerListener {

            override fun onBannerAdLoaded(bannerView: SASBannerView, adElement: SASAdElement) {
                Log.i("AdManager", "Banner loading completed")
                // The visibility change is queued through executeOnUIThread because view
                // properties must be changed on the UI thread. The handler call below is not
                // ordered after it.
                executeOnUIThread {
                    isVisible = true
                }

                responseHandler?.adLoadingCompleted(adElement)
            }

            override fun onBannerAdFailedToLoad(bannerView: SASBannerView, e: java.lang.Exception) {
                Log.i("AdManager", "Banner loading failed: ${e.message}")
                executeOnUIThread {
                    isVisible = false
                }

                // The failure is reported to the handler only after the hide has been queued.
                responseHandler?.adLoadingFailed(e)
            }

            override fun onBannerAdResized(bannerView: SASBannerView) {
                Log.i("AdManager", "Banner was resized")
            }

            override fun onBannerAdClicked(bannerView: SASBannerView) {
                Log.i("AdManager", "Banner was clicked")
            }

            override fun onBannerAdCollapsed(bannerView: SASBannerView) {
                Log.i("AdManager", "Banner was collapsed")
            }

            override fun onBannerAdExpanded(bannerView: SASBannerView) {
                Log.i("AdManager", "Banner was expanded")
            }

            override fun onBannerAdClosed(bannerView: SASBannerView) {
                Log.i("AdManager", "Banner was closed")
            }


            override fun onBannerAdVideoEvent(bannerView: SASBannerView, videoEvent: Int) {
                Log.i("AdManager", "Video event $videoEvent was triggered on Banner")
            }

        })
        // The request starts only after the listener is set, so the listener is in place before
        // any result arrives.
        loadAd(placement)
    }
}
