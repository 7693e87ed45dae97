/*
 * Bridges the consent page's JavaScript to the native side. The constructor sets all four fields,
 * so both bridge methods can use them straight away. Both methods first call
 * activity.javascriptEventOccurred. onUserConsent then passes the JSON string to the repository
 * and the listener, and finishes the activity. onOpen makes the consent view visible.
 */
package net.norrorel.sdk.consentlayer.ui.consentLayer

import android.content.Context
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import net.norrorel.sdk.common.eventListener.CmpLayerEventListener
import net.norrorel.sdk.consentlayer.repository.CMPConsentLocalRepository

/**
 * Bridge exposed to the consent page's JavaScript. The layer that creates it hands in the consent
 * view, context, activity and listener that the page's calls use.
 */
internal class CmpConsentAppInterface {
    private var consentView: View? = null
    private lateinit var context: Context
    private lateinit var activity: CmpConsentLayerActivity
    private lateinit var eventListener: CmpLayerEventListener

    constructor(consentView: View, context: Context, activity: CmpConsentLayerActivity, eventListener: CmpLayerEventListener) {
        this.consentView = consentView
        this.context = context
        this.activity = activity
        this.eventListener = eventListener
    }

    @JavascriptInterface
    fun onUserConsent(cmpJson: String) {
        Log.d("CMP:Js", "Cmp Screen opened")
        activity.javascriptEventOccurred()
        CMPConsentLocalRepository.g(context, cmpJson)
        eventListener.d(cmpJson)
        activity.finish()
    }

    @JavascriptInterface
    fun onOpen() {
        activity.javascriptEventOccurred()
        // JavascriptInterface methods run on the WebView's bridge thread, not the main thread, so
        // changing the view's visibility must be posted to the UI thread.
        activity.runOnUiThread { showConsentView(this) }
    }

    private fun showConsentView(instance: CmpConsentAppInterface) {
        // The constructor always sets consentView to a non-null view, so this non-null assertion
        // holds.
        instance.consentView!!.visibility = View.VISIBLE
    }
}
