/*
 * Stand-in for the consent management SDK (net.norrorel), which is not served: a consent layer
 * that the app drives, whose answers are kept on the device.
 */
package net.norrorel.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import net.norrorel.sdk.common.eventListener.CmpLayerEventListener;
import net.norrorel.sdk.consentlayer.model.CMPConfig;
import net.norrorel.sdk.consentlayer.repository.CMPConsentLocalRepository;
import net.norrorel.sdk.consentlayer.ui.consentLayer.CmpConsentLayerActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMPConsentTool implements CmpLayerEventListener {

    /** Called when the consent layer has been closed with an answer. */
    public interface OnCloseCallback {
        void onWebViewClosed();
    }

    private static CMPConsentTool instance;

    private final OnCloseCallback onCloseCallback;

    private CMPConsentTool(OnCloseCallback onCloseCallback) {
        this.onCloseCallback = onCloseCallback;
    }

    /**
     * Keeps the settings and, when the device holds no consent yet, shows the consent layer once
     * the current work on the main thread is done (the SDK first asks its server).
     */
    public static CMPConsentTool createInstance(Context context, int id, String serverDomain, String appName,
                                                String language, int timeout, OnCloseCallback onCloseCallback) {
        CMPConfig.getInstance(context).set(id, serverDomain, appName, language, timeout);
        instance = new CMPConsentTool(onCloseCallback);
        if (CMPConsentLocalRepository.read(context) == null) {
            final Context app = context.getApplicationContext();
            new Handler(Looper.getMainLooper()).post(() -> instance.openCmpConsentToolView(app));
        }
        return instance;
    }

    public void openCmpConsentToolView(Context context) {
        CmpConsentLayerActivity.eventListener = this;
        context.startActivity(new Intent(context, CmpConsentLayerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * The stored answer either covers all vendors ("consentAll") or lists the vendors consented to.
     */
    public boolean hasVendorConsent(Context context, String vendorId, boolean isIabVendor) {
        final String consent = CMPConsentLocalRepository.read(context);
        if (consent == null) {
            return false;
        }
        try {
            final JSONObject json = new JSONObject(consent);
            if (json.optBoolean("consentAll", false)) {
                return true;
            }
            final JSONArray vendors = json.optJSONArray("vendors");
            for (int i = 0; vendors != null && i < vendors.length(); i++) {
                if (vendorId.equals(vendors.getString(i))) {
                    return true;
                }
            }
        } catch (JSONException e) {
            return false;
        }
        return false;
    }

    @Override
    public void d(String consentJson) {
        onCloseCallback.onWebViewClosed();
    }
}
