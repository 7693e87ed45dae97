/*
 * Stand-in for the consent management SDK (net.norrorel), which is not served: a consent layer
 * that the app drives, whose answers are kept on the device. The settings the consent tool was created with.
 */
package net.norrorel.sdk.consentlayer.model;

import android.content.Context;

public class CMPConfig {
    private static final CMPConfig instance = new CMPConfig();

    private int id;
    private String serverDomain;
    private String appName;
    private String language;
    private int timeout;

    public static CMPConfig getInstance(Context context) {
        return instance;
    }

    public void set(int id, String serverDomain, String appName, String language, int timeout) {
        this.id = id;
        this.serverDomain = serverDomain;
        this.appName = appName;
        this.language = language;
        this.timeout = timeout;
    }

    public String getAppName() {
        return appName;
    }

    @Override
    public String toString() {
        return "CMPConfig{id=" + id + ", serverDomain=" + serverDomain + ", appName=" + appName
                + ", language=" + language + ", timeout=" + timeout + "}";
    }
}
