/*
 * Walks the app from its launch intent through each activity it starts, at most ten in a row. Each
 * activity is built in Robolectric, the main looper is run, the visible view tree is printed, and
 * the screen's user action is done before the next started intent is taken. settle runs the looper
 * for wall-clock time so that real network answers arrive; dump prints texts, list sizes and tab
 * titles depth-first; act picks the action from the activity's type and any pending permission
 * request. The run ends at MainActivity and throws if no activity is started or ten steps pass
 * without reaching it.
 */
package com.galvimex.andnuremberg.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import net.norrorel.sdk.consentlayer.ui.consentLayer.CmpConsentLayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * Not a test (the name keeps Surefire away): the session that {@link RunApp} runs inside
 * Robolectric. It starts the launcher activity and goes along the activities the app starts, as a
 * user would: it accepts the consent layer, grants the location permission, skips the tutorial,
 * and prints each screen, last MainActivity's once its data has come in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
public class AppSession {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (next == null) throw new IllegalStateException("no LAUNCHER activity in the manifest");
        // a push that the system shows itself starts the launcher with the push's data as the extra "u"
        if (System.getProperty("launcher.push") != null) next.putExtra("u", System.getProperty("launcher.push"));
        System.out.println("application: " + app.getClass().getName()
                + " (" + app.getPackageManager().getApplicationLabel(app.getApplicationInfo()) + ")");

        // The cap of ten steps stops screens that keep starting each other; next turns null when a
        // screen starts nothing, which also ends the loop and throws below.
        for (int step = 0; next != null && step < 10; step++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            System.out.println("\n== " + cls.getSimpleName());
            // setup() drives the activity through create, start, resume and visible, so its views
            // exist before they are printed.
            Activity activity = Robolectric.buildActivity(cls, next).setup().get();
            // Half a second lets posted work and quick backend answers land before the first
            // print.
            settle(500);
            if (cls.getSimpleName().equals("MainActivity")) {
                // MainActivity gets six more seconds for its data, is printed, and the run returns
                // without acting on it.
                settle(6000);
                dump(activity.findViewById(android.R.id.content), "  ");
                // Whatever MainActivity started on its own is only reported by its short class
                // name, not built.
                Intent onTop = shadowOf(app).getNextStartedActivity();
                if (onTop != null) System.out.println("opened on top: " + onTop.getComponent().getShortClassName());
                return;
            }
            dump(activity.findViewById(android.R.id.content), "  ");
            act(activity);
            // Robolectric queues started intents; the next one is what the action above or the
            // screen's timers started.
            next = shadowOf(app).getNextStartedActivity();
        }
        throw new IllegalStateException("MainActivity was not reached");
    }

    /** What the user does on each screen before the app goes on. */
    private void act(Activity activity) throws InterruptedException {
        // The consent layer is answered by clicking the view tagged as accept-all, found through
        // the window's decor view.
        if (activity instanceof CmpConsentLayerActivity) {
            System.out.println("  -> accept all");
            activity.getWindow().getDecorView().findViewWithTag(CmpConsentLayerActivity.TAG_ACCEPT_ALL).performClick();
        } else if (shadowOf(activity).getLastRequestedPermission() != null) {
            System.out.println("  -> grant the location permission");
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED});
            // Runs the work posted by the permission answer before any location comes in.
            settle(200);
            // the device is in Nuremberg's old town, as every location provider tells
            LocationManager locationManager = (LocationManager) activity.getApplication().getSystemService(Context.LOCATION_SERVICE);
            // Every provider the manager lists gets the same location, stamped with the current
            // time on both the wall clock and the elapsed-realtime clock.
            for (String provider : locationManager.getAllProviders()) {
                Location location = new Location(provider);
                location.setLatitude(49.4521);
                location.setLongitude(11.0767);
                location.setAccuracy(10);
                location.setTime(System.currentTimeMillis());
                location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
                shadowOf(locationManager).simulateLocation(location);
            }
            // Two seconds let the app act on the new location before the screen is printed again.
            settle(2000);
            System.out.println("  after the answer:");
            dump(activity.findViewById(android.R.id.content), "  ");
        }
        // The skip check runs on every screen, after the branches above, so a screen that got the
        // permission can also be skipped.
        View skip = activity.findViewById(de.galvovio.core.R.id.tutorialSkipLayout);
        if (skip != null) {
            System.out.println("  -> skip");
            skip.performClick();
        }
        // the app's own timers (splash: 4 s)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** Runs the main looper for some real time, so that answers from the backend come in. */
    private static void settle(long millis) throws InterruptedException {
        // The do-while idles at least once even for 0 ms. idle() runs only what is due on the
        // paused looper's clock, and the 50 ms sleeps give background threads real time to post
        // their results.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
    }

    private static void dump(View v, String indent) {
        // Views that are gone or invisible are skipped together with their whole subtree.
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        // The tab bar becomes one line of menu titles joined by bars, the checked one in brackets,
        // e.g. A | [B] | C, instead of a descent into its child views.
        if (v instanceof BottomNavigationView) {
            Menu m = ((BottomNavigationView) v).getMenu();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < m.size(); i++) {
                sb.append(i == 0 ? "" : " | ").append(m.getItem(i).isChecked() ? "[" + m.getItem(i).getTitle() + "]" : m.getItem(i).getTitle());
            }
            System.out.println(indent + "BottomNavigationView: " + sb);
            return;
        }
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            // Empty texts print nothing; a text view never descends further, which also covers
            // buttons, since they extend TextView.
            if (text.length() > 0) System.out.println(indent + v.getClass().getSimpleName() + ": " + text);
            return;
        }
        // A recycler view prints its adapter's item count, 0 without an adapter, and then still
        // descends into its children, which are only the rows laid out.
        if (v instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) v).getAdapter();
            System.out.println(indent + "RecyclerView (" + (adapter == null ? 0 : adapter.getItemCount()) + " items):");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Each level of depth adds two spaces to the indent.
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
