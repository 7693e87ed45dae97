/*
 * Hosts the bottom-navigation screens, switching among five pre-built fragments inside container
 * R.id.D and reacting to navigation events posted on the bus. On create it reads any push payload
 * from the intent. It then shows the match center when the match day match has an audience
 * selected and home otherwise, and opens check-in when that match has no audience selection yet.
 * currentFragment is the shared state: fragmentForId writes it and onBackPressed reads it. The
 * check-in result comes back through onActivityResult and picks the tab, while page-selection
 * events decide whether ad banners load or hide.
 */
package com.galvimex.andnuremberg;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.galvimex.andnuremberg.advertising.AdPageFcn;
import com.galvimex.andnuremberg.content.FcnDerClubFragment;
import com.galvimex.andnuremberg.content.FcnNewsDetailsFragment;
import com.galvimex.andnuremberg.content.FcnStreamVideoActivity;
import com.galvimex.andnuremberg.content.OurClubFragment;
import com.galvimex.andnuremberg.gallery.FcnGalleryFragment;
import com.galvimex.andnuremberg.gcm.deserializer.FcnPush;
import com.galvimex.andnuremberg.matchCenter.FcnMatchCenterFragment;
import com.galvimex.andnuremberg.moreMenu.FcnMoreMenuFragment;
import com.galvimex.andnuremberg.moreMenu.settings.FcnSettingsFragment;
import com.galvimex.andnuremberg.privacy.ConsentManagerActivity;
import com.galvimex.andnuremberg.selfie.SelfieActivity;
import com.galvimex.andnuremberg.splash.events.NavigateToNewsFromNotificationEvent;
import com.galvimex.andnuremberg.view.home.HomeFilterFragment;
import com.galvimex.neandnuremberg.content.FcnHomeFragment;

import de.galvovio.core.advertising.AdManager;
import de.galvovio.core.advertising.AdPage;
import de.galvovio.core.advertising.AdPageShared;
import de.galvovio.core.advertising.AdViewHolder;
import de.galvovio.core.dataprovider.Data;
import de.galvovio.core.dataprovider.SettingsData;
import de.galvovio.core.dataprovider.events.MatchDayChangedEvent;
import de.galvovio.core.dataprovider.events.OnAdLoadingCompletedEvent;
import de.galvovio.core.dataprovider.events.RestartAppEvent;
import de.galvovio.core.network.IRequestCallback;
import de.galvovio.core.network.model.Match;
import de.galvovio.core.network.model.news.NewsItemModel;
import de.galvovio.core.util.Bus;
import de.galvovio.core.util.L;
import de.galvovio.core.util.UserPreference;
import de.galvovio.core.util.Util;
import de.galvovio.core.view.EbFragment;
import de.galvovio.core.view.events.AttachFragmentEvent;
import de.galvovio.core.view.events.NavigateToActivityEvent;
import de.galvovio.core.view.events.NavigateToGalleryEvent;
import de.galvovio.core.view.events.NavigateToNewsDetailsEvent;
import de.galvovio.core.view.events.NavigateToSettingsEvent;
import de.galvovio.core.view.events.NavigateToVideoEvent;
import de.galvovio.core.view.events.PageSelectedEvent;
import de.galvovio.core.view.viewUtil.FragmentUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends FcnBaseActivity implements AdViewHolder {

    @interface TabIndex {
    }

    /**
     * Assigned in onCreate; showInitialFragment and onActivityResult drive the selection through
     * it.
     */
    BottomNavigationView bottomNavigation;

    /**
     * Holds the last fragment chosen by fragmentForId; event-driven screens such as gallery or
     * settings do not change it.
     */
    EbFragment currentFragment = null;

    /**
     * All five tab fragments are created with the activity and reused on every switch, so each tab
     * keeps its own instance.
     */
    private final HomeFilterFragment homeFragment = FcnHomeFragment.Companion.newInstance();
    private final FcnMatchCenterFragment matchCenterFragment = FcnMatchCenterFragment.Companion.newInstance();
    private final EbFragment clubFragment = OurClubFragment.newInstance();
    private final EbFragment derClubFragment = FcnDerClubFragment.Companion.newInstance();
    private final EbFragment moreMenuFragment = FcnMoreMenuFragment.Companion.newInstance();

    private UserPreference userPreference;
    private Bundle intentExtras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature has to run before any content is added, which is why it precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // The second call replaces the flags of the first, so the effective state also includes
        // sticky immersive mode.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        setContentView(R.layout.b);
        bottomNavigation = findViewById(R.id.e);

        userPreference = new UserPreference(this);

        // Every bottom-navigation selection goes through selectTab.
        bottomNavigation.setOnNavigationItemSelectedListener(item -> selectTab(item));

        // The push payload is handled before the initial fragment is shown; openCheckInIfNeeded
        // runs last, so check-in opens on top of the fragment already shown.
        handleIntentExtras();
        showInitialFragment();

        openCheckInIfNeeded();
    }

    /**
     * True only when the selected item is R.id.a0 and openCheckInIfNeeded actually started
     * check-in. Example: on a match day with no audience chosen, tapping that item opens check-in
     * and the tab switch is skipped.
     */
    private boolean isCheckInItem( MenuItem item) {

        if(item.getItemId() == R.id.a0){
            if (openCheckInIfNeeded()){
                return true;
            }
        }
        return false;
    }

    /**
     * An id outside the five known ones leaves currentFragment unchanged, so the previous fragment
     * is returned, or null before any fragment was chosen.
     */
    private Fragment fragmentForId(int id) {

        if (id == R.id.Z) {
            currentFragment = homeFragment;
        } else if (id == R.id.a0) {
            currentFragment = matchCenterFragment;
        } else if (id == R.id.c0) {
            currentFragment = clubFragment;
        }else if(id == R.id.Y){
            currentFragment = derClubFragment;
        }else if(id== R.id.b0){
            currentFragment = moreMenuFragment;
        }
        return currentFragment;
    }

    private void fetchNewsFromPush(final FcnPush.PushData pushData) {
        // The lookup is asynchronous. On success a NavigateToNewsDetailsEvent is posted, which
        // onNavigateToNewsDetailsEvent handles on the main thread; on failure no screen is opened.
        Data.singleNewsByIdData().fetchSingleNews(pushData.getNewsId(), new IRequestCallback<NewsItemModel>() {
            @Override
            public void onResponse(NewsItemModel newsItemModel) {
                L.d("Push: getting single news was a success");
                Bus.post(new NavigateToNewsDetailsEvent(newsItemModel));
            }

            @Override
            public void onFailure(Throwable error) {
                L.w("The News with given news_id FAILED, aborting opening news details...id: " + pushData.getNewsId());
                L.e("Push: getting single news didn't work " + "error " + error.getLocalizedMessage());
            }
        });
    }

    private boolean selectTab(MenuItem item) {

        if(isCheckInItem(item)){
            return true;
        }
        // Reached only when check-in was not opened for this item.
        final Fragment fragment = fragmentForId(item.getItemId());
        if (fragment != null) {
            // false keeps tab switches off the back stack.
            FragmentUtil.switchFragment(MainActivity.this, fragment, R.id.D, false);
        }
        // Returning true tells the navigation view to mark the item selected, even when check-in
        // opened instead.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used by openCheckIn. RESULT_OK selects the match center item,
        // and any other result, cancel included, selects home.
        if (requestCode == 774) {
            if (resultCode == RESULT_OK) {
                // setSelectedItemId notifies the listener, so this selection also passes through
                // selectTab and its check-in test.
                bottomNavigation.setSelectedItemId(R.id.a0);
            } else {
                bottomNavigation.setSelectedItemId(R.id.Z);
            }
        }
    }

    private void updateAds(AdPage adPage) {
        // A null page or AdPageShared.NONE hides the banners instead of loading them.
        if (adPage != null && adPage != AdPageShared.NONE) {
            AdManager.INSTANCE.load(this, this, adPage);
        } else {
            AdManager.INSTANCE.hide(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving the more menu reposts its ad page as a PageSelectedEvent at position 0 after the
        // default back handling, so onPageSelectedEvent reloads the matching ads.
        if(currentFragment instanceof FcnMoreMenuFragment){
            super.onBackPressed();
            AdPageFcn adPageFcn = ((FcnMoreMenuFragment)currentFragment).getAdPage();
            Bus.post(new PageSelectedEvent(0, adPageFcn));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Subscribe
    public void onEvent(AttachFragmentEvent event) {

        // Without a threadMode, greenrobot EventBus runs this handler on the posting thread; the
        // event decides whether the switch goes on the back stack.
        FragmentUtil.switchFragment(this, event.getFragmentClass(), R.id.D, event.isAddToBackStack());
    }

    @Subscribe
    public void onMatchdayChangedEvent(MatchDayChangedEvent event) {

        // A changed match day may make a match current, so check-in is offered again at once.
        openCheckInIfNeeded();
    }

    @Subscribe
    public void onNavigateToActivity(NavigateToActivityEvent event) {
        switch (event.navigableActivity) {
            case CHECKIN_ACTIVITY:
                // Check-in opens only when a current match exists; otherwise the event is ignored.
                final Match match = getCurrentMatch();
                if ( match != null) {
                    openCheckIn(match);
                }
                break;
            case SELFIE_ACTIVITY:
                final Intent selfieIntent = new Intent(this, SelfieActivity.class);
                startActivity(selfieIntent);
                break;
            case CONSENT_MANAGER_ACTIVITY:
                final Intent consentIntent = new Intent(this, ConsentManagerActivity.class);
                // The consent screen is asked to show again, and finish removes this activity so
                // that leaving the consent screen does not return here.
                consentIntent.putExtra("SHOW_CONSENT_AGAIN", true);
                startActivity(consentIntent);
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNavigateToGalleryEvent(NavigateToGalleryEvent event) {

        // Gallery, news details and settings are pushed onto the back stack, so back returns to
        // the previous screen.
        FragmentUtil.switchFragment(
                this,
                FcnGalleryFragment.newInstance(event.getGalleryItem()),
                R.id.D,
                true
        );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNavigateToNewsDetailsEvent(NavigateToNewsDetailsEvent event) {

        showNewsDetails(event.getNewsItem());
    }

    @Subscribe
    public void onNavigateToSettingsEvent(NavigateToSettingsEvent event) {

        FragmentUtil.switchFragment(this, FcnSettingsFragment.Companion.newInstance(), R.id.D, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNavigateToVideoEvent(NavigateToVideoEvent event) {

        startActivity(FcnStreamVideoActivity.Companion.createIntent(this, event.getData()));
    }

    @Subscribe
    public void onPageSelectedEvent(@NonNull PageSelectedEvent event) {

        updateAds(event.getAdPage());
    }

    @Subscribe
    public void onRestartAppEvent(RestartAppEvent event) {

        // A RestartAppEvent restarts the whole app, not just this activity.
        Util.forceHardAppRestart(this);
    }

    @Override
    protected void onStart() {

        super.onStart();

        // Refresh the custom fields
        Data.customFieldsData().forceRefresh(null);
    }

    private void showNewsDetails(NewsItemModel newsItem) {

        FragmentUtil.switchFragment(
                this,
                FcnNewsDetailsFragment.Companion.newInstance(newsItem),
                R.id.D,
                true
        );
    }

    /**
     * Stores the intent extras and handles push data contained in them.
     */
    private void handleIntentExtras() {
        // The extras are kept in intentExtras before any push handling.
        final Bundle extras = getIntent().getExtras();
        intentExtras = extras;
        if (extras != null) {
            handlePushExtras(extras);
        }
    }

    /**
     * Show an initial fragment. In case of match day match, showing
     * match center fragment, otherwise showing Homepage.
     */
    private void showInitialFragment() {
        final Match match = getCurrentMatch();
        final Fragment fragment;
        final int position;
        // Example: match day, match found and audience selected gives position 1 and the match
        // center; in every other case it is position 0 and home.
        if (match != null && userPreference.isAudienceSelected(match)) {
            position = 1;
            fragment = fragmentForId(R.id.a0);
        } else {
            position = 0;
            fragment = fragmentForId(R.id.Z);
        }
        if (fragment != null) {
            // The menu item is checked directly so the listener is not triggered, and showFragment
            // is used rather than switchFragment.
            bottomNavigation.getMenu().getItem(position).setChecked(true);
            FragmentUtil.showFragment(this, fragment, R.id.D);
        }
    }

    /**
     * Open a check-in activity, if there is a match day, and the user
     * didn't select the audience for the current match.
     * Returns whether the check-in activity was opened.
     */
    private boolean openCheckInIfNeeded() {
        final Match match = getCurrentMatch();
        // Opens check-in only while the current match lacks an audience selection, and reports
        // whether it did.
        if (match != null && !userPreference.isAudienceSelected(match)) {
            openCheckIn(match);
            return true;
        } else {
            return false;
        }
    }

    public Match getCurrentMatch() {

        // A match is returned only on a match day that also has a match id; otherwise the result
        // is null.
        if (Data.matchDayData().isItMatchDay()) {
            final Integer id = Data.matchDayData().getMatchDayMatchId();
            if (id != null) {
                return Data.schedule().getMatchById(id);
            }
        }
        return null;
    }

    /**
     * In this method we handle the arrival of any "wake up" intent from Push Notifications
     *
     * @param bundleExtras the intent extras that may contain push data
     */

    public void handlePushExtras(Bundle bundleExtras) {
        // Intents without the "u" extra are ignored; its value is read as a string and parsed with
        // Gson into FcnPush.
        if (bundleExtras.getSerializable("u") == null) {
            return;
        }
        String pushData = bundleExtras.getSerializable("u").toString();
        FcnPush fcnPushObject = new Gson().fromJson(pushData, FcnPush.class);

        // The news notification setting is read blocking on this thread, and news opens only when
        // that setting is on.
        final boolean pushNewsPermission = SettingsData.getBooleanSettingBlocking(SettingsData.SettingsDataEntry.NOTIFICATIONS_NEWS);

        if (pushNewsPermission) {
            // Both the parsed object and its data must be non-null before the news id is used.
            if (fcnPushObject != null && fcnPushObject.data != null) {
                L.d("push getBundleExtra Fcn_U: " + fcnPushObject.data.toString());
                fetchNewsFromPush(fcnPushObject.data);
            }
        } else  {
            L.v("Push for news received, but setting disabled\u2026");
        }
    }

    /**
     * Sticky delivery lets an event posted before this activity registered still arrive on the
     * main thread; removing it afterwards stops it from being delivered again at the next
     * registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(NavigateToNewsFromNotificationEvent event) {
        L.d("push onEvent  NavigateToNewsFromNotificationEvent");
        showNewsDetails(event.getNewsItem());
        Bus.removeStickyEvent(NavigateToNewsFromNotificationEvent.class);
    }

    /**
     * Does nothing here.
     */
    @Subscribe
    public void OnAdLoadingCompletedEvent(OnAdLoadingCompletedEvent event) {}

    /**
     * Removes the old Firebase sender id.
     */
    public class ResetFirebaseDeviceTokensAsyncTask extends AsyncTask<Void, String, String> {

        MainActivity activity;

        @Override
        protected String doInBackground(Void... args) {

            // Runs off the main thread. The preference is written only after deleteToken returns
            // without throwing; any exception skips it and is only reported. The result is null in
            // every case.
            try {
                // Remove Firebase old sender id
                FirebaseMessaging.getInstance().deleteToken();

                // Make sure that this possibly only happens once
                PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit().putBoolean("key_resetted_firestore_instance", true).apply();

                Log.d("Push", "Push: Removed old sender id.");
            } catch (Exception e) {
                Log.d("Push", "Push: Could not remove old sender id because of an error: " + e.getMessage());
            }
            return null;
        }
    }


}
