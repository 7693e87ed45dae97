/*
 * Logs a line when a received broadcast's data string contains this app's package name, and does
 * nothing else with the intent.
 */
package de.galvovio.core;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.galvovio.core.util.L;

public class AppUpdatedReceiver extends BroadcastReceiver {

    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(final Context context, final Intent intent) {
        String packageName = context.getPackageName();
        // getDataString may be null and is read twice, so the null check protects the contains
        // call.
        if (intent.getDataString() != null) {
            if (intent.getDataString().contains(packageName)) {
                L.i("AppUpdatedReceiver triggered for \u2026 " + packageName);
            }
        }
    }
}
