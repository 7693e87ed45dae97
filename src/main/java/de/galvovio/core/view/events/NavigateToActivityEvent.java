/*
 * Event naming which of three activities to open; the target sits in a public field set by the
 * constructor.
 */
package de.galvovio.core.view.events;

public class NavigateToActivityEvent {

    public NavigableActivity navigableActivity;

    public enum NavigableActivity {
        SELFIE_ACTIVITY,
        CHECKIN_ACTIVITY,
        CONSENT_MANAGER_ACTIVITY,
    }

    public NavigateToActivityEvent(NavigableActivity activity) {
        navigableActivity = activity;
    }

}
