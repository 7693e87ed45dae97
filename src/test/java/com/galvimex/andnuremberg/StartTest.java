/*
 * Robolectric tests that drive the app from its launch intent through consent, splash, an optional
 * tutorial and MainActivity, against the backend replacement the base class starts. Each step
 * builds the activity named by the intent the step before started, checked by buildNext, so the
 * order of starts is part of what is tested. launchAndAnswerConsent, answerLayer and
 * splashDismissed chain into each other and return the next intent, and shownFragment reads the
 * fragment MainActivity holds in its container. The tutorial flag is set to shown before each
 * test, so only the test that clears it sees the tutorial.
 */
package com.galvimex.andnuremberg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.galvimex.andnuremberg.checkIn.FcnCheckInActivity;
import com.galvimex.andnuremberg.content.FcnDerClubFragment;
import com.galvimex.andnuremberg.launcher.DeviceApplication;
import com.galvimex.andnuremberg.content.OurClubFragment;
import com.galvimex.andnuremberg.moreMenu.FcnMoreMenuFragment;
import com.galvimex.andnuremberg.privacy.ConsentManagerActivity;
import com.galvimex.andnuremberg.splash.SplashScreenActivity;
import com.galvimex.andnuremberg.tutorial.FcnTutorialActivity;
import com.galvimex.neandnuremberg.content.FcnHomeFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import de.galvovio.core.dataprovider.Data;
import de.galvovio.core.tutorial.TutorialActivity;
import de.galvovio.core.util.Bus;
import de.galvovio.core.util.PrivacyPermission;
import de.galvovio.core.util.UserPreference;
import de.galvovio.core.view.events.NavigateToActivityEvent;

import net.norrorel.sdk.consentlayer.ui.consentLayer.CmpConsentLayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The app started from its launcher, consent, splash, tutorial and the main shell. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
public class StartTest extends AppWithBackend {

    @Before
    public void tutorialAlreadyShown() {
        // the tutorial flag's preferences live in a static across tests: set it for each
        TutorialActivity.Companion.getDefaultSharedPreferences().edit().putBoolean(TutorialActivity.SHOWN_TUTORIAL, true).commit();
    }

    @Test
    public void startGoesFromConsentOverSplashToMainActivityOnTheHomeTab() throws Exception {
        // The configured DeviceApplication extends FcnApplication, so the app's own startup runs.
        assertTrue(RuntimeEnvironment.getApplication() instanceof FcnApplication);
        // Consent is accepted, location is denied on the splash and the tutorial is already marked
        // shown, so the splash must start MainActivity directly.
        MainActivity main = buildNext(MainActivity.class, splashDismissed(launchAndAnswerConsent(true)));
        BottomNavigationView tabs = main.findViewById(R.id.e);
        // The first menu item, by its id, must be the one selected at start, with the home
        // fragment shown.
        assertEquals(R.id.Z, tabs.getMenu().getItem(0).getItemId());
        assertTrue(tabs.getMenu().getItem(0).isChecked());
        assertTrue(shownFragment(main) instanceof FcnHomeFragment);
        // the backend's match is live today and no audience is chosen: check-in comes on top
        assertEquals(FcnCheckInActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void eachTabShowsItsFragmentAndTheMatchCenterTabAsksForCheckInOnMatchDay() throws Exception {
        // Waits up to about five seconds for the match id, because the check-in start below
        // depends on it being known when MainActivity is built.
        for (int i = 0; i < 100 && Data.matchDayData().getMatchDayMatchId() == null; i++) idle(50);
        // Built without an intent, as a reopened MainActivity, with consent and splash left out.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The check-in start is taken first so that it is not mistaken for a start caused by a tab
        // later.
        assertEquals(FcnCheckInActivity.class.getName(), nextStarted().getComponent().getClassName());
        BottomNavigationView tabs = main.findViewById(R.id.e);
        int[] ids = {R.id.c0, R.id.Y, R.id.b0, R.id.Z};
        Class<?>[] fragments = {OurClubFragment.class, FcnDerClubFragment.class, FcnMoreMenuFragment.class, FcnHomeFragment.class};
        // Each id is selected in turn, and after 200 ms of idling the fragment class at the same
        // index must be shown; the failure message names the class actually shown.
        for (int i = 0; i < ids.length; i++) {
            tabs.setSelectedItemId(ids[i]);
            idle(200);
            assertTrue(shownFragment(main).getClass().getSimpleName(), fragments[i].isInstance(shownFragment(main)));
        }
        // no audience chosen for today's match: the match center tab opens check-in instead
        tabs.setSelectedItemId(R.id.a0);
        assertEquals(FcnCheckInActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The selection is refused, so the home fragment from the loop's last step stays.
        assertTrue(shownFragment(main) instanceof FcnHomeFragment);
    }

    @Test
    public void consentAnswersAreStoredAndAppliedAndCanBeGivenAgainFromMore() throws Exception {
        // Reads the stored answers back through the app's own preference class, after the layer
        // has written them.
        UserPreference preferences = new UserPreference(RuntimeEnvironment.getApplication());
        MainActivity main = buildNext(MainActivity.class, splashDismissed(launchAndAnswerConsent(true)));
        assertTrue(preferences.hasPrivacyPermission(PrivacyPermission.FIREBASE_ANALYTICS));
        assertTrue(preferences.hasPrivacyPermission(PrivacyPermission.SMART_AD));
        // Crashlytics collection follows the stored answer at once, without a restart.
        assertTrue(FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled());

        // More -> Consent: the layer again, now answered with reject all
        Bus.post(new NavigateToActivityEvent(NavigateToActivityEvent.NavigableActivity.CONSENT_MANAGER_ACTIVITY));
        // Checked right after posting the event, with no idling in between.
        assertTrue(main.isFinishing());
        Intent again = nextStarted();
        // The consent activity is relaunched with SHOW_CONSENT_AGAIN set to true, and building it
        // must start the layer next.
        assertTrue(again.getBooleanExtra("SHOW_CONSENT_AGAIN", false));
        Robolectric.buildActivity(ConsentManagerActivity.class, again).setup();
        answerLayer(false, nextStarted());
        // After reject all the app goes on to the splash; all three permissions and Crashlytics
        // collection must then be off.
        assertNotNull(buildNext(SplashScreenActivity.class, nextStarted()));
        assertFalse(preferences.hasPrivacyPermission(PrivacyPermission.FIREBASE_ANALYTICS));
        assertFalse(preferences.hasPrivacyPermission(PrivacyPermission.FIREBASE_CRASHLYTICS));
        assertFalse(preferences.hasPrivacyPermission(PrivacyPermission.SMART_AD));
        assertFalse(FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled());
    }

    @Test
    public void tutorialIsShownOnceBeforeMainActivity() throws Exception {
        // Clearing the preferences removes the shown flag set before the test, so the splash must
        // start the tutorial.
        TutorialActivity.Companion.getDefaultSharedPreferences().edit().clear().commit();
        FcnTutorialActivity tutorial = buildNext(FcnTutorialActivity.class, splashDismissed(launchAndAnswerConsent(true)));
        tutorial.findViewById(de.galvovio.core.R.id.tutorialSkipLayout).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A second splash run, with consent already stored, must now go straight to MainActivity,
        // since skipping stored the flag.
        Intent secondStart = splashDismissed(new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class));
        assertEquals(MainActivity.class.getName(), secondStart.getComponent().getClassName());
    }

    /** Starts the launcher activity and answers the consent layer; returns the splash intent. */
    private Intent launchAndAnswerConsent(boolean accept) throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The manifest's launcher must be ConsentManagerActivity.
        assertEquals(ConsentManagerActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(ConsentManagerActivity.class, launch).setup();
        // the splash opens at once, the layer once the consent tool has checked: either may come first
        Intent first = nextStarted();
        // Both starts are taken before either is built, whatever their order.
        Intent second = nextStarted();
        // The order is decided by class name; the intent that is not the layer is taken as the
        // splash and checked later by buildNext.
        boolean layerFirst = first.getComponent().getClassName().equals(CmpConsentLayerActivity.class.getName());
        answerLayer(accept, layerFirst ? first : second);
        return layerFirst ? second : first;
    }

    /**
     * The buttons are found by tag through the decor view; after the click, 100 ms of idling runs
     * the work the click posted.
     */
    private void answerLayer(boolean accept, Intent layerIntent) throws Exception {
        CmpConsentLayerActivity layer = buildNext(CmpConsentLayerActivity.class, layerIntent);
        layer.getWindow().getDecorView().findViewWithTag(accept ? CmpConsentLayerActivity.TAG_ACCEPT_ALL
                : CmpConsentLayerActivity.TAG_REJECT_ALL).performClick();
        idle(100);
    }

    /** Shows the splash, denies the location permission it asks for, and returns what it starts. */
    private Intent splashDismissed(Intent splashIntent) throws Exception {
        SplashScreenActivity splash = buildNext(SplashScreenActivity.class, splashIntent);
        // The splash may not ask at all, so an answer is only sent when a request exists.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        if (request != null) {
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_DENIED});
        }
        // Five seconds of looper time pass the splash's own timer; this is virtual time, so the
        // test does not wait for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return nextStarted();
    }

    /**
     * Fails when the intent names a class other than the expected one, then builds the activity
     * and fully sets it up.
     */
    private static <T extends Activity> T buildNext(Class<T> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static Fragment shownFragment(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.D);
    }
}
