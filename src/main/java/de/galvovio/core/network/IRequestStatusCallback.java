package de.galvovio.core.network;

import androidx.annotation.Nullable;

/**
 * Callback for requests whose answer carries no data: only success or failure.
 */
public interface IRequestStatusCallback {

    void onResponse();

    void onFailure(@Nullable Throwable t);
}
