/*
 * Stand-in for Firebase Performance Monitoring (firebase-perf): the served release needs a newer
 * appcompat than this build can link. The call runs untraced.
 */
package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class FirebasePerfOkHttpClient {
    public static Response execute(Call call) throws IOException {
        return call.execute();
    }
}
