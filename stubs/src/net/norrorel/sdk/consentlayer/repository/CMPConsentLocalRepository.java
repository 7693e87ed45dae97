/*
 * Stand-in for the consent management SDK (net.norrorel), which is not served: a consent layer
 * that the app drives, whose answers are kept on the device. Keeps the consent answer on the device.
 */
package net.norrorel.sdk.consentlayer.repository;

import android.content.Context;

import androidx.annotation.Nullable;

public class CMPConsentLocalRepository {
    private static final String PREFS = "cmp_consent";
    private static final String KEY_CONSENT = "consent";

    /** Stores the consent answer. */
    public static void g(Context context, String consentJson) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_CONSENT, consentJson).apply();
    }

    /** The stored consent answer, null when none was given yet. */
    @Nullable
    public static String read(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CONSENT, null);
    }
}
