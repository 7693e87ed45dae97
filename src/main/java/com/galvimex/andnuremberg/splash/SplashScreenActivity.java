package com.galvimex.andnuremberg.splash;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvimex.andnuremberg.FcnBaseActivity;
import com.galvimex.andnuremberg.MainActivity;
import com.galvimex.andnuremberg.R;
import com.galvimex.andnuremberg.advertising.AdPageFcn;
import com.galvimex.andnuremberg.splash.events.NavigateToNewsFromNotificationEvent;
import com.galvimex.andnuremberg.tutorial.FcnTutorialActivity;
import com.squareup.picasso.Picasso;

import de.galvovio.core.advertising.AdManager;
import de.galvovio.core.advertising.EbSASBannerView;
import de.galvovio.core.dataprovider.Data;
import de.galvovio.core.dataprovider.events.ClubDataChangedEvent;
import de.galvovio.core.dataprovider.events.LocationDataChangedEvent;
import de.galvovio.core.dataprovider.events.ScheduleChangedEvent;
import de.galvovio.core.dataprovider.events.SplashScreenChangeEvent;
import de.galvovio.core.network.model.FullClubInfo;
import de.galvovio.core.network.model.ImageFile;
import de.galvovio.core.network.model.Match;
import de.galvovio.core.network.model.MatchTeam;
import de.galvovio.core.network.model.news.NewsItemModel;
import de.galvovio.core.network.model.stream.StreamItemModel;
import de.galvovio.core.tutorial.TutorialActivity;
import de.galvovio.core.util.Bus;
import de.galvovio.core.util.L;
import de.galvovio.core.util.Util;
import de.galvovio.core.util.tracking.EbAnalyticsTracking;
import de.galvovio.core.view.viewUtil.Ticker;

import java.text.NumberFormat;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.joda.time.Seconds;

/**
 * Splash screen with two independent panels: stadium distance (or a one-time location permission
 * request) and a countdown to the next match or the score of a recent one. After a fixed delay it
 * hands over to MainActivity, unless the permission dialog is pending.
 */
public class SplashScreenActivity extends FcnBaseActivity implements Ticker.ITickerable
{
    /* SharedPrefs key for app opening count */
    private static final String KEY_APP_OPENED_COUNT = "appOpened";
    /* SharedPrefs key for permission request */
    private static final String KEY_LOC_PERMISSION_REQUESTED = "locationPermissionRequested";
    /* Permission Request Code */
    private static final int REQUEST_CODE_LOCATION_PERMISSION = 5131;

    ImageView backgroundImage;

    //View references for vs. / distance mode
    SplashContentLayout distanceLayout;
    TextView distanceText;
    TextView stadiumNameText;

    //View references for countdown mode
    SplashContentLayout countdownLayout;
    ImageView countdownHomeEmblem;
            ImageView countdownAwayEmblem;
    TextView daysValue;
    TextView daysLabel;
    TextView hoursValue;
    TextView minutesValue;
    TextView secondsValue;

    //View refs. for goals mode
    SplashContentLayout goalsLayout;
    ImageView goalsHomeEmblem;
    ImageView goalsAwayEmblem;
    View goalsBackground;
    TextView goalsHomeScore;
    TextView goalsAwayScore;

    ViewGroup contentContainer;
    EbSASBannerView adBannerView;

    //Handler that will launch app after splashscreen delay
    private Handler handler;
    //Dismisser for updating permission handling
    private Runnable dismissRunnable = () -> SplashScreenActivity.this.dismissSplash();
    //Ticker for countdown updates
    private Ticker ticker;
    //Current mode configured
    private DistanceContentMode distanceMode;
    /**
     * Both mode fields start as null. The first update therefore always counts as a change and
     * applies layout and ticker state.
     */
    private CountdownGoalsContentMode countdownGoalsMode;
    //For preformatting time to 2 char. value (e.g. 06)
    private NumberFormat twoDigitFormat = NumberFormat.getIntegerInstance();

    //Any pending event from notification
    private NavigateToNewsFromNotificationEvent pendingNewsEvent;
    //Extras of the starting intent (a push shown by the system carries its data there), handed on to the main screen
    private Bundle launchExtras;

    //STARTUP FLOW

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // hide navigation bar
        setContentView(R.layout.d);
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
        // allow the window to extend outside the screen limits
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        //Set up views
        distanceLayout = findViewById(R.id.W0);
        distanceText = findViewById(R.id.V0);
        stadiumNameText = findViewById(R.id.f1);
        backgroundImage = findViewById(R.id.d);
        countdownLayout = findViewById(R.id.S0);
        countdownHomeEmblem = findViewById(R.id.Q0);
        countdownAwayEmblem = findViewById(R.id.N0);
        daysValue = findViewById(R.id.P0);
        daysLabel = findViewById(R.id.O0);
        hoursValue = findViewById(R.id.R0);
        minutesValue = findViewById(R.id.T0);
        secondsValue = findViewById(R.id.U0);
        goalsLayout = findViewById(R.id.b1);
        goalsHomeEmblem = findViewById(R.id.a1);
        goalsAwayEmblem = findViewById(R.id.Y0);
        goalsBackground = findViewById(R.id.c1);
        goalsHomeScore = findViewById(R.id.Z0);
        goalsAwayScore = findViewById(R.id.X0);
        contentContainer = findViewById(R.id.d1);
        adBannerView = findViewById(R.id.e1);
        //Hide indicator text - This might get shown later, so prefer it being invis. to gone
        distanceText.setVisibility(View.INVISIBLE);

        //Start launch handler
        handler = new Handler();
        // Baseline dismissal after 4 s. updateDistanceMode cancels it while the permission dialog
        // is up and reposts it with 2 s once that mode is left.
        handler.postDelayed(dismissRunnable, 4000);
        //Initialize ticker for countdown updates
        ticker = new Ticker(500, this);
        //Prepare time value format for 2-place
        twoDigitFormat.setMinimumIntegerDigits(2);


        // The ad callback may arrive off the main thread, so the presenter view is only made
        // visible through runOnUiThread.
        AdManager.INSTANCE.load(getSplashPresenterView(), AdPageFcn.SPLASH_SCREEN, new AdManager.AdResponseCallback()
        {
            private void showSplashPresenterView()
            {
                if (getSplashPresenterView() != null)
                {
                    getSplashPresenterView().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void adLoadingCompleted(EbSASBannerView view)
            {
                L.d("ad ::  adLoadingCompleted ");
                runOnUiThread(this::showSplashPresenterView);
            }

            @Override
            public void adLoadingFailed(Exception e)
            {
                L.w("ad :: adLoadingFailed " + e);
            }

            @Override
            public void adLoadingSuccessful(EbSASBannerView view)
            {
                L.d("ad :: adLoadingSuccessful " + view.getAdFormat());
            }

        });
        AdManager.INSTANCE.load(this, this, AdPageFcn.SPLASH_SCREEN);

        //Handle potential incoming intent, that we started from push notification
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        //If we were started from a push notification, the intent carries the navigation target
        final Intent pushIntent = intent;
        // Analytics are logged for every push target, but only "fcn_news" leads to navigation.
        // EXTRA_ID falls back to -1 when absent.
        if (pushIntent.hasExtra("EXTRA_NAVIGATE_TO"))
        {
            pendingNewsEvent = null;
            //Parse both navigation then id info first
            final String navigateInfo = pushIntent.getStringExtra("EXTRA_NAVIGATE_TO");
            final int contentId = pushIntent.getIntExtra("EXTRA_ID", -1);
            L.d("push -> Started from notification… going: " + navigateInfo + ", withId: " + contentId);
            EbAnalyticsTracking.instance().trackClickEvent("App opened by push", "Open push", "Push: " + navigateInfo + " id: " + contentId);
            //Account for Analytics
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Push: " + navigateInfo + " id: " + contentId);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "open from push");
            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            //Handle different articles
            switch (navigateInfo)
            {
                case "fcn_news":
                    handleNewsPush(contentId);
                    break;
            }
        }
        launchExtras = intent.getExtras();
        //Clear in order to avoid jumping to same info again
        setIntent(null);
    }

    /**
     * A news item has been addressed by push. Looks it up among the already loaded news
     * and posts a sticky navigation event for it.
     *
     * @param newsId The id of relevant news
     */
    private void handleNewsPush(int newsId)
    {
        // Only news already held by Data.news() is searched. Ids are compared as strings because
        // panel ids are strings. An id that is not loaded yet is dropped, not retried.
        StreamItemModel[] allNews = Data.news().getData();
        if (allNews.length > 0)
        {
            NewsItemModel newsWithId = null;
            for (StreamItemModel panel : allNews)
            {
                if (Objects.equals(String.valueOf(newsId), panel.getId()))
                {
                    newsWithId = panel.getNewsPayload();
                    break;
                }
            }
            //If news wasn't found, we should not process any further
            if (newsWithId == null)
            {
                L.d("Push: We got some push, but news wasn't fetched with first page…");
                return;
            }
            //Fire event that we'll navigate to next news
            Bus.postSticky(pendingNewsEvent = new NavigateToNewsFromNotificationEvent(newsWithId)
            );
            pendingNewsEvent = null;
        } else
        {
            L.w("Push: Something went wrong - no news there, but we should have already fetched it…");
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Events arrive only between onStart and onStop. onResume recomputes every panel so
        // changes missed while stopped still show.
        Bus.register(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        Bus.unregister(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        //Analytics Tracking
        EbAnalyticsTracking.instance().trackSplashScreen();
        //Manage splash screen mode
        updateSplashBackground();
        //Count up open count
        incrementAppOpenedCount();
        //Start an update in distance mode
        updateDistanceMode();
        //Show distance and club info that was loaded before any change event could arrive
        if (Data.club().getData() != null)
        {
            updateClubInfo();
        }
        //Start an update in ticker mode
        updateCountdownGoalsMode();
    }

    //UPDATE STATES

    /**
     * Checks if a new mode should be called for ticker update
     */
    @Subscribe
    public void onEvent(ScheduleChangedEvent changeEvent)
    {
        updateCountdownGoalsMode();
    }

    @Subscribe
    public void onEvent(LocationDataChangedEvent changeEvent)
    {
        updateDistanceMode();
        //Always update the club info when location data changed
        updateClubInfo();
    }

    @Subscribe
    public void onEvent(ClubDataChangedEvent changeEvent)
    {
        updateClubInfo();
    }

    @Subscribe
    public void onSplashChangedEvent(SplashScreenChangeEvent event)
    {
        updateSplashBackground();
    }

    //UPDATE LOGIC

    private void updateCountdownGoalsMode()
    {
        final CountdownGoalsContentMode mode = getCountdownGoalsMode();
        //Modes are same
        if (mode == countdownGoalsMode)
        {
            return;
        }

        //Update mode
        countdownGoalsMode = mode;

        //Set visibility for both parts
        countdownLayout.setContentShown(mode == CountdownGoalsContentMode.COUNTDOWN);
        updateCountdownViews();
        //Make sure we follow / stop a running countdown
        if (mode == CountdownGoalsContentMode.COUNTDOWN)
        {
            ticker.start();
        } else
        {
            ticker.stop();
        }

        goalsLayout.setContentShown(mode == CountdownGoalsContentMode.GOALS);
        updateGoalsViews();
    }

    private void updateCountdownViews()
    {
        if (countdownGoalsMode != CountdownGoalsContentMode.COUNTDOWN)
        {
            return;
        }
        final Match upcomingMatch = findUpcomingMatch();

        if (upcomingMatch == null)
        {
            L.e("Can *NOT* update countdown views: No match found.");
            return;
        }
        // A missing club, emblem or URL anywhere in the chain skips the emblems only; the
        // countdown below is still updated.
        try
        {
            final Picasso p = Picasso.get();
            p.load(upcomingMatch.getHomeTeam().getClub().getEmblem().getMediumImageUrl()).into(countdownHomeEmblem);
            p.load(upcomingMatch.getAwayTeam().getClub().getEmblem().getMediumImageUrl()).into(countdownAwayEmblem);
        } catch (NullPointerException e)
        {
            L.e("NullPointerException when trying to load team image. Not loaded.");
        }
        //Update count
        final DateTime now = DateTime.now();
        final DateTime startTime = upcomingMatch.getStartDateTime();
        long secondsDiff = Seconds.secondsBetween(now, startTime).getSeconds();
        //Prevent showing negative time once the start time has passed
        if (secondsDiff < 0)
        {
            secondsDiff = 0;
        }
        // Splits the remaining seconds into units, e.g. 93784 s gives 1 day, 2 h, 3 min, 4 s,
        // shown as 01 / 02 / 03 / 04. Days are cast to int for the plural lookup.
        final int numDays = (int) (secondsDiff / 86400L);
        daysLabel.setText(getResources().getQuantityText(R.plurals.a, numDays));
        daysValue.setText(twoDigitFormat.format(numDays));
        secondsDiff = secondsDiff % 86400L;
        final long numHours = secondsDiff / 3600L;
        hoursValue.setText(twoDigitFormat.format(numHours));
        secondsDiff = secondsDiff % 3600L;
        final long numMinutes = secondsDiff / 60L;
        minutesValue.setText(twoDigitFormat.format(numMinutes));
        secondsDiff = secondsDiff % 60L;
        secondsValue.setText(twoDigitFormat.format(secondsDiff));
    }

    private void updateDistanceMode()
    {
        //Only update if mode has changed
        final DistanceContentMode newMode = getDistanceMode();
        if (newMode == distanceMode)
        {
            return;
        }
        //If a permission request exists, remove dismissing, as we'll get back here
        if (newMode == DistanceContentMode.DISTANCE_REQUEST_PERMISSION)
        {
            // The dialog may outlast the 4 s delay, and the splash must not close underneath it.
            handler.removeCallbacks(dismissRunnable);
            requestLocationPermission();
        }
        //If we switch from permission request mode, we have the radius info | denied - launch soon
        if (distanceMode == DistanceContentMode.DISTANCE_REQUEST_PERMISSION)
        {
            handler.postDelayed(dismissRunnable, 2000);
        }

        //Update view state
        distanceLayout.setContentShown(newMode == DistanceContentMode.DISTANCE);
        distanceMode = newMode;
    }

    private void updateSplashBackground()
    {
        //Set background file from splash or default
        final ImageFile splashFile = Data.getSplashImg().getData();
        // A missing file or empty URL keeps the layout's default background. While loading, a
        // solid colour stands in.
        if (splashFile != null && !TextUtils.isEmpty(splashFile.getUrl()))
        {
            L.d(this, "splash ->Showing file " + splashFile.getHandle() + " as background.");
            final ColorDrawable stubColor = new ColorDrawable(getResources().getColor(R.color.a));
            Picasso.get().load(splashFile.getUrl()).placeholder(stubColor).fit().into(backgroundImage);
        } else
        {
            L.i(this, "No valid background file data found. Showing default as fallback.");
        }
    }

    private void updateGoalsViews()
    {
        if (countdownGoalsMode != CountdownGoalsContentMode.GOALS)
        {
            return;
        }

        final Match recentMatch = findRecentMatch();
        if (recentMatch == null)
        {
            L.w(this, "No goals mode match although in goals mode. Will stay empty.");
            return;
        }
        try
        {
            final Picasso p = Picasso.get();
            p.load(getEmblemUrl(recentMatch.getHomeTeam())).into(goalsHomeEmblem);
            p.load(getEmblemUrl(recentMatch.getAwayTeam())).into(goalsAwayEmblem);
        } catch (final NullPointerException e)
        {
            L.e("NullPointerException when trying to load team image. Not loaded.");
        }
        //Show highlighter in case match is still in progress
        if (recentMatch.isLive() || recentMatch.getEventStatus() == Match.EventStatus.CURRENTLY_LIVE)
        {
            goalsBackground.setBackgroundResource(R.drawable.z);
        } else
        {
            goalsBackground.setBackground(null);
        }

        //Set scoring
        final MatchTeam homeTeam = recentMatch.getHomeTeam();
        final MatchTeam awayTeam = recentMatch.getAwayTeam();
        try
        {
            // A missing score object shows "-", while a present score with a null final value
            // shows 0.
            if (homeTeam.getScore() == null || awayTeam.getScore() == null)
            {
                //If its null, set relevant texts to '-'
                goalsHomeScore.setText("-");
                goalsAwayScore.setText("-");
            } else
            {
                final Integer homeFinal = homeTeam.getScore().getFinalScore();
                goalsHomeScore.setText(Integer.toString(homeFinal != null ? homeFinal : 0));

                final Integer awayFinal = awayTeam.getScore().getFinalScore();
                goalsAwayScore.setText(Integer.toString(awayFinal != null ? awayFinal : 0));
            }
        } catch (final NullPointerException e)
        {
            L.e("NullPointerException when trying to access score data. Scoring will stay empty.");
            goalsHomeScore.setText("-");
            goalsAwayScore.setText("-");
        }
    }

    private void updateClubInfo()
    {
        final Float distance = Data.locationData().getStadiumDistanceM();
        L.d("dist " + distance);
        // Metres to whole kilometres, e.g. 12345.0 m gives 12345/1000 = 12.345, rounded to 12.
        // With no distance the text is empty but still made visible (0 is View.VISIBLE).
        final String distText = distance != null ?
                getString(R.string.J0, Math.round(distance / 1000)) : "";
        distanceText.setText(distText);
        distanceText.setVisibility(0);
        final FullClubInfo clubInfo = Data.club().getData();
        // An absent stadium or empty stadium name yields an empty label.
        final String stadiumNameText = (clubInfo.getStadium() != null && !TextUtils.isEmpty(clubInfo.getStadium().getName())) ?
                getString(R.string.K0, clubInfo.getStadium().getName()) : "";
        this.stadiumNameText.setText(stadiumNameText);
    }

    //UPDATE HELPER

    /*Generally: Determine which mode should be updated*/

    private CountdownGoalsContentMode getCountdownGoalsMode()
    {
        //Check if we have a goals mode
        if (hasGoalsMatch())
        {
            return CountdownGoalsContentMode.GOALS;
        }

        //Check if we have upcoming ticker mode
        if (hasUpcomingMatch())
        {
            return CountdownGoalsContentMode.COUNTDOWN;
        }

        return CountdownGoalsContentMode.EMPTY;
    }

    private DistanceContentMode getDistanceMode()
    {
        //Check if distance has already been fetched
        if (hasStadiumDistance())
        {
            return DistanceContentMode.DISTANCE;
        }

        //Else request permission if needed or just switch to empty
        if (shouldRequestLocationPermission())
        {
            return DistanceContentMode.DISTANCE_REQUEST_PERMISSION;
        } else
        {
            return DistanceContentMode.EMPTY;
        }
    }

    /*Generally: Determine if features should be shown; mode states*/

    private boolean hasGoalsMatch()
    {
        return findRecentMatch() != null;
    }

    private boolean hasUpcomingMatch()
    {
        return findUpcomingMatch() != null;
    }

    private boolean hasStadiumDistance()
    {
        return Data.locationData().getStadiumDistanceM() != null;
    }

    private boolean shouldRequestLocationPermission()
    {
        //Request if permission is not granted and wasn't requested yet
        return getAppOpenedCount() > -1 && !Data.locationData().isPermissionGranted()
                && !isLocationPermissionRequested();
    }

    /*Generally: Find stuff*/

    private Match findUpcomingMatch()
    {
        // Takes the first upcoming match in the order the schedule array holds them.
        return Util.first(Util.filter(Data.schedule().getMatches(), SplashScreenActivity::isUpcomingMatch));
    }

    private Match findRecentMatch()
    {
        Match[] matches = Data.schedule().getMatches();
        // Recent means started within the last 24 hours, measured from the moment of this call.
        final DateTime timeAgo = DateTime.now().minus(DateUtils.DAY_IN_MILLIS);
        return Util.first(Util.filter(matches, (match) -> isRecentMatch(timeAgo, match)));
    }

    private void incrementAppOpenedCount()
    {
        //Get current count and increase by 1
        final int openedCount = getAppOpenedCount();
        getPrefs().edit().putInt(KEY_APP_OPENED_COUNT, openedCount + 1).apply();
    }

    private int getAppOpenedCount()
    {
        return getPrefs().getInt(KEY_APP_OPENED_COUNT, 0);
    }

    private void markLocationPermissionRequested()
    {
        getPrefs().edit().putBoolean(KEY_LOC_PERMISSION_REQUESTED, true).apply();
    }

    private boolean isLocationPermissionRequested()
    {
        return getPrefs().getBoolean(KEY_LOC_PERMISSION_REQUESTED, false);
    }

    /**
     * Launch request of location permission and remember that it was requested.
     * On devices below M the splash is dismissed immediately instead.
     */
    private void requestLocationPermission()
    {
        //Mark as having asked for permission
        markLocationPermissionRequested();
        //Request
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_LOCATION_PERMISSION);
        } else
        {
            L.e(this, "BUG: ATTEMPTING TO REQUEST PERMISSION ON PRE-M DEVICE! Fallback: Dismiss splash immediately");
            //Fallback; set empty mode and disable permission flow
            distanceMode = DistanceContentMode.EMPTY;
            dismissRunnable.run();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
    {
        //Check, which permissions are right
        switch (requestCode)
        {
            case REQUEST_CODE_LOCATION_PERMISSION:
                // After the recheck, updateDistanceMode sees DISTANCE or EMPTY, never the
                // permission mode again, because the requested flag is already set. Leaving that
                // mode reposts dismissal.
                Data.locationData().recheckPermission();

                break;
            default:
                // Unknown request codes close the splash immediately instead of waiting.
                L.e(this, "Forgot permission request case: " + requestCode + ". Fallback: Dismiss screen.");
                dismissRunnable.run();
        }

        //Manage potential mode change
        updateDistanceMode();
    }

    //FINISH METHODS

    /**
     * Starts the actual business and dismisses/finishes this activity
     */
    private void dismissSplash()
    {
        //Do *not* dismiss when permission stuff is shown!
        if (distanceMode == DistanceContentMode.DISTANCE_REQUEST_PERMISSION)
        {
            L.i(this, "Not dismissing splash yet: Location permission still showing.");
            return;
        }

        //Start main screen on scheduled time
        if (!isDestroyed())
        {
            // The tutorial comes first until it has been shown once; it starts MainActivity.
            final Intent intent = new Intent(this, TutorialActivity.Companion.isNotShownTutorial() ? FcnTutorialActivity.class : MainActivity.class);
            intent.replaceExtras(launchExtras);
            startActivity(intent);
            //Finish this activity
            finish();
        }
    }

    /**
     * Back is swallowed, so leaving this screen always goes through dismissSplash.
     */
    @Override
    public void onBackPressed()
    {
        //Back is disabled on the splash screen
    }

    //UTILITY METHODS

    private SharedPreferences getPrefs()
    {
        // Private preferences file holding the opening count and the permission flag. Clearing it
        // makes the permission request eligible again.
        return getSharedPreferences("FCN_SplashScreen", MODE_PRIVATE);
    }

    private static boolean isUpcomingMatch(final Match match)
    {
        // Strictly after now; a match starting this instant no longer counts as upcoming.
        return match.getStartDateTime().isAfterNow();
    }

    private static boolean isRecentMatch(final DateTime oneDayAgo, final Match match)
    {
        // The start-time branch is an open window: after oneDayAgo and before now.
        return match.isLive() || match.getEventStatus() == Match.EventStatus.CURRENTLY_LIVE || (match.getStartDateTime().isBeforeNow() && match.getStartDateTime().isAfter(oneDayAgo));
    }

    @Override
    public boolean tick(final Ticker ticker)
    {
        // Updates only while started and in COUNTDOWN mode. Returns false otherwise.
        if (started && countdownGoalsMode == CountdownGoalsContentMode.COUNTDOWN)
        {
            updateCountdownViews();
            return true;
        }
        return false;
    }

    public String getEmblemUrl(MatchTeam team)
    {
        // Throws NullPointerException if club or emblem is null; callers catch it.
        return team.getClub().getEmblem().getMediumImageUrl();
    }

    private enum DistanceContentMode
    {
        //Location permission must be requested
        DISTANCE_REQUEST_PERMISSION,
        //Radius can be shown
        DISTANCE,
        //Nothing Specific will be shown.
        EMPTY
    }

    private enum CountdownGoalsContentMode
    {
        //Countdown is shown (requires upcoming match)
        COUNTDOWN,
        //Goals are shown (requires a live match or one started within the last day)
        GOALS,
        //Nothing interesting will be shown.
        EMPTY
    }
}
