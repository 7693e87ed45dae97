/*
 * Stand-in for the consent management SDK (net.norrorel), which is not served: a consent layer
 * that the app drives, whose answers are kept on the device. Hears of the answer given in the consent layer.
 */
package net.norrorel.sdk.common.eventListener;

public interface CmpLayerEventListener {
    /** The layer was answered; the consent is stored. */
    void d(String consentJson);
}
