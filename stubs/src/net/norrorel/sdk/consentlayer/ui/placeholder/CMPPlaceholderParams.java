/*
 * Stand-in for the consent management SDK (net.norrorel), which is not served: a consent layer
 * that the app drives, whose answers are kept on the device. The parameters of a content placeholder.
 */
package net.norrorel.sdk.consentlayer.ui.placeholder;

public class CMPPlaceholderParams {
}
