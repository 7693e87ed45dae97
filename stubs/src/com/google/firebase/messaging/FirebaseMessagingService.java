/*
 * Stand-in for Firebase Cloud Messaging (firebase-messaging): the service that receives push
 * messages and new tokens. Nothing delivers them here but the code that calls these methods.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(@NonNull RemoteMessage message) {
    }

    public void onNewToken(@NonNull String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
