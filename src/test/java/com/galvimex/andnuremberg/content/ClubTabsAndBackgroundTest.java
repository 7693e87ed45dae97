/*
 * Robolectric tests against the backend replacement that open a fresh MainActivity before each
 * test, with the tutorial marked shown, and reach pages by tapping the tab bar and the rows of the
 * menu's recycler view. openDerClubPage, shown and mapOf find a page, the fragment in
 * MainActivity's container and the page's map; textsIn and titles flatten views and markers into
 * bar-separated text for contains checks. The background tests fake the process importance, push
 * messages and locations through Robolectric's shadows. They follow started intents with
 * nextStarted(Class), which skips intents of other classes, and with drainStarted, which empties
 * the queue.
 */
package com.galvimex.andnuremberg.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galvimex.andnuremberg.AppWithBackend;

import com.galvimex.andnuremberg.MainActivity;
import com.galvimex.andnuremberg.R;
import com.galvimex.andnuremberg.content.map.FcnMapPlacesFragment;
import com.galvimex.andnuremberg.derClub.FcnClubPageFragment;
import com.galvimex.andnuremberg.checkIn.FcnCheckInActivity;
import com.galvimex.andnuremberg.gcm.FcnFcmReceiver;
import com.galvimex.andnuremberg.launcher.DeviceApplication;
import com.galvimex.andnuremberg.moreMenu.profis.FcnProfisFragment;
import com.galvimex.andnuremberg.moreMenu.profis.FcnProfisPlayerDetailsFragment;
import com.galvimex.andnuremberg.privacy.ConsentManagerActivity;
import com.galvimex.andnuremberg.splash.SplashScreenActivity;
import com.galvimex.andnuremberg.tutorial.FcnTutorialActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import de.galvovio.core.dataprovider.Data;
import de.galvovio.core.network.gcm.PushPreferences;
import de.galvovio.core.tutorial.TutorialActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The Der Club menu's pages and the Unser Club tab, reached from MainActivity as a user taps them;
 * push message, push registration and location, in the background of the started app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
public class ClubTabsAndBackgroundTest extends AppWithBackend {

    /**
     * Kept so that tests can pause, stop and destroy MainActivity, as a user leaving the app
     * would.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Replaced whenever a test rebuilds MainActivity, so shown() always looks at the newest one.
     */
    private MainActivity main;

    @Before
    public void openMainActivity() {
        // Set on every run because the system-tray push test sets the flag to false.
        TutorialActivity.Companion.getDefaultSharedPreferences().edit().putBoolean(TutorialActivity.SHOWN_TUTORIAL, true).commit();
        // setup() leaves MainActivity resumed; anything it starts, such as check-in on a match
        // day, stays queued until a test takes it.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @Test
    public void profisListTheSquadAndATappedPlayerShowsHisDetails() throws Exception {
        FcnProfisFragment profis = openDerClubPage(0, FcnProfisFragment.class);
        RecyclerView list = profis.getView().findViewById(R.id.g1);
        // Rows come only after the squad has loaded, so the test waits until the first row is laid
        // out.
        waitFor(() -> list.findViewById(de.galvovio.core.R.id.playerRootLayout) != null);
        View row = list.findViewById(de.galvovio.core.R.id.playerRootLayout);
        String name = ((TextView) row.findViewById(de.galvovio.core.R.id.playerName)).getText().toString();
        // The tapped row's name must then appear among the detail rows, and there must be more
        // than ten of them.
        row.performClick();
        idle(200);
        FcnProfisPlayerDetailsFragment details = (FcnProfisPlayerDetailsFragment) shown();
        RecyclerView rows = details.getView().findViewById(R.id.s0);
        assertTrue(name, textsIn(rows).contains(name));
        assertTrue(rows.getAdapter().getItemCount() > 10);
    }

    @Test
    public void eachWebPageOfTheMenuOpensItsUrl() throws Exception {
        // Menu positions paired by index with the URLs their web pages must load; positions 0, 3
        // and 7 are native pages tested separately.
        int[] rows = {1, 2, 4, 5, 6, 8};
        String[] urls = {"https://www.team.example/clubfrauen/spielplan/club-spiele/",
                "http://www.team.example/app-redaktionsseiten/u21/spielplan/", "https://tickets.team.example/ols/team/",
                "https://www.fan-shop.example", "http://www.team.example/home/club-termine/club-termine/",
                "http://www.club.example/index.php?id=23278"};
        for (int i = 0; i < rows.length; i++) {
            Fragment page = openDerClubPage(rows[i], Fragment.class);
            WebView web = page.getView().findViewById(de.galvovio.core.R.id.webView);
            // Robolectric's shadow records the last URL given to loadUrl, so nothing goes over the
            // network.
            assertEquals(urls[i], shadowOf(web).getLastLoadedUrl());
            // Popping returns to the menu, so the next row is opened from the same list.
            main.getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Test
    public void vereinPageShowsItsHeadingsAndGallery() throws Exception {
        FcnClubPageFragment page = openDerClubPage(3, FcnClubPageFragment.class);
        LinearLayout content = page.getView().findViewById(R.id.m0);
        // The pages data is fetched again while the page is open, and the test waits until the
        // content holds four children.
        Data.pages().forceRefresh(null);
        waitFor(() -> content.getChildCount() == 4);
        // pages.json: heading, text, gallery of two, heading, text; only headings and gallery images are shown
        assertEquals(4, content.getChildCount());
        assertTrue(textsIn(content).contains("Unser Verein"));
        assertTrue(textsIn(content).contains("Mitglied werden"));
    }

    @Test
    public void placesAreFilteredByCategoryAndTheFilterIsKept() throws Exception {
        GoogleMap map = mapOf(openDerClubPage(7, FcnMapPlacesFragment.class));
        // Eight markers is the count before any filter.
        waitFor(() -> map.markers.size() == 8);
        // After the click the camera target must sit at the asserted latitude, within 1e-6.
        main.findViewById(R.id.T).performClick();
        assertEquals(49.4262, map.cameraTarget.latitude, 1e-6);

        main.findViewById(R.id.N).performClick();
        idle(100);
        // The dialog is looked up by its tag only after idling, because showing a dialog fragment
        // commits asynchronously.
        DialogFragment filter = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("FilterFragment");
        View dialog = filter.getDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.z).performClick();
        dialog.findViewById(R.id.f).performClick();
        idle(100);
        // The two clicks in the dialog must leave seven markers, one place fewer, with the named
        // place among those removed.
        assertEquals(7, map.markers.size());
        assertFalse(titles(map).contains("Frankenstadion"));

        // Reopening the page from the menu must keep the filter: the count and the removed place
        // carry over.
        main.getSupportFragmentManager().popBackStackImmediate();
        GoogleMap again = mapOf(openDerClubPage(7, FcnMapPlacesFragment.class));
        waitFor(() -> again.markers.size() == 7);
        assertFalse(titles(again).contains("Frankenstadion"));
    }

    @Test
    public void unserClubTabOpensTheCustomFieldsUrl() throws Exception {
        // The tab's URL comes from the custom fields, so the test waits until that value has
        // loaded.
        waitFor(() -> Data.customFieldsData().getValue("url_unserclub") != null);
        ((BottomNavigationView) main.findViewById(R.id.e)).setSelectedItemId(R.id.c0);
        idle(200);
        WebView web = shown().getView().findViewById(de.galvovio.core.R.id.webView);
        // The loaded URL must point at the backend replacement's port.
        assertEquals("http://127.0.0.1:" + backend.port() + "/web/index.html?p=unserclub", shadowOf(web).getLastLoadedUrl());

        // the back key goes one page back, and a page that fails to load shows the failure row
        for (String page : new String[] {"unserclub", "a", "b"}) shadowOf(web).pushEntryToHistory("http://127.0.0.1:" + backend.port() + "/web/index.html?p=" + page);
        // The shown fragment itself serves as the web view's key listener.
        View.OnKeyListener keys = (View.OnKeyListener) shown();
        // Down and up are both sent, as a real key press would send them.
        keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // With a history of three pages standing on the last one, one back step must land on the
        // middle one.
        assertEquals("http://127.0.0.1:" + backend.port() + "/web/index.html?p=a", web.getUrl());
        // A connection error reported to the web view's client must make the failure row visible.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "offline", web.getUrl());
        assertEquals(View.VISIBLE, shown().getView().findViewById(de.galvovio.core.R.id.loadingFailedRow).getVisibility());
    }

    @Test
    public void aNewsPushShowsANotificationOnlyInTheBackgroundAndItsTapOpensThatNews() throws Exception {
        // Waits for the news list to load before the push arrives.
        waitFor(() -> Data.news().getData().length > 0);
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteMessage push = new RemoteMessage.Builder("sender").addData("title", "Club").addData("message", "Neu")
                .addData("u", "{\"tag\":\"fcn_news\",\"data\":{\"news_id\":1002}}").build();
        // The receiver service is built directly and handed the message.
        FcnFcmReceiver receiver = Robolectric.buildService(FcnFcmReceiver.class).create().get();
        receiver.onMessageReceived(push);
        // While the app is in the foreground the push shows no notification.
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo();
        background.pid = Process.myPid();
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // Robolectric's activity manager now lists this process as cached, which the receiver must
        // take as the app being in the background.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(background));
        receiver.onMessageReceived(push);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        // MainActivity is torn down and all queued starts are dropped, so the tap's starts are the
        // only ones left.
        controller.pause().stop().destroy();
        drainStarted();

        // the tap: launcher (consent) -> splash -> main activity with the news details
        shown.contentIntent.send();
        // nextStarted(Class) skips starts of other classes until the launcher shows up.
        launchThroughTheSplash(nextStarted(ConsentManagerActivity.class));
        main = Robolectric.buildActivity(MainActivity.class, nextStarted(MainActivity.class)).setup().get();
        idle(200);
        // News id 1002 from the push data must open that news item's details in MainActivity.
        FcnNewsDetailsFragment details = (FcnNewsDetailsFragment) shown();
        assertTrue(textsIn(details.getView()).contains("Vorbericht: Heimspiel gegen Seestadt"));
    }

    @Test
    public void aPushOpenedFromTheSystemTrayOpensItsNewsAfterSplashAndTutorial() throws Exception {
        // Same teardown as in the notification test; the tutorial flag is then cleared, so this
        // start also goes through the tutorial.
        controller.pause().stop().destroy();
        drainStarted();
        TutorialActivity.Companion.getDefaultSharedPreferences().edit().putBoolean(TutorialActivity.SHOWN_TUTORIAL, false).commit();
        // the system shows the push itself: its tap starts the launcher with the push's data as extras
        launchThroughTheSplash(new Intent(RuntimeEnvironment.getApplication(), ConsentManagerActivity.class)
                .putExtra("u", "{\"tag\":\"fcn_news\",\"data\":{\"news_id\":1003}}"));
        // Skipping the tutorial must carry the push data on to MainActivity, which then opens news
        // 1003.
        Robolectric.buildActivity(FcnTutorialActivity.class, nextStarted(FcnTutorialActivity.class)).setup().get()
                .findViewById(de.galvovio.core.R.id.tutorialSkipLayout).performClick();
        main = Robolectric.buildActivity(MainActivity.class, nextStarted(MainActivity.class)).setup().get();
        waitFor(() -> shown() instanceof FcnNewsDetailsFragment);
        assertTrue(textsIn(shown().getView()).contains("Nachwuchs feiert Turniersieg"));
    }

    @Test
    public void registrationSendsTheClubTagsAtStartAndTheAudienceAfterCheckIn() throws Exception {
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        PushPreferences stored = PushPreferences.getInstance(RuntimeEnvironment.getApplication());
        // at start: the tags of the last registration, the club's tags on a first start
        waitFor(() -> backend.devices().containsKey(token) && stored.getPushTagsFromPrefs() != null
                && stored.getPushTagsFromPrefs().equals(new HashSet<>((List<?>) backend.devices().get(token).get("tags"))));
        // Every stored tag must be one of the club's six tags.
        assertTrue(Arrays.asList("fcn_lineup", "fcn_matchday_start", "fcn_goals", "fcn_highlights", "fcn_news",
                "fcn_special_matchday").containsAll(stored.getPushTagsFromPrefs()));

        // the live match asks for check-in: at home
        Robolectric.buildActivity(FcnCheckInActivity.class, nextStarted(FcnCheckInActivity.class)).setup().get()
                .findViewById(R.id.F).performClick();
        // Waits until the backend's stored tags include the audience tag sent after check-in.
        waitFor(() -> ((List<?>) backend.devices().get(token).get("tags")).contains("fcn_audience_home"));
    }

    @Test
    public void aPlatformLocationFixGivesTheStadiumDistanceOnTheSplash() throws Exception {
        // Location is granted and GPS enabled before the splash is built, so the splash can listen
        // from the start.
        LocationManager locations = gpsOn();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        shadowOf(locations).simulateLocation(fix(49.52, 11.1256));  // 10.4 km north of the stadium
        waitFor(() -> Data.locationData().getStadiumDistanceM() != null);
        // The stored distance must be within 50 m of 10430 m.
        assertEquals(10430, Data.locationData().getStadiumDistanceM(), 50);
        idle(100);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.V0).getVisibility());
        // The splash text must equal the format resource filled with 10 for that distance.
        assertEquals(splash.getString(R.string.J0, 10), ((TextView) splash.findViewById(R.id.V0)).getText().toString());

        // a second start shows the distance and stadium that are already loaded
        waitFor(() -> Data.club().getData() != null);
        // This splash is built once the club data is present, so its texts come from the loaded
        // values, with no new location simulated.
        SplashScreenActivity again = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.V0).getVisibility());
        assertEquals(splash.getString(R.string.J0, 10), ((TextView) again.findViewById(R.id.V0)).getText().toString());
        assertEquals(splash.getString(R.string.K0, "Frankenstadion"), ((TextView) again.findViewById(R.id.f1)).getText().toString());
    }

    @Test
    public void aPlatformFixWhileTheMapIsOpenGivesTheInfoWindowItsDistance() throws Exception {
        gpsOn();
        FcnMapPlacesFragment places = openDerClubPage(7, FcnMapPlacesFragment.class);
        GoogleMap map = mapOf(places);
        // Waits for at least one marker before the location arrives, so there is a marker to
        // measure to.
        waitFor(() -> !map.markers.isEmpty());
        // the map listens on its activity's LocationManager
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix(49.52, 11.1256));
        // A short idle delivers the simulated location before the marker is clicked.
        idle(100);
        Marker marker = map.markers.get(0);
        map.onMarkerClickListener.onMarkerClick(marker);
        // The expected distance uses the same platform method, from the simulated location to the
        // first marker, in whole km: the cast comes before the division, so 10430.7 m gives 10430,
        // then 10.
        float[] metres = new float[1];
        Location.distanceBetween(49.52, 11.1256, marker.getPosition().latitude, marker.getPosition().longitude, metres);
        // the navigate button: string b with the distance in km (string v) formatted in; without a fix it shows string E
        String distance = main.getString(R.string.b, main.getString(R.string.v, (int) metres[0] / 1000));
        // Bars on both sides make the check hit a whole text rather than part of a longer one; the
        // full text list serves as the failure message.
        assertTrue(textsIn(places.getView()), ("|" + textsIn(places.getView())).contains("|" + distance + "|"));
    }

    /**
     * Grants both location permissions on the shadow application and enables the GPS provider; the
     * manager is returned for simulateLocation.
     */
    private static LocationManager gpsOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return locations;
    }

    /**
     * Builds a GPS location with 10 m accuracy, stamped with the current wall-clock time only and
     * with no elapsed-realtime stamp.
     */
    private static Location fix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    /** The launcher (consent) started with the given intent, then the splash, its location request denied. */
    private static void launchThroughTheSplash(Intent launcher) throws InterruptedException {
        // The splash must ask for location here: the request is used without a null check.
        Robolectric.buildActivity(ConsentManagerActivity.class, launcher).setup();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, nextStarted(SplashScreenActivity.class)).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // Five seconds of looper time pass the splash's timer, so its next start is queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private <T extends Fragment> T openDerClubPage(int row, Class<T> type) throws Exception {
        BottomNavigationView tabs = main.findViewById(R.id.e);
        // The tab is switched only when another is selected, then 200 ms of idling run the
        // fragment transaction.
        if (tabs.getSelectedItemId() != R.id.Y) {
            tabs.setSelectedItemId(R.id.Y);
            idle(200);
        }
        RecyclerView menu = main.findViewById(de.galvovio.core.R.id.menuRecyclerView);
        // Measuring and laying out the menu at 1080 by 4000 px makes the recycler create holders
        // for its rows, since nothing else lays it out in the test; without this the holder lookup
        // returns null.
        menu.measure(0, 0);
        menu.layout(0, 0, 1080, 4000);
        // The click goes to the view with the ripple id inside the row at that adapter position.
        menu.findViewHolderForAdapterPosition(row).itemView.findViewById(de.galvovio.core.R.id.rippleItemView).performClick();
        idle(200);
        // The cast throws ClassCastException when the page shown is of another type.
        return type.cast(shown());
    }

    /**
     * The map is read right after getMapAsync, so the returned value is non-null only when the
     * callback has already run; the one-element array carries it out of the lambda.
     */
    private static GoogleMap mapOf(FcnMapPlacesFragment places) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) places.getChildFragmentManager().findFragmentById(R.id.map_fragment)).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    /**
     * Joins marker titles, each followed by a bar, e.g. A|B|.
     */
    private static String titles(GoogleMap map) {
        StringBuilder all = new StringBuilder();
        for (Marker marker : map.markers) all.append(marker.getTitle()).append('|');
        return all.toString();
    }

    /**
     * Depth-first, each text followed by a bar, empty ones included; invisible views are not
     * skipped.
     */
    private static String textsIn(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(textsIn(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.D);
    }

    /**
     * Up to 100 tries: an intent of another class is dropped and the next one taken at once, and
     * only an empty queue waits 50 ms, so skipped intents also count against the limit.
     */
    private static Intent nextStarted(Class<?> expected) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(expected.getName())) return intent;
            if (intent == null) idle(50);
        }
        throw new AssertionError(expected.getSimpleName() + " not started");
    }

    /**
     * Takes queued starts until the queue is empty.
     */
    private static void drainStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }
}
