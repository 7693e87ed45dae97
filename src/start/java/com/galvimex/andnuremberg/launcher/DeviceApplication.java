package com.galvimex.andnuremberg.launcher;

import com.galvimex.andnuremberg.FcnApplication;

/**
 * The app's FcnApplication (the manifest's application) started in the device's order: the
 * manifest's content providers are created before Application.onCreate, which Robolectric leaves
 * out.
 */
public class DeviceApplication extends FcnApplication {
    @Override
    public void onCreate() {
        try {
            ManifestProviders.start(this);
        } catch (Exception e) {
            throw new IllegalStateException("content providers of the manifest", e);
        }
        super.onCreate();
    }
}
