package de.galvovio.core.network;

import androidx.annotation.NonNull;

/**
 * Helper interface for creating http request callback for handling pageable list responses. Different pages will be triggered when displayed list is
 * reaching end of list (e.g. scrolling down).
 *
 * @param <T> Generic response type which will be passed if request was successful.
 */
public interface IPageableListRequestCallback<T> {

    /**
     * Contains http status code and message if request was successful.
     *
     * @param responseData Response data.
     * @param statusCode   Http status code from response.
     * @param currentPage  Page number of current response.
     */
    void onResponse(@NonNull T responseData, int statusCode, int currentPage);

    /**
     * Contains http status code and message if request was not successful.
     *
     * @param statusCode  Http status code from response.
     * @param currentPage Page number of current response.
     * @param t           Throwable describing failure.
     */
    void onFailure(int statusCode, int currentPage, Throwable t);
}
