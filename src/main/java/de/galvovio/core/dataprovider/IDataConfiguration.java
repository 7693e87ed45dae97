package de.galvovio.core.dataprovider;

import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

/**
 * Settings of the data layer that the app supplies.
 */
public interface IDataConfiguration {
    /**
     * Raw audio resource the net radio plays when no stream link is available, or null for none.
     */
    @Nullable
    @RawRes
    Integer getNetRadioFallbackRawResource();
}
