/*
 * Drives the app in Robolectric from its launcher intent to MainActivity, then works through the
 * Home tab's pages, rows, detail screens, carousel and net radio. startApp walks each started
 * activity in turn and keeps MainActivity in the main field that every test reads. openPage, rows,
 * first, find and texts turn the live view tree into lists the tests assert on. started reads
 * Robolectric's record of launched intents, because those activities are recorded rather than run
 * and the tests build them from the recorded intent. Timing rests on settle and idleFor, which let
 * both queued UI work and answers from other threads arrive before a check.
 */
package com.galvimex.andnuremberg.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.galvimex.andnuremberg.launcher.DeviceApplication;

import com.galvimex.andnuremberg.AppWithBackend;
import com.galvimex.andnuremberg.R;
import com.galvimex.andnuremberg.content.FcnNewsDetailsFragment;
import com.galvimex.andnuremberg.content.FcnStreamVideoActivity;
import com.galvimex.andnuremberg.gallery.FcnGalleryFragment;
import com.galvimex.andnuremberg.gallery.FcnGallerySlideshowActivity;
import com.galvimex.andnuremberg.view.home.streamRows.FcnStreamRowViewSocialMedia;

import de.galvovio.core.dataprovider.Data;
import de.galvovio.core.dataprovider.NetRadioData;
import de.galvovio.core.dataprovider.internal.NetRadioService;
import de.galvovio.core.util.Bus;
import de.galvovio.core.view.home.streamRows.StreamRowViewGallery;
import de.galvovio.core.view.home.streamRows.StreamRowViewNews;
import de.galvovio.core.view.home.streamRows.StreamRowViewVideo;
import de.galvovio.core.view.matchCenter.StreamRowVideoWebView;
import de.galvovio.core.view.streams.galleries.GalleryStreamFragment;
import de.galvovio.core.view.streams.news.NewsStreamFragment;
import de.galvovio.core.view.streams.videos.VideoStreamFragment;

import net.norrorel.sdk.consentlayer.ui.consentLayer.CmpConsentLayerActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Home tab's jobs, each reached from the launcher as a user goes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
public class HomeTabTest extends AppWithBackend {
    /**
     * Null until startApp reaches MainActivity; the null check is also the loop condition there,
     * so setting it ends the launch chain.
     */
    private Activity main;

    /**
     * Follows the launch chain: each pass builds the activity named by the pending intent, clears
     * whatever that screen asks for, then takes the intent it started as the next one.
     */
    @Before
    public void startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent of this package names the first activity; later passes replace it
        // with the intent the previous screen started.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int step = 0; main == null; step++) {
            // Caps the chain at six screens, so a chain that never reaches MainActivity fails with
            // this message instead of looping forever.
            assertTrue("MainActivity not reached", step < 6);
            // setup() takes the activity through create, start and resume, so its views exist for
            // the checks below.
            Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            settle(300);
            // Matched by simple name only; the longer settle lets the main screen's first loads
            // complete before any test touches it.
            if (activity.getClass().getSimpleName().equals("MainActivity")) {
                main = activity;
                settle(2000);
                return;
            }
            if (activity instanceof CmpConsentLayerActivity) {
                // Accepting everything on the consent layer, found by its tag, lets that screen
                // move on to the next activity.
                activity.getWindow().getDecorView().findViewWithTag(CmpConsentLayerActivity.TAG_ACCEPT_ALL).performClick();
            }
            // A pending permission request is answered as denied with a single result entry, so
            // the flow continues without the permission.
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null) {
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[]{PackageManager.PERMISSION_DENIED});
            }
            // A tutorial screen is recognised by its skip layout and left through it; on other
            // screens this is null.
            View skip = activity.findViewById(de.galvovio.core.R.id.tutorialSkipLayout);
            if (skip != null) skip.performClick();
            // Advances the looper's clock by five seconds, so posts delayed by up to that time run
            // before the next started intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // Each screen before MainActivity is expected to have started a further activity,
            // which becomes next.
            next = shadowOf(app).getNextStartedActivity();
        }
    }

    /** Runs the main looper for some real time, so that the backend's answers come in. */
    static void settle(long millis) {
        // Runs at least one round: idle the main looper, then sleep 20 ms so other threads can
        // post results, until the deadline; settle(300) gives roughly 15 rounds.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Rethrown unchecked so callers need no throws clause.
                throw new IllegalStateException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Taps the page title in the compass navigation and returns the list of that page's fragment. */
    private RecyclerView openPage(String title, Class<? extends Fragment> page) {
        // Clicks every TextView under the view with id o whose text equals the title; if none
        // matches, the failure shows up as the AssertionError below.
        for (View t : find(main.findViewById(R.id.o), TextView.class)) {
            if (((TextView) t).getText().toString().equals(title)) t.performClick();
        }
        // idleFor moves the simulated clock for delayed UI work; settle then gives real time for
        // the page's loads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle(1500);
        // Walks two child fragment managers down from the fragment with id D and takes the resumed
        // fragment of the requested class, so a page that exists but is not shown does not count.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.D)
                .getChildFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            // The page's list is the first RecyclerView of its view in depth-first order.
            if (page.isInstance(f) && f.isResumed()) return (RecyclerView) find(f.getView(), RecyclerView.class).get(0);
        }
        throw new AssertionError("page " + title + " not shown");
    }

    /**
     * Collects root and every descendant that is an instance of type, in depth-first pre-order; a
     * null or non-matching leaf root gives an empty list.
     */
    static List<View> find(View root, Class<?> type) {
        List<View> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(find(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    /**
     * Only children currently attached to the list are looked at, so a row scrolled out of view is
     * not found.
     */
    private static View row(RecyclerView list, Class<?> type) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (type.isInstance(list.getChildAt(i))) return list.getChildAt(i);
        }
        throw new AssertionError("no " + type.getSimpleName() + " row");
    }

    /** Scrolls through the list and returns each adapter position's row view. */
    private static List<View> rows(RecyclerView list) {
        // Scrolling to each position before reading its holder makes the RecyclerView bind that
        // row; off-screen positions would otherwise have no holder.
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            settle(100);
            out.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return out;
    }

    /**
     * Returns the first row of the type, cast; the failure when none exists lets a bare call serve
     * as a presence check.
     */
    private static <T> T first(List<View> rows, Class<T> type) {
        for (View row : rows) if (type.isInstance(row)) return type.cast(row);
        throw new AssertionError("no " + type.getSimpleName() + " row");
    }

    /** The activity of that class that the app started last (the check-in may be started on a match day too). */
    private static Intent started(Class<?> activity) {
        // Drains the application's whole queue of started intents and keeps the last matching one;
        // the other intents are consumed and gone for later reads.
        Intent found = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // Intents without a component are skipped.
            if (next.getComponent() != null && next.getComponent().getClassName().equals(activity.getName())) found = next;
        }
        assertNotNull(activity.getSimpleName() + " started", found);
        return found;
    }

    @Test
    public void activitiesStreamShowsEachTypeInItsRow_filterTapHidesAType() {
        RecyclerView list = openPage("A", FcnActivitiesStreamFragment.class);
        List<View> rows = rows(list);
        first(rows, FcnStreamRowViewSocialMedia.class);
        first(rows, StreamRowViewVideo.class);
        first(rows, StreamRowViewGallery.class);
        // News rows are counted so that, with the news filter off, the list must shrink by exactly
        // that many rows.
        int news = count(rows, StreamRowViewNews.class);
        assertTrue(news > 0);
        // the app hides the filter bar, its buttons still hold the rules
        View newsFilter = main.findViewById(de.galvovio.core.R.id.filterButtonNews);
        newsFilter.performClick();
        settle(300);
        // rows(list) walks the adapter again, so the sizes compare item counts before and after
        // the toggle.
        assertEquals(rows.size() - news, rows(list).size());
        assertEquals(0, count(rows(list), StreamRowViewNews.class));
        // a row taken off the list leaves the event bus
        EventBus bus = ReflectionHelpers.getStaticField(Bus.class, "busInstance");
        // The first news row from the earlier walk is off the list now and must no longer be
        // registered.
        assertFalse(bus.isRegistered(first(rows, StreamRowViewNews.class)));
        // With news already off, clicks the other four filters one after another.
        for (int id : new int[]{de.galvovio.core.R.id.filterButtonClubTv, de.galvovio.core.R.id.filterButtonGalerie,
                de.galvovio.core.R.id.filterButtonFb, de.galvovio.core.R.id.filterButtonTwitter}) {
            main.findViewById(id).performClick();
        }
        settle(300);
        assertTrue("the last filter stays on", main.findViewById(de.galvovio.core.R.id.filterButtonTwitter).isSelected());
        newsFilter.performClick();
        settle(300);
        // Turning news back on must restore exactly the news count from the start.
        assertEquals(news, count(rows(list), StreamRowViewNews.class));
    }

    /**
     * Counts rows that are instances of type; an empty list gives 0.
     */
    private static int count(List<View> rows, Class<?> type) {
        int n = 0;
        for (View row : rows) if (type.isInstance(row)) n++;
        return n;
    }

    @Test
    public void newsRowOpensItsDetails() {
        // The headline read before the click must reappear among the detail fragment's texts.
        StreamRowViewNews row = first(rows(openPage("News", NewsStreamFragment.class)), StreamRowViewNews.class);
        String headline = ((TextView) row.findViewById(de.galvovio.core.R.id.newsHeadline)).getText().toString();
        row.performClick();
        settle(1000);
        Fragment shown = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.D);
        assertTrue(shown instanceof FcnNewsDetailsFragment);
        assertTrue(texts(shown.getView()).contains(headline));
        shown.getView().findViewById(de.galvovio.core.R.id.toolbarRightButtonImage).performClick();
        // The share button starts a chooser-style intent, and the share intent with the text sits
        // in its EXTRA_INTENT.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text doubles as the failure message, so a wrong link shows up in the report.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("/web/index.html?p=news"));
    }

    @Test
    public void videoRowOpensThePlayer() {
        // The first video row's fullscreen button starts the player; Robolectric only records that
        // start, so the player is built from the recorded intent.
        first(rows(openPage("Videos", VideoStreamFragment.class)), StreamRowVideoWebView.class)
                .findViewById(de.galvovio.core.R.id.fullscreenBtn).performClick();
        settle(300);
        Activity player = Robolectric.buildActivity(FcnStreamVideoActivity.class, started(FcnStreamVideoActivity.class)).setup().get();
        settle(500);
        assertTrue(texts(player.findViewById(android.R.id.content)).contains("Club TV"));
        assertEquals(1, find(player.findViewById(android.R.id.content), android.webkit.WebView.class).size());
        player.findViewById(de.galvovio.core.R.id.toolbarRightButtonImage).performClick();
        // Unlike the news share, the text is read straight from the started intent.
        String shared = shadowOf(player).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("/web/index.html?p=video30"));
    }

    @Test
    public void galleryOpensItsGridThenTheSlideshow() {
        first(rows(openPage("B", GalleryStreamFragment.class)), StreamRowViewGallery.class).performClick();
        settle(1500);
        Fragment grid = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.D);
        assertTrue(grid instanceof FcnGalleryFragment);
        RecyclerView images = (RecyclerView) find(grid.getView(), RecyclerView.class).get(0);
        // The gallery has three images; clicking the one at index 1 must open the slideshow at
        // item 1.
        assertEquals(3, images.getAdapter().getItemCount());
        find(images.getChildAt(1), android.widget.ImageView.class).get(0).performClick();
        Activity slideshow = Robolectric.buildActivity(FcnGallerySlideshowActivity.class, started(FcnGallerySlideshowActivity.class)).setup().get();
        settle(500);
        ViewPager pager = (ViewPager) find(slideshow.findViewById(android.R.id.content), ViewPager.class).get(0);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(texts(slideshow.findViewById(android.R.id.content)).contains("Heimspiel gegen Seestadt (2)"));
    }

    @Test
    public void socialStreamShowsEachNetwork() {
        List<View> rows = rows(openPage("Social", FcnSocialStreamFragment.class));
        List<String> services = new ArrayList<>();
        for (View row : rows) {
            // Every row on this page must be a social media row.
            assertTrue(row instanceof FcnStreamRowViewSocialMedia);
            services.add(((TextView) row.findViewById(de.galvovio.core.R.id.socialStreamServiceName)).getText().toString());
        }
        // the Instagram rows name no service
        assertEquals(Arrays.asList("Twitter", "Facebook", "", "Twitter", "Twitter", "Facebook"), services);
    }

    @Test
    public void carouselShowsTheLiveMatch() {
        ViewPager carousel = main.findViewById(de.galvovio.core.R.id.matchCarouselViewPager);
        View current = null;
        // The current page is the child whose left edge equals the pager's scroll offset; if none
        // does, current stays null, texts gives an empty list and the assertion fails.
        for (int i = 0; i < carousel.getChildCount(); i++) {
            if (carousel.getChildAt(i).getLeft() == carousel.getScrollX()) current = carousel.getChildAt(i);
        }
        List<String> shown = texts(current);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("1. FC Frankenstadt", "1 : 0", "VfB Seestadt")));
    }

    @Test
    public void radioButtonStartsAndStopsPlayback_failureShowsAToast() throws Exception {
        // The stream link comes from the custom field netradio_link; media info for it lets
        // ShadowMediaPlayer play 60 s of it with no preparation delay.
        Uri link = Uri.parse(Data.customFieldsData().getValue("netradio_link"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, link), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clicking the view with id g0 starts the radio service; the service is built from the
        // recorded start intent and given one start command.
        main.findViewById(R.id.g0).performClick();
        NetRadioService service = Robolectric.buildService(NetRadioService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1).get();
        settle(500);
        assertEquals(NetRadioData.NetRadioStatus.PLAYING, Data.netRadio().getStatus());
        // a call takes the audio focus for a while: the stream turns quiet, and stopping then stops the player
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        // The service's mediaPlayer field is read by reflection so its shadow can be inspected.
        MediaPlayer player = ReflectionHelpers.getField(service, "mediaPlayer");
        // Transient focus loss must lower the left volume to exactly 0.01, since the delta is 0.
        assertEquals(0.01f, shadowOf(player).getLeftVolume(), 0f);
        assertEquals(1, shadowOf(notifications).size());
        // The one remaining notification is inflated from its RemoteViews; its loading spinner
        // must be hidden while playing.
        View radioView = shadowOf(notifications).getAllNotifications().get(0).contentView.apply(main.getApplicationContext(), null);
        assertEquals(View.GONE, radioView.findViewById(de.galvovio.core.R.id.notificationLoadingProgressBar).getVisibility());
        // A second click while playing stops the radio: status goes back to AVAILABLE, the player
        // to IDLE and the notification goes away.
        main.findViewById(R.id.g0).performClick();
        settle(500);
        assertEquals(NetRadioData.NetRadioStatus.AVAILABLE, Data.netRadio().getStatus());
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player).getState());
        assertEquals(0, shadowOf(notifications).size());

        // An IOException registered for the same source makes the next preparation fail, which
        // must set ERROR and show the playback error toast.
        ShadowMediaPlayer.addException(DataSource.toDataSource(main, link), new java.io.IOException("no stream"));
        main.findViewById(R.id.g0).performClick();
        Robolectric.buildService(NetRadioService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        settle(500);
        assertEquals(NetRadioData.NetRadioStatus.ERROR, Data.netRadio().getStatus());
        assertEquals(main.getString(de.galvovio.core.R.string.netRadio_playback_error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Text of every TextView under root in depth-first order, empty strings included; the social
     * test's expected list relies on those.
     */
    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (View v : find(root, TextView.class)) out.add(((TextView) v).getText().toString());
        return out;
    }
}
