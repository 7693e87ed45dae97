/*
 * Stand-in for the consent management SDK (net.norrorel), which is not served: a consent layer
 * that the app drives, whose answers are kept on the device. Takes a consent given as a consent:// URL.
 */
package net.norrorel.sdk.consentlayer.service;

import android.content.Context;

import net.norrorel.sdk.consentlayer.repository.CMPConsentLocalRepository;

public class CMPUserConsentService {
    /** Stores the consent that follows "consent://" in the URL. */
    public static void a(Context context, String url) {
        CMPConsentLocalRepository.g(context, url.substring("consent://".length()));
    }
}
