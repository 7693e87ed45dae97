/*
 * Holds only a constant string with the opt-out page address for ads.
 */
package de.galvovio.core.advertising;

public class NavigateToGDPRLinkEvent {
	
	public static final String ADs_GDPR_LINK = "http://www.smartadserver.com/diffx/optout/IABOptout.aspx";

}
