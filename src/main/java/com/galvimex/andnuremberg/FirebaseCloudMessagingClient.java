package com.galvimex.andnuremberg;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import de.galvovio.core.network.IRequestCallback;
import de.galvovio.core.network.gcm.ICouldMessagingClient;

/**
 * Cloud messaging through Firebase: the registration id is the device's FCM token.
 */
public final class FirebaseCloudMessagingClient implements ICouldMessagingClient {

    public static final FirebaseCloudMessagingClient instance = new FirebaseCloudMessagingClient();

    private FirebaseCloudMessagingClient() {
    }

    @Override
    public void requestRegistrationId(@NonNull IRequestCallback<String> resultCallback) {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult() != null) {
                resultCallback.onResponse(task.getResult());
            } else {
                resultCallback.onFailure(task.getException());
            }
        });
    }

    /**
     * Firebase has one sender per app, so the sender id is not needed. Null while no token is there yet.
     */
    @Nullable
    @Override
    public String getToken(@NonNull String sender) {
        Task<String> token = FirebaseMessaging.getInstance().getToken();
        return token.isSuccessful() ? token.getResult() : null;
    }
}
