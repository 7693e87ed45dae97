/*
 * Stand-in for the consent management SDK (net.norrorel), which is not served: a consent layer
 * that the app drives, whose answers are kept on the device. Hears of a content placeholder's outcome.
 */
package net.norrorel.sdk.common.eventListener;

import android.webkit.WebView;

public interface CmpPlaceholderEventListener {
    /** The placeholder was skipped, with the reason. */
    void a(String error);

    /** Consent was given in the placeholder. */
    void b(WebView view);
}
