/*
 * Stand-in for Firebase Cloud Messaging (firebase-messaging): a push message with its sender,
 * data and optional notification, as a FirebaseMessagingService receives it.
 */
package com.google.firebase.messaging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    private RemoteMessage(String from, Map<String, String> data, Notification notification) {
        this.from = from;
        this.data = data;
        this.notification = notification;
    }

    @Nullable
    public String getFrom() {
        return from;
    }

    @NonNull
    public Map<String, String> getData() {
        return data;
    }

    @Nullable
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        @Nullable
        public String getBody() {
            return body;
        }
    }

    public static class Builder {
        private final String to;
        private final Map<String, String> data = new HashMap<>();

        public Builder(@NonNull String to) {
            this.to = to;
        }

        public Builder addData(@NonNull String key, @Nullable String value) {
            data.put(key, value);
            return this;
        }

        public RemoteMessage build() {
            // Here getFrom of a built message gives the Builder's recipient; Firebase keeps the
            // recipient apart from the sender, so its getFrom gives null.
            return new RemoteMessage(to, new HashMap<>(data), null);
        }
    }
}
