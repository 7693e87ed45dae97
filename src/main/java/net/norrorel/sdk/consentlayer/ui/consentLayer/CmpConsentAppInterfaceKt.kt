/*
 * Declares an empty public class with no members or behavior.
 */
package net.norrorel.sdk.consentlayer.ui.consentLayer

class CmpConsentAppInterfaceKt
