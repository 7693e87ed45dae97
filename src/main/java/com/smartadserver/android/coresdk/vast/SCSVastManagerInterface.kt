package com.smartadserver.android.coresdk.vast

/**
 * An interface defining the way a VAST Manager should behave.
 */
interface SCSVastManagerInterface {

    /**
     * Returns the next ad to be displayed in the ad pod that the VastManager is processing.
     *
     * @return A [SCSVastAdInline] representing the ad to be displayed next or null if no more ad is available in this ad pod.
     * @throws SCSVastTimeoutException
     */
    @Throws(SCSVastTimeoutException::class)
    fun getNextAdInAdPod(timeOut: Long): SCSVastAdInline?

    /**
     * Returns the next ad to be processed by the VastManager in case of passback chain.
     *
     * @return A [SCSVastAdInline] representing the passback ad to be displayed next or null if no more ad is available in the passback chain.
     * @throws SCSVastTimeoutException
     */
    @Throws(SCSVastTimeoutException::class)
    fun getNextPassbackAd(timeOut: Long): SCSVastAdInline?
}
