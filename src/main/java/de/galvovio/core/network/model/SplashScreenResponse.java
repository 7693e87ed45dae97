/*
 * Gson model of the splash screen reply; the "data" key fills the ImageFile that getData returns,
 * null when the key is absent.
 */
package de.galvovio.core.network.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import de.galvovio.core.network.IBackendResponse;

public class SplashScreenResponse implements IBackendResponse<ImageFile> {

    @Nullable
    @SerializedName("data")
    ImageFile data;

    @Nullable
    @Override
    public ImageFile getData() {
        return data;
    }
}
