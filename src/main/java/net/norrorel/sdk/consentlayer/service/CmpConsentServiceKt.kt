/*
 * Declares an empty internal class with no members or behavior.
 */
package net.norrorel.sdk.consentlayer.service

internal class CmpConsentServiceKt
