/*
 * Stand-in for the Smart AdServer Display SDK, which is not served: it shows no ads and answers
 * every load as empty (no ad to deliver). Thrown when a VAST ad does not arrive in time.
 */
package com.smartadserver.android.coresdk.vast;

public class SCSVastTimeoutException extends Exception {
}
