/*
 * Runs a consent step before the splash screen. onCreate builds a CMPConsentTool on the main
 * thread. If the launching intent has SHOW_CONSENT_AGAIN set, it opens the tool's consent view;
 * otherwise it goes straight to SplashScreenActivity. The tool's callback reads each vendor
 * consent, writes any changes into PrivacyUtils through syncPrivacyPermissions, and then opens the
 * splash screen. consentTool is lateinit and set inside the coroutine, so syncPrivacyPermissions
 * relies on it having been assigned by then.
 */
package com.galvimex.andnuremberg.privacy

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.galvimex.andnuremberg.R
import com.galvimex.andnuremberg.splash.SplashScreenActivity

import de.galvovio.core.util.PrivacyPermission

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

import net.norrorel.sdk.CMPConsentTool

class ConsentManagerActivity : AppCompatActivity() {

    /**
     * Coroutines in this scope run on the main dispatcher unless told otherwise. The name labels
     * them when debugging.
     */
    private val scope = MainScope() + CoroutineName("ConsentManagerActivity")

    /**
     * Set in onCreate before the coroutine starts, so the tool's callback can use it.
     */
    private lateinit var privacyUtils: PrivacyUtils
    private lateinit var consentTool: CMPConsentTool

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        privacyUtils = PrivacyUtils(this)

        scope.launch(Dispatchers.Default) {
            withContext(Dispatchers.Main) {
                // The trailing lambda is the tool's callback. It syncs permissions first and then
                // opens the splash screen.
                consentTool = CMPConsentTool.createInstance(
                    applicationContext, CMP_ID, "consentmanager.mgr.consensu.org",
                    getString(R.string.i),
                    "",
                    5000
                ) {
                    syncPrivacyPermissions()
                    openSplashScreen()
                }
                // With the extra set, the consent view is shown and the splash waits for the
                // callback. Without it, the splash opens at once.
                if (intent.getBooleanExtra("SHOW_CONSENT_AGAIN", false)) {
                    consentTool.openCmpConsentToolView(applicationContext)
                } else {
                    openSplashScreen()
                }
            }
        }
    }

    private fun openSplashScreen() {
        // Opened once: the layer's close callback comes after the splash was opened on start.
        if (isFinishing) return
        val intent = Intent(this, SplashScreenActivity::class.java)
        // A tapped push notification's target goes on to the splash, which navigates to it.
        intent.putExtras(this.intent)
        startActivity(intent)
        // finish removes this activity from the back stack and makes isFinishing true for the
        // guard above.
        finish()
    }

    // Stores each vendor consent from the CMP as the matching privacy permission
    private fun syncPrivacyPermissions() {
        // The third argument is false for every vendor except the ad vendor check, which passes
        // true.
        val analyticsConsent = consentTool.hasVendorConsent(this, getString(R.string.j), false)
        val crashlyticsConsent = consentTool.hasVendorConsent(this, getString(R.string.k), false)
        val adAgencyMainConsent = consentTool.hasVendorConsent(this, getString(R.string.l), true)
        val appCenterAnalyticsConsent = consentTool.hasVendorConsent(this, getString(R.string.g), false)
        val appCenterCrashlyticsConsent = consentTool.hasVendorConsent(this, getString(R.string.h), false)
        val videoConsent = consentTool.hasVendorConsent(this, getString(R.string.m), false)

        // Each permission is written only when the CMP answer differs from the stored value. For
        // example, stored granted true with consent false leads to
        // updatePrivacyPermission(FIREBASE_ANALYTICS, false), while equal values cause no call.
        if (analyticsConsent != privacyUtils.isPermissionGranted(PrivacyPermission.FIREBASE_ANALYTICS)) {
            privacyUtils.updatePrivacyPermission(PrivacyPermission.FIREBASE_ANALYTICS, analyticsConsent)
        }

        if (crashlyticsConsent != privacyUtils.isPermissionGranted(PrivacyPermission.FIREBASE_CRASHLYTICS)) {
            privacyUtils.updatePrivacyPermission(PrivacyPermission.FIREBASE_CRASHLYTICS, crashlyticsConsent)
        }

        if (adAgencyMainConsent != privacyUtils.isPermissionGranted(PrivacyPermission.SMART_AD)) {
            privacyUtils.updatePrivacyPermission(PrivacyPermission.SMART_AD, adAgencyMainConsent)
        }

        if (appCenterAnalyticsConsent != privacyUtils.isPermissionGranted(PrivacyPermission.APPCENTER_ANALYTICS)) {
            privacyUtils.updatePrivacyPermission(PrivacyPermission.APPCENTER_ANALYTICS, appCenterAnalyticsConsent)
        }

        if (appCenterCrashlyticsConsent != privacyUtils.isPermissionGranted(PrivacyPermission.APPCENTER_CRASHLYTICS)) {
            privacyUtils.updatePrivacyPermission(PrivacyPermission.APPCENTER_CRASHLYTICS, appCenterCrashlyticsConsent)
        }

        if (videoConsent != privacyUtils.isPermissionGranted(PrivacyPermission.YOUTUBE)) {
            privacyUtils.updatePrivacyPermission(PrivacyPermission.YOUTUBE, videoConsent)
        }
    }

    companion object {
        // consentmanager account id (placeholder)
        private const val CMP_ID = 0
    }
}
