/*
 * Drives the More tab the way a user reaches it. Each test starts MainActivity against the backend
 * field inherited from AppWithBackend, selects More in the bottom navigation, then taps menu rows
 * by their visible title and checks the resulting page, started activity, stored setting or
 * backend registration. The helpers tap and row find rows by text, open also asserts which
 * fragment class is shown, and back pops one page. settle advances the main looper in real-time
 * steps, so asynchronous backend answers arrive before the next assertion; most interactions are
 * followed by it. The selfie tests continue in a SelfieActivity built from the intent the tab
 * started.
 */
package com.galvimex.andnuremberg.moreMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galvimex.andnuremberg.MainActivity;
import com.galvimex.andnuremberg.R;
import com.galvimex.andnuremberg.launcher.DeviceApplication;
import com.galvimex.andnuremberg.moreMenu.settings.FcnSettingsFragment;
import com.galvimex.andnuremberg.privacy.ConsentManagerActivity;
import com.galvimex.andnuremberg.selfie.SelfieActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.galvimex.andnuremberg.AppWithBackend;

import de.galvovio.core.dataprovider.Data;
import de.galvovio.core.dataprovider.SettingsData.SettingsDataEntry;
import de.galvovio.core.dataprovider.events.RestartAppEvent;
import de.galvovio.core.util.Bus;
import de.galvovio.core.view.settings.SettingsAdapter;
import de.galvovio.core.view.settings.SettingsFragment.SettingsCategory;
import de.galvovio.core.view.settings.SettingsFragment.SettingsEntry;

import net.norrorel.sdk.consentlayer.ui.consentLayer.CmpConsentLayerActivity;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The More tab (its pages, settings and selfie, and the consent layer opened again), reached as the user reaches it:
 * MainActivity with the backend replacement's data, the More tab, one of its entries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp", application = DeviceApplication.class)
public class MoreTabTest extends AppWithBackend {
    /**
     * The activity under test, rebuilt before each test; open, tap, row and back all look up their
     * views in it.
     */
    private MainActivity main;

    @Before
    public void openMoreTab() {
        // setup runs the activity through create, start and resume; the long settle gives the
        // startup requests to the backend time to be answered before the tab is chosen.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(3000);
        ((BottomNavigationView) main.findViewById(R.id.e)).setSelectedItemId(R.id.b0);
        settle(100);
    }

    @Test
    public void webPages() {
        // web builds the expected URL from the backend's port, so the page must be loaded from the
        // local backend's web index with p=vgn.
        assertEquals(web("vgn"), loadedUrl(open(R.string.c0, FcnVgnFragment.class)));
        back();
        // the custom field christmas_calendar_switch is "on"
        assertEquals(web("adventskalender"), loadedUrl(open(R.string.T, FcnChristmasCalendarFragment.class)));
        back();
        // For the betting game only the path segment is checked, not the full URL.
        assertTrue(loadedUrl(open(R.string.b0, FcnTippspielFragment.class)).contains("/betting_game/"));
    }

    @Test
    public void contactPrivacyAndImprintPages() {
        // The contact, privacy and imprint pages render their text into pageContentView; each is
        // checked by a substring of the content the backend serves.
        assertTrue(pageText(open(R.string.U, FcnContactPageFragment.class)).contains("Telefon 0911 000000"));
        back();
        assertTrue(pageText(open(R.string.Y, FcnPrivacyPageFragment.class)).contains("Wir speichern nur"));
        back();
        assertTrue(pageText(open(R.string.W, FcnImprintPageFragment.class)).contains("Vereinsstraße 2"));
    }

    @Test
    public void consentOpensTheConsentLayerAgain() {
        // Tapping the consent entry starts ConsentManagerActivity and finishes main.
        tap(R.string.V);
        Intent consent = shadowOf(main).getNextStartedActivity();
        assertEquals(ConsentManagerActivity.class.getName(), consent.getComponent().getClassName());
        assertTrue(main.isFinishing());
        Robolectric.buildActivity(ConsentManagerActivity.class, consent).setup();
        settle(100);
        // ConsentManagerActivity was built outside main, so the activity it starts is read from
        // the application shadow rather than from main's.
        Intent layer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CmpConsentLayerActivity.class.getName(), layer.getComponent().getClassName());
    }

    @Test
    public void pushTogglesRegisterTheirTags() {
        open(R.string.a0, FcnSettingsFragment.class);
        // a release build: no debug category
        assertNull(row(de.galvovio.core.R.string.settings_debug_category_title));
        // the club has a sender id: the token registered at start is the one the app holds
        assertEquals(backend.devices().keySet().iterator().next(), Data.pushRegistrationData().getPushToken());
        // Two passes: the first click turns news off and the second turns it back on, so each pass
        // expects the value of news. Leaving settings and settling 500 ms lets the new tags reach
        // the backend, and matchday start stays registered either way. Settings is reopened at the
        // end of each pass, so the next row lookup finds it.
        for (boolean news : new boolean[]{false, true}) {
            row(de.galvovio.core.R.string.settings_notifications_news).performClick();
            assertEquals(news, Data.settingsData().getBooleanSetting(SettingsDataEntry.NOTIFICATIONS_NEWS));
            back();
            settle(500);
            // Reads the tags of the first device entry the backend holds, the same device whose
            // token was compared above.
            List<?> tags = registeredTags();
            assertEquals(news, tags.contains("fcn_news"));
            assertTrue(tags.contains("fcn_matchday_start"));
            open(R.string.a0, FcnSettingsFragment.class);
        }
    }

    @Test
    public void languageSwitchRestartsInTheOtherLanguage() {
        open(R.string.a0, FcnSettingsFragment.class);
        // the app restarts through System.exit: a recorder stands in for MainActivity here
        Bus.unregister(main);
        RestartRecorder restart = new RestartRecorder();
        Bus.register(restart);
        // Clicking the radio button in the B0 language row stores that choice and leads to a
        // posted RestartAppEvent.
        row(R.string.B0).findViewById(de.galvovio.core.R.id.settingsItemRadioButton).performClick();
        settle(100);
        assertTrue(restart.restarted);
        // A freshly built MainActivity picks up the stored language, so its first locale is en_ZA.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(new Locale("en", "ZA"), again.getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void settingsRows() {
        // a group with its children: each child once, the group on while a child is on, a tap on
        // the group sets every child
        SettingsEntry goals = new SettingsEntry(R.string.E0, SettingsDataEntry.NOTIFICATIONS_MATCH_GOALS);
        SettingsEntry highlights = new SettingsEntry(R.string.F0, SettingsDataEntry.NOTIFICATIONS_MATCH_HIGHLIGHTS);
        SettingsEntry group = new SettingsEntry(R.string.D0, Arrays.asList(goals, highlights));
        SettingsAdapter adapter = new SettingsAdapter(Arrays.asList(new SettingsCategory(R.string.D0, Arrays.asList(group))));
        // Four items: the category header, the group and its two children, each child appearing
        // once.
        assertEquals(4, adapter.getItemCount());
        Data.settingsData().setBooleanSetting(SettingsDataEntry.NOTIFICATIONS_MATCH_GOALS, false);
        Data.settingsData().setBooleanSetting(SettingsDataEntry.NOTIFICATIONS_MATCH_HIGHLIGHTS, true);
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new LinearLayoutManager(main));
        // Position 1 is the group row, since the category header is at 0; the holder is created
        // and bound directly without attaching it to a screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(holder, 1);
        // Goals is off and highlights is on, so the group switch shows checked because one child
        // is on.
        assertTrue(((android.widget.Checkable) holder.itemView.findViewById(de.galvovio.core.R.id.settingsItemSwitch)).isChecked());
        // Tapping the checked group turns it off and writes false to every child, including goals,
        // which was already off.
        holder.itemView.findViewById(de.galvovio.core.R.id.settingsItemContainerMaterialRippleLayout).performClick();
        assertFalse(Data.settingsData().getBooleanSetting(SettingsDataEntry.NOTIFICATIONS_MATCH_GOALS));
        assertFalse(Data.settingsData().getBooleanSetting(SettingsDataEntry.NOTIFICATIONS_MATCH_HIGHLIGHTS));
    }

    @Test
    public void selfieWithAFilterIsSavedAndShared() {
        SelfieActivity selfie = openSelfie();
        ViewPager filters = selfie.findViewById(de.galvovio.core.R.id.selfieFilterPager);
        // no filter first, then the three of files.json, with the club's images
        assertEquals(4, filters.getAdapter().getCount());
        // Page 1 is the first real filter, since page 0 is no filter.
        filters.setCurrentItem(1);
        settle(100);
        selfie.findViewById(R.id.capture_button).performClick();
        settle(200);
        assertEquals(View.VISIBLE, selfie.findViewById(R.id.review_container).getVisibility());
        // the filter image (the club's one until files.json's has come) drawn into the photo
        assertTrue(reviewed(selfie), reviewed(selfie).contains(" at ("));

        // the gallery (MediaStore) takes the new picture's bytes
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        ShadowContentResolver resolver = shadowOf(selfie.getContentResolver());
        // Streams are registered for image ids 1 to 3 on the primary external volume, so the saved
        // bytes land in gallery whichever of these ids the insert gets.
        for (long id = 1; id <= 3; id++) {
            resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), id), gallery);
        }
        selfie.findViewById(R.id.save_button).performClick();
        // Saving shows the selfie_saved toast, inserts a row whose DISPLAY_NAME starts with
        // "Selfie_", and writes a non-empty body.
        assertEquals(selfie.getString(R.string.selfie_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(resolver.getInsertStatements().get(0).getContentValues()
                .getAsString(MediaStore.MediaColumns.DISPLAY_NAME).startsWith("Selfie_"));
        assertTrue(gallery.size() > 0);

        // FileProvider keeps the first data dir it saw in a static; each test here has its own
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Sharing writes selfies/selfie.jpg under the cache dir and starts ACTION_SEND with a
        // read-grant flag and a content URI under the package's fileprovider authority.
        selfie.findViewById(R.id.share_button).performClick();
        Intent share = shadowOf(selfie).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(main.getPackageName() + ".fileprovider", stream.getAuthority());
        assertTrue(new File(selfie.getCacheDir(), "selfies/selfie.jpg").length() > 0);
    }

    @Test
    public void selfieFilters() {
        SelfieActivity selfie = openSelfie();
        // no filter: the photo as taken
        selfie.findViewById(R.id.capture_button).performClick();
        settle(200);
        assertFalse(reviewed(selfie).contains(" at ("));
        // Going back leaves the review screen, so capture can be used again with another filter.
        selfie.onBackPressed();
        // the stadium image needs the location, which is not granted: nothing drawn over the photo
        ((ViewPager) selfie.findViewById(de.galvovio.core.R.id.selfieFilterPager)).setCurrentItem(3);
        settle(100);
        selfie.findViewById(R.id.capture_button).performClick();
        settle(200);
        // Capture still succeeds and the review is shown; only the overlay is missing.
        assertEquals(View.VISIBLE, selfie.findViewById(R.id.review_container).getVisibility());
        assertFalse(reviewed(selfie).contains(" at ("));
    }

    public static class RestartRecorder {
        boolean restarted;

        @Subscribe
        public void onRestart(RestartAppEvent event) {
            restarted = true;
        }
    }

    private SelfieActivity openSelfie() {
        // Only the camera permission is granted; selfieFilters relies on location staying
        // ungranted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(R.string.Z);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SelfieActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is built from the very intent main started, so any extras it carries are
        // passed along.
        SelfieActivity selfie = Robolectric.buildActivity(SelfieActivity.class, intent).setup().get();
        settle(100);
        return selfie;
    }

    /** What was drawn into the reviewed photo (as Robolectric's bitmaps record it). */
    private static String reviewed(Activity selfie) {
        // The cast assumes review_image holds a BitmapDrawable after a capture; before that the
        // call would fail.
        BitmapDrawable photo = (BitmapDrawable) ((android.widget.ImageView) selfie.findViewById(R.id.review_image)).getDrawable();
        return shadowOf(photo.getBitmap()).getDescription();
    }

    private Fragment open(int title, Class<? extends Fragment> page) {
        tap(title);
        // D is the container in main that shows the More pages; comparing classes fails the test
        // if the tap opened a different page.
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.D);
        assertEquals(page, shown.getClass());
        return shown;
    }

    private void tap(int title) {
        RecyclerView menu = main.findViewById(de.galvovio.core.R.id.menuRecyclerView);
        String text = main.getString(title);
        // Only attached children are searched, so the entry must be on screen; the tall
        // w400dp-h1200dp qualifier leaves room for the rows.
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            if (text.contentEquals(((TextView) row.findViewById(de.galvovio.core.R.id.menuTitle)).getText())) {
                row.findViewById(de.galvovio.core.R.id.rippleItemView).performClick();
                settle(300);
                return;
            }
        }
        // Reached only when no visible row carries the title.
        fail("no More entry " + text);
    }

    /** The settings row titled so, or null. */
    private View row(int title) {
        RecyclerView list = main.findViewById(de.galvovio.core.R.id.settingsRecyclerView);
        String text = main.getString(title);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView t = row.findViewById(de.galvovio.core.R.id.settingsItemTitle);
            // Item rows have settingsItemTitle and category headers have settingsCategoryTitle, so
            // row can find either kind, as the debug category check needs.
            if (t == null) t = row.findViewById(de.galvovio.core.R.id.settingsCategoryTitle);
            if (text.contentEquals(t.getText())) return row;
        }
        // Returning null lets a caller assert that a row is absent.
        return null;
    }

    private List<?> registeredTags() {
        Map<String, Object> device = backend.devices().values().iterator().next();
        return (List<?>) device.get("tags");
    }

    private void back() {
        // popBackStackImmediate pops synchronously, and the settle then lets the previous page's
        // views rebuild.
        main.getSupportFragmentManager().popBackStackImmediate();
        settle(100);
    }

    private static String web(String page) {
        return "http://127.0.0.1:" + backend.port() + "/web/index.html?p=" + page;
    }

    private static String loadedUrl(Fragment page) {
        // The WebView may be nested anywhere in the page, so find searches for it before its last
        // loaded URL is read.
        return shadowOf(find(page.getView(), WebView.class)).getLastLoadedUrl();
    }

    private static String pageText(Fragment page) {
        return ((TextView) page.getView().findViewById(de.galvovio.core.R.id.pageContentView)).getText().toString();
    }

    /**
     * Depth-first search: the view itself is checked before its children, the first match in child
     * order wins, and null is returned when none matches.
     */
    private static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the main looper for some time (its clock with it), so that the backend's answers come in. */
    private static void settle(long millis) {
        // The loop runs at least once, even for 0 ms. Each pass idles the main looper by 20 ms of
        // simulated time and sleeps 20 ms of real time, so other threads can deliver backend
        // answers; settle(100) thus takes about five passes. An interrupt is rethrown unchecked.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (System.currentTimeMillis() < end);
    }
}
