package de.galvovio.core.network;

import androidx.annotation.NonNull;

/**
 * Helper interface for creating http request callback for handling responses.
 * @param <T> Generic response type which will be passed if request was successful.
 */
public interface IRequestCallback<T> {

    /**
     * Contains http status code and message if request was successful.
     * @param responseData Response data.
     */
    void onResponse(@NonNull T responseData);

    /**
     * Contains http status code and message if request was not successful.
     * @param t Throwable describing failure.
     */
    void onFailure(Throwable t);
}
