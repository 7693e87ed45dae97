package com.galvimex.andnuremberg;

public final class BuildConfig {
    // read by de.galvovio.core.util.Util.isDebugBuild; false: the app is built as a release
    public static final boolean DEBUG = false;
}
