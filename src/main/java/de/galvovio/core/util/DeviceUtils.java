package de.galvovio.core.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

/**
 * Facts about the installed app on this device.
 */
public class DeviceUtils
{
    private DeviceUtils()
    {
        //noop
    }

    /**
     * The app's version code, or 0 when the package cannot be looked up.
     */
    public static int getAppVersion(@NonNull final Context context)
    {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            L.e("getAppVersion() error message: " + e.getLocalizedMessage());
            return 0;
        }
    }
}
