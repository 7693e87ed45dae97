package de.galvovio.core.dataprovider.internal.location;

import androidx.annotation.NonNull;

import de.galvovio.core.dataprovider.LocationData;

/**
 * Factory interface for building several LocationApis and register it on passed LocationData.
 */
public interface ILocationsFactory {
    /**
     * Creates all LocationApis and register it on passed LocationData.
     *
     * @param data LocationData for registering info callbacks.
     * @return All active LocationApis.
     */
    @NonNull
    ALocationApi[] createLocationApis(@NonNull LocationData data);
}
