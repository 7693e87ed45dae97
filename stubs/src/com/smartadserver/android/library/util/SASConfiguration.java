/*
 * Stand-in for the Smart AdServer Display SDK, which is not served: it shows no ads and answers
 * every load as empty (no ad to deliver). Configuring it only keeps the site id.
 */
package com.smartadserver.android.library.util;

import android.content.Context;

public class SASConfiguration {
    private static final SASConfiguration sharedInstance = new SASConfiguration();

    private long siteId;

    public static SASConfiguration getSharedInstance() {
        return sharedInstance;
    }

    public void configure(Context context, long siteId) {
        this.siteId = siteId;
    }
}
