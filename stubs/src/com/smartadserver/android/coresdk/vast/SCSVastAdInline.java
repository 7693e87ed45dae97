/*
 * Stand-in for the Smart AdServer Display SDK, which is not served: it shows no ads and answers
 * every load as empty (no ad to deliver). An ad of a VAST ad pod.
 */
package com.smartadserver.android.coresdk.vast;

public class SCSVastAdInline {
}
