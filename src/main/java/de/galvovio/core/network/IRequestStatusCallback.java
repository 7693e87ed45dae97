package de.galvovio.core.network;

import androidx.annotation.Nullable;

/**
 * Callback for requests whose answer carries no data, only success or failure.
 */
public interface IRequestStatusCallback {

    /**
     * Called when the request was answered.
     */
    void onResponse();

    /**
     * Called when the request could not be done.
     * @param t Throwable describing failure.
     */
    void onFailure(@Nullable Throwable t);
}
