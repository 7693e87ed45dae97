package de.galvovio.core.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

/**
 * Facts about the installed app.
 */
public class DeviceUtils {

    private DeviceUtils() {
        //no - op
    }

    /**
     * @return the app's version code, or 0 if the package can not be looked up.
     */
    public static int getAppVersion(@NonNull Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            L.e("Could not get package info: ", e);
            return 0;
        }
    }
}
