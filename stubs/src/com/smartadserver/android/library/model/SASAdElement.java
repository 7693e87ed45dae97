/*
 * Stand-in for the Smart AdServer Display SDK, which is not served: it shows no ads and answers
 * every load as empty (no ad to deliver). A delivered ad; none is ever delivered here.
 */
package com.smartadserver.android.library.model;

public class SASAdElement {
}
