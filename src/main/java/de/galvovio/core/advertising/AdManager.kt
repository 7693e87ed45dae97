/*
 * Loads ad banners for app pages through a single, globally stored ad configuration. Every load
 * path first needs the configuration set by init, then looks up the page's entry in its pages map.
 * Without that entry, nothing loads. Single banners go through loadImpl, which turns the ad
 * library's response into AdResponseCallback calls, and successful loads also post an event on the
 * Bus. The holder-based load fills several presenter views at once, and hide collapses those same
 * views.
 */
package de.galvovio.core.advertising

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.LayoutRes
import com.smartadserver.android.library.model.SASAdElement
import com.smartadserver.android.library.ui.SASAdView
import de.galvovio.core.dataprovider.Data
import de.galvovio.core.dataprovider.SettingsData
import de.galvovio.core.dataprovider.events.OnAdLoadingCompletedEvent
import de.galvovio.core.util.Bus
import de.galvovio.core.util.L

object AdManager {

    /**
     * Null until init is called. While it is null, every load overload logs a warning and returns
     * without doing anything.
     */
    private var configuration: IAdConfiguration? = null

    private fun loadImpl(
        bannerView: EbSASBannerView,
        configuration: IAdConfiguration,
        information: AdPageInformation,
        callback: AdResponseCallback? = null
    ) {
        // Site and page ids come from the configuration and page entry and are converted to Long
        // for the banner's load call.
        bannerView.load(
            configuration.siteId.toLong(),
            information.pageId.toLong(),
            object : SASAdView.AdResponseHandler {
                override fun adLoadingFailed(exception: Exception) {
                    L.w("ad loadImpl -> adLoadingFailed pageId: ${information.pageId}")
                    // On failure, the callback gets adLoadingFailed and then adLoadingCompleted,
                    // so adLoadingCompleted fires for both outcomes. No Bus event is posted on
                    // failure.
                    callback?.let {
                        it.adLoadingFailed(exception)
                        it.adLoadingCompleted(bannerView)
                    }
                }

                override fun adLoadingCompleted(adElement: SASAdElement) {
                    L.w("ad loadImpl -> bannerView.formatId: ${bannerView.adFormat} adLoadingCompleted pageId: ${information.pageId}")
                    callback?.let {
                        it.adLoadingSuccessful(bannerView)
                        it.adLoadingCompleted(bannerView)
                    }

                    // This event is posted even when no callback was given, so Bus subscribers
                    // learn about every successful load.
                    Bus.post(OnAdLoadingCompletedEvent(bannerView.adFormat, information.pageId.toLong()))
                }
            }
        )
    }

    /**
     * Views that are null in the holder are skipped. GONE removes them from layout rather than
     * just hiding them.
     */
    fun hide(holder: AdViewHolder) {
        holder.mobileBannerView?.visibility = View.GONE
        holder.headerPresenterView?.visibility = View.GONE
        holder.splashPresenterView?.visibility = View.GONE
        holder.categoryPresenterView?.visibility = View.GONE
    }

    /**
     * Passing null clears the stored configuration and turns all later loads into no-ops.
     */
    fun init(configuration: IAdConfiguration?) {
        this@AdManager.configuration = configuration
    }

    fun load(context: Context, holder: AdViewHolder, adPage: AdPage) {
        val configuration = AdManager.configuration ?: run {
            L.w("ad AdManager isn't initialised")
            return
        }

        // If this page has no entry, none of the page-specific views load, but the header below is
        // still checked.
        val information = configuration.pages[adPage]

        if (information != null) {

            // Each presenter has its own flag on the page entry, so one page can fill any
            // combination of these views.
            if (information.showMobileBanner()) {
                holder.mobileBannerView?.load(
                    configuration.siteId.toLong(),
                    information.pageId.toLong()
                )
            }

            if (information.showSplashPresenter()) {
                holder.splashPresenterView?.load(
                    configuration.siteId.toLong(),
                    information.pageId.toLong()
                )
            }

            if (information.showCategoryPresenter()) {
                holder.categoryPresenterView?.load(
                    configuration.siteId.toLong(),
                    information.pageId.toLong()
                )
            }

            L.d("ad --> show Ad presenter page id: ${information.pageId} ")

            // This debug setting shows the loaded page id as a toast.
            if (Data.settingsData().getBooleanSetting(SettingsData.SettingsDataEntry.DEBUG_SHOW_AD_PAGE_IDS)) {
                Toast.makeText(context, "Load AdPage ID: ${information.pageId}", Toast.LENGTH_SHORT).show()
            }
        }

        // The header uses the shared HEADER entry, not the entry for adPage, so it loads even when
        // adPage is missing from the map.
        val headerInformation = configuration.pages[AdPageShared.HEADER]
        if (headerInformation != null && headerInformation.showHeaderPresenter()) {
            holder.headerPresenterView?.load(
                configuration.siteId.toLong(),
                headerInformation.pageId.toLong()
            )
        }
    }

    fun load(
        context: Context,
        @LayoutRes layoutId: Int,
        container: ViewGroup?,
        adPage: AdPage,
        callback: AdResponseCallback
    ) {
        // This gets the system inflater and delegates to the inflater overload.
        val layoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        load(layoutInflater, layoutId, container, adPage, callback)
    }

    fun load(
        inflater: LayoutInflater,
        @LayoutRes layoutId: Int,
        container: ViewGroup?,
        adPage: AdPage,
        callback: AdResponseCallback
    ) {
        val configuration = AdManager.configuration ?: run {
            L.w("AdManager isn't initialised")
            return
        }

        val information = configuration.pages[adPage]

        if (information != null) {
            // The view is inflated with attachToRoot false, so the container only supplies layout
            // params. The banner is never added to it and reaches the caller only through the
            // callback.
            val view = inflater.inflate(layoutId, container, false)
            if (view is EbSASBannerView) {
                loadImpl(view, configuration, information, callback)
            } else {
                // In this case, and when the page has no entry, the callback is never called.
                L.w("$view isn't a EbSASBannerView")
            }
        }
    }

    fun load(
        bannerView: EbSASBannerView,
        adPage: AdPage,
        callback: AdResponseCallback? = null
    ) {
        val configuration = AdManager.configuration ?: run {
            L.w("ad AdManager isn't initialised")
            return
        }

        val information = configuration.pages[adPage]

        if (information != null) {
            loadImpl(bannerView, configuration, information, callback)
        }
    }

    /**
     * adLoadingCompleted follows adLoadingSuccessful or adLoadingFailed. It is the single
     * end-of-load signal.
     */
    interface AdResponseCallback {
        fun adLoadingFailed(exception: java.lang.Exception?)
        fun adLoadingSuccessful(bannerView: EbSASBannerView)
        fun adLoadingCompleted(bannerView: EbSASBannerView)
    }

    /**
     * Every method does nothing, so subclasses override only the events they need.
     */
    open class SimpleAdResponseCallback : AdResponseCallback {
        override fun adLoadingFailed(exception: java.lang.Exception?) = Unit
        override fun adLoadingSuccessful(bannerView: EbSASBannerView) = Unit
        override fun adLoadingCompleted(bannerView: EbSASBannerView) = Unit
    }
}
