package de.galvovio.core.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * used to configure the Utility objects from this module
 */
public interface IUtilConfiguration
{
    boolean activateTracking();

    @Nullable
    String getAppTrackingId();

    @NonNull
    String getLogTag();

    /**
     * Both bus flags are read once in Bus.init. A later change needs another init to take effect.
     */
    boolean shouldBusThrowSubscriberException();

    boolean shouldLogAllBusEvents();

    boolean shouldLogThreadingInfo();
}
