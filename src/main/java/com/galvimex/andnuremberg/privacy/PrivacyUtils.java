/*
 * Stores privacy consent choices through UserPreference and applies each change to the matching
 * tracking service. updatePrivacyPermission first saves the flag, then switches on the permission
 * key. Firebase analytics and crash collection are switched on or off directly. Revoking SMART_AD
 * starts a one-shot background executor that launches an AsyncTask to send a GET request to the ad
 * server's opt-out URL. isPermissionGranted reads the same stored flags back.
 */
package com.galvimex.andnuremberg.privacy;

import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import de.galvovio.core.util.PrivacyPermission;
import de.galvovio.core.util.UserPreference;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PrivacyUtils {

    /**
     * Sends one GET request for the first URL argument off the main thread, with the connection
     * wrapped by Firebase Performance instrumentation so its timing is recorded.
     */
    private static class GetUrlContentTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... urls) {

            try {
                // Only urls[0] is used, and any further arguments are ignored.
                HttpURLConnection urlConnection = (HttpURLConnection)
                        FirebasePerfUrlConnection.instrument(new URL(urls[0]).openConnection());
                urlConnection.setRequestMethod("GET");
                // Both connecting and reading time out after 5000 ms, so a stalled server surfaces
                // as an IOException and the task returns null.
                urlConnection.setConnectTimeout(5000);
                urlConnection.setReadTimeout(5000);
                urlConnection.connect();
                // The inner finally disconnects even when reading throws, before the outer catch
                // sees the exception.
                try {
                    return readResponse(urlConnection);
                } finally {
                    urlConnection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Null stands for any I/O failure, such as a malformed URL, a refused connection or a
            // timeout.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(String result) {

        }

        /**
         * Reads line by line with the platform default charset and appends "\n" after each line,
         * so a body of "a\r\nb" becomes "a\nb\n".
         */
        private String readResponse(HttpURLConnection urlConnection) throws IOException {
            BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection
                    .getInputStream()));
            try {
                StringBuilder response = new StringBuilder();
                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine).append("\n");
                }
                return response.toString();
            } finally {
                in.close();
            }
        }
    }

    // Sends the IAB opt-out request to the ad server
    private static void requestSmartAdOptOut() {
        // A new task is created per call because an AsyncTask instance can be executed only once.
        new GetUrlContentTask().execute("http://www.smartadserver.com/diffx/optout/IABOptout.aspx");
    }

    private final UserPreference preferences;
    private final Context context;

    public PrivacyUtils(Context context) {
        this.preferences = new UserPreference(context);
        this.context = context;
    }

    /**
     * Returns only the stored preference and does not ask the services for their current state.
     */
    public boolean isPermissionGranted(PrivacyPermission key) {
        return this.preferences.hasPrivacyPermission(key);
    }

    private static void setFirebaseCrashlyticsEnabled(boolean value) {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(value);
    }

    private void setFirebaseAnalyticsEnabled(boolean value) {
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(value);
    }

    private static void setAppCenterAnalyticsEnabled(boolean value) {
    }

    private static void setAppCenterCrashlyticsEnabled(boolean value) {

    }

    private static void setYoutubeEnabled(boolean value) {

    }

    /**
     * isApplied is the new granted value, so the opt-out request is sent only when the permission
     * is turned off, and granting it sends nothing.
     */
    private void applySmartAdOptOut(boolean isApplied) {
        if (!isApplied) {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(PrivacyUtils::requestSmartAdOptOut);
            // shutdown lets the already submitted task run to completion and then releases the
            // single thread.
            executor.shutdown();
        }
    }

    /**
     * The preference is written before the service call, so the stored value changes even if that
     * call throws.
     */
    public void updatePrivacyPermission(PrivacyPermission key, boolean value) {
        this.preferences.setPrivacyPermission(key, value);

        switch (key) {
            case FIREBASE_ANALYTICS:
                setFirebaseAnalyticsEnabled(value);
                break;
            case FIREBASE_CRASHLYTICS:
                setFirebaseCrashlyticsEnabled(value);
                break;
            case YOUTUBE:
                setYoutubeEnabled(value);
                break;
            case APPCENTER_ANALYTICS:
                setAppCenterAnalyticsEnabled(value);
                break;
            case APPCENTER_CRASHLYTICS:
                setAppCenterCrashlyticsEnabled(value);
                break;
            // As the final case, it needs no break.
            case SMART_AD:
                applySmartAdOptOut(value);
        }
    }
}
