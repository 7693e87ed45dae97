package de.galvovio.core.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Helper interface for creating http request callback for handling responses into an expandable list.
 *
 * @param <I> Generic identifier type describing request for having access for callback.
 * @param <T> Generic response type which will be passed if request was successful.
 */
public interface IExpandableListRequestCallback<I, T> {

    /**
     * Contains http status code and message if request was successful.
     *
     * @param identifier Identifier for identifying request of callback.
     * @param responseData Response data.
     * @param statusCode Http status code from response.
     */
    void onResponse(@NonNull T responseData, @Nullable I identifier, int statusCode);

    /**
     * Contains http status code and message if request was not successful.
     *
     * @param identifier Identifier for identifying request of callback.
     * @param statusCode Http status code from response.
     * @param t Throwable describing failure.
     */
    void onFailure(@Nullable I identifier, int statusCode, @NonNull Throwable t);
}
