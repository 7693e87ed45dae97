package de.galvovio.core.network.gcm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.network.IRequestCallback;

/**
 * Registration runs asynchronously and reports its result through the callback. getToken returns
 * directly and may yield null.
 */
public interface ICouldMessagingClient {
    /**
     * Requests registration again.
     *
     * @param resultCallback Callback giving information whether the request was successful.
     */
    void requestRegistrationId(@NonNull IRequestCallback<String> resultCallback);

    /**
     * Returns push token for given sender id string.
     *
     * @param sender Sender id.
     * @return Token.
     */
    @Nullable
    String getToken(@NonNull String sender);
}
