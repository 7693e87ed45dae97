/*
 * Stand-in for Firebase Performance Monitoring (firebase-perf): the served release needs a newer
 * appcompat than this build can link. Requests are not traced; the connection is handed back as it is.
 */
package com.google.firebase.perf.network;

import java.net.URLConnection;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        return connection;
    }

    public static URLConnection instrument(URLConnection connection) {
        return connection;
    }
}
