/*
 * Stand-in for the Smart AdServer Display SDK, which is not served: it shows no ads and answers
 * every load as empty (no ad to deliver). The placement of an ad: site, page, format and keyword target.
 */
package com.smartadserver.android.library.model;

public class SASAdPlacement {
    private final long siteId;
    private final String pageId;
    private final long formatId;
    private final String target;

    public SASAdPlacement(long siteId, String pageId, long formatId, String target) {
        this.siteId = siteId;
        this.pageId = pageId;
        this.formatId = formatId;
        this.target = target;
    }

    @Override
    public String toString() {
        return "SASAdPlacement{siteId=" + siteId + ", pageId=" + pageId + ", formatId=" + formatId + ", target=" + target + "}";
    }
}
