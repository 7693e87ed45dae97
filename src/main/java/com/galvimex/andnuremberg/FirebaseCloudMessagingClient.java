package com.galvimex.andnuremberg;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import de.galvovio.core.network.IRequestCallback;
import de.galvovio.core.network.gcm.ICouldMessagingClient;
import de.galvovio.core.util.L;

/**
 * The push token from Firebase Cloud Messaging.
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
     * Blocks until the token is there, so it must not be called on the main thread.
     */
    @Nullable
    @Override
    public String getToken(@NonNull String sender) {
        try {
            return Tasks.await(FirebaseMessaging.getInstance().getToken());
        } catch (Exception e) {
            L.w("Push: no token for sender " + sender + ": " + e);
            return null;
        }
    }
}
