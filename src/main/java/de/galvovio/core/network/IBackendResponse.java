package de.galvovio.core.network;

import androidx.annotation.Nullable;

/**
 * A backend answer whose payload sits under the JSON key "data".
 * @param <T> Type of the payload.
 */
public interface IBackendResponse<T> {

    /**
     * @return the payload, or null when the response carried none.
     */
    @Nullable
    T getData();
}
