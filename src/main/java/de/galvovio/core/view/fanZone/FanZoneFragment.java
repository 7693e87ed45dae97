/*
 * A fan-zone screen fragment that drives a selfie panel and a play panel through a shared state
 * machine. transitionTo records the new state and reports the old and new state to both panels.
 * The first move from INITIAL to IDLE is posted from onResume. Back presses arrive as key events
 * on the focused root view or as a FanzoneFragmentOnBackEvent, and unwind through the panels
 * before returning to IDLE. Lifecycle and permission callbacks are forwarded to the panels; the
 * selfie panel may be absent from the layout, so it is null-checked.
 */
package de.galvovio.core.view.fanZone;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.R;
import de.galvovio.core.util.L;
import de.galvovio.core.util.tracking.EbAnalyticsTracking;
import de.galvovio.core.view.EbFragment;

import org.greenrobot.eventbus.Subscribe;

public class FanZoneFragment extends EbFragment implements View.OnKeyListener {

    FanZoneSelfiePanel selfie;
    FanZonePlayPanel play;
    View backgroundLogo;

    private @NonNull FanZoneFragmentState state = FanZoneFragmentState.INITIAL;
    //
    // ──────────────────────────────────────────────────────────────────────── I ──────────
    //   :::::: B U N D L E   C O N S T R U C T O R S : :  :   :    :     :        :          :
    // ──────────────────────────────────────────────────────────────────────────────────

    public static FanZoneFragment newInstance() {
        return new FanZoneFragment();
    }


    /**
     * Runs from onStart because it needs the created view; making the root focusable in touch mode
     * and focusing it lets it receive the back key through onKey.
     */
    private void registerBackPressHandler() {
        View view = getView();
        if(view == null) {
            L.w(this, "Lifecycle problem: Can only register back press handler when view was created. Aborted.");
            return;
        }

        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }


    @NonNull
    protected FanZoneFragmentState getState() {
        return this.state;
    }


    /**
     * Returns whether back was consumed. In INITIAL and IDLE it is left to the caller. Otherwise
     * the play panel, then the selfie panel, may consume it, and if neither does the fragment
     * returns to IDLE.
     */
    public boolean onBackTapped() {
        if (state == FanZoneFragmentState.INITIAL || state == FanZoneFragmentState.IDLE) {
            return false;
        }

        if (play.onBackTapped()) {
            return true;
        }

        if (selfie.onBackTapped()) {
            return true;
        }

        transitionTo(FanZoneFragmentState.IDLE);
        return true;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_fan_zone, container, false);
        this.selfie = rootView.findViewById(R.id.selfiePanel);
        this.play = rootView.findViewById(R.id.playPanel);
        this.backgroundLogo = rootView.findViewById(R.id.fanZone_background_logo);

        if (this.selfie != null) {
            this.selfie.setUp(this);
        }
        this.play.setUp(this);

        return rootView;
    }


    /**
     * Back press delivered as an event; whether it was consumed is not reported anywhere.
     */
    @Subscribe
    public void onFanzoneFragmentOnBackEvent(FanzoneFragmentOnBackEvent event) {
        onBackTapped();
    }


    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only the key-down half is handled, so one press does not act twice.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return onBackTapped();
        }

        return false;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (this.selfie != null) {
            this.selfie.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // The first transition is posted to the selfie view's queue, so it runs after onResume
        // returns; without a selfie panel no transition starts here.
        if (state == FanZoneFragmentState.INITIAL && this.selfie != null) {
            this.selfie.post(() -> transitionTo(FanZoneFragmentState.IDLE));
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        registerBackPressHandler();

        if (this.selfie != null) {
            this.selfie.onStart();
        }

        this.play.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();

        if (this.selfie != null) {
            this.selfie.onStop();
        }

        this.play.onStop();
    }


    @Override
    protected void trackOnResume() {
        // Tracks the tab bar title as the page name, skipped while the fragment has no activity.
        if (getActivity() != null) {
            String title = getActivity().getString(R.string.tabbar_fanzone);
            EbAnalyticsTracking.instance().trackPage(title);
        }
    }


    protected void transitionTo(FanZoneFragmentState newState) {
        // Re-entering the current state is ignored, so panels are never told of a non-change.
        if (newState == this.state) {
            L.i(this, "No transition triggered, already in state: " + this.state);
            return;
        }

        // Entering either flow hides the background logo; nothing in this class shows it again.
        if (backgroundLogo != null
                && (newState == FanZoneFragmentState.TO_SELFIE_MODE || newState == FanZoneFragmentState.TO_PLAY_MODE)) {
            backgroundLogo.setVisibility(View.GONE);
        }

        FanZoneFragmentState prevState = this.state;
        // The state is updated before the panels are notified, so getState inside their handlers
        // already returns newState; play is notified before selfie.
        this.state = newState;

        if (this.play != null) {
            this.play.onStateChange(prevState, newState);
        }

        if (this.selfie != null) {
            this.selfie.onStateChange(prevState, newState);
        }
    }

    /**
     * INITIAL holds until onResume posts the move to IDLE; the TO_ states start a flow and the IN_
     * states are inside it.
     */
    enum FanZoneFragmentState {
        INITIAL, IDLE, TO_SELFIE_MODE, IN_SELFIE_TAKING_MODE, IN_SELFIE_REVIEW_MODE, TO_PLAY_MODE, IN_PLAY_MODE;

        public boolean inPlayFlow() {
            return this == TO_PLAY_MODE || this == IN_PLAY_MODE;
        }

        public boolean inSelfieFlow() {
            return this == TO_SELFIE_MODE || this == IN_SELFIE_TAKING_MODE || this == IN_SELFIE_REVIEW_MODE;
        }
    }
}
