/*
 * Plays a social stream video in the inherited WebView screen and reports playback and sharing to
 * Firebase Analytics. createIntent wraps the stream item into the STREAM_ITEM extra that onCreate
 * unwraps. onCreate enables JavaScript and autoplay and shows the error view if no video URL was
 * extracted. When a video payload exists, it also sets up the app bar and schedules playback 300
 * ms later. Playback injects script that calls play() on the page's first video element, and the
 * activity wraps its context in the locale chosen in settings.
 */
package com.galvimex.andnuremberg.content

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.content.ContextCompat
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvimex.andnuremberg.R
import com.galvimex.andnuremberg.util.HeaderBackgroundUtils
import de.galvovio.core.EbApplication
import de.galvovio.core.dataprovider.Data
import de.galvovio.core.dataprovider.SettingsData
import de.galvovio.core.network.model.stream.StreamItemModel
import de.galvovio.core.network.model.stream.StreamItemVideoSource
import de.galvovio.core.util.LocaleContextWrapper
import de.galvovio.core.util.LocaleUtils
import de.galvovio.core.util.StatusBarUtil
import de.galvovio.core.view.streams.social.SocialStreamVideoActivity
import org.parceler.Parcels

class FcnStreamVideoActivity : SocialStreamVideoActivity() {

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Call the share intent from here and initialize it with all necessary data.
     */
    private fun shareVideo(title: String?, video: StreamItemVideoSource, view: View) {
        val sharingIntent = Intent()
        sharingIntent.action = Intent.ACTION_SEND

        var shareLinks = video.title
        // The shared text is the video title, plus a space and resource y formatted with the first
        // link's URL when links exist; with no links only the title is shared.
        if (video.videoLinks != null && video.videoLinks!!.size != 0) {
            shareLinks += " " + getString(R.string.y, video.videoLinks!![0].url)
        }

        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareLinks)
        sharingIntent.type = "text/plain"

        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "share video")
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, title)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle)

        // Starts the send intent directly, without a chooser.
        startActivity(sharingIntent)
    }

    private fun startVideoPlayback(title: String?) {
        // Playback is posted to the UI thread because WebView calls must run there; the analytics
        // event is logged without waiting for it.
        runOnUiThread { this.playVideo() }

        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, title)
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "play video")
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

    /**
     * Starts the first video element of the loaded page.
     */
    private fun playVideo() {
        if (webView != null) {
            // Starting media from script without a tap works only because onCreate turned off the
            // user-gesture requirement.
            webView!!.loadUrl("javascript:(function() { " +
                "var player = document.getElementsByTagName('video')[0];" +
                "player.play();" +
                "})()")
        }
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        val webSettings = if (webView != null)  webView!!.settings else null

        if (webSettings != null) {
            webSettings.javaScriptEnabled = true
        }
        if (webSettings != null) {
            // Lets the injected play() call start media without user interaction.
            webSettings.mediaPlaybackRequiresUserGesture = false
        }

        val videoItemModel = Parcels.unwrap<StreamItemModel>(intent?.getParcelableExtra<Parcelable>("STREAM_ITEM"))
        val extractedUrl = videoItemModel.extractedVideoUrl
        // A missing URL only swaps the progress bar for the error view; the code below still runs.
        if (extractedUrl == null) {
            if (webLoadingProgressBar != null) {
                webLoadingProgressBar!!.visibility = View.GONE
            }
            if (webLoadingErrorView != null) {
                webLoadingErrorView!!.visibility = View.VISIBLE
            }
        }

        // Without a payload there is nothing to title, share or play, so app bar setup and
        // scheduled playback are skipped.
        val videoPayload = videoItemModel.videoPayload ?: return


        appbar?.findViewById<View>(R.id.L1)?.setBackgroundColor(
            ContextCompat.getColor(
                EbApplication.getInstance(),
                android.R.color.transparent
            )
        )
        appbar?.setTitleText(R.string.z)
        appbar?.setRightButtonShare { shareVideo(videoPayload.title, videoPayload, it) }

        if (appbar != null) {

            // Content is laid out behind the status bar (see onPreSetContentView), so the status
            // bar height is added as top padding.
            StatusBarUtil.addStatusBarHeightAsPaddingTop(findViewById(R.id.c))

            if (HeaderBackgroundUtils.minHeight != 0) {
                HeaderBackgroundUtils.applyMinHeight(findViewById(R.id.M1))
            }
        }

        // Playback starts 300 ms after onCreate rather than when the page finishes loading;
        // nothing is scheduled if webView is null.
        webView?.postDelayed({ startVideoPlayback(videoPayload.title) }, 300)
    }

    override fun onPreSetContentView() {
        window
            .decorView
            .systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    override fun wrapContext(context: Context): Context {
        var appliedContext = context

        val language = Data.settingsData().getStringSetting(SettingsData.SettingsDataEntry.SETTINGS_LANGUAGE)
        // The language setting is mapped to a supported locale and applied before the base class
        // wraps the context further.
        appliedContext = LocaleContextWrapper.wrap(appliedContext, LocaleUtils.getInstance().getSupportedLocale(language))

        return super.wrapContext(appliedContext)
    }

    companion object {

        fun createIntent(baseContext: Context, data: StreamItemModel?): Intent {

            val intent = Intent(baseContext, FcnStreamVideoActivity::class.java)
            // Uses the same STREAM_ITEM key that onCreate reads back with Parcels.unwrap.
            intent.putExtra("STREAM_ITEM", Parcels.wrap(data))

            return intent
        }
    }
}
