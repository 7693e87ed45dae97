package de.galvovio.core.view;

import androidx.annotation.Nullable;

/**
 * Implementations supply view-wide settings; a null font path must be tolerated.
 */
public interface IViewConfiguration {

    /**
     * Get the default font path for default font face.
     *
     * @return Path of the default font, or null if none is configured.
     */
    @Nullable
    String getDefaultFontPath();
}
