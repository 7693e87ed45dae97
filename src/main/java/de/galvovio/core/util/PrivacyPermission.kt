package de.galvovio.core.util

/**
 * Declaration order fixes ordinal() and compareTo, so reordering constants changes both for every
 * entry.
 */
enum class PrivacyPermission {
    /**
     * Data confessed to be collected and used by Firebase Crashlytics
     */
    FIREBASE_CRASHLYTICS,

    /**
     * Data confessed to be collected and used by Firebase Analytics
     */
    FIREBASE_ANALYTICS,

    /**
     * Data confessed to be collected and used by Smart Ad
     */
    SMART_AD,

    /**
     * Data confessed to be collected and used by App Center Crashlytics
     */
    APPCENTER_CRASHLYTICS,

    /**
     * Data confessed to be collected and used by App Center Analytics
     */
    APPCENTER_ANALYTICS,

    /**
     * Data confessed to be collected and used by Youtube player
     */
    YOUTUBE;
}
