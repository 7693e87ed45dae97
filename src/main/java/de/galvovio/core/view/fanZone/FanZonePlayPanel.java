/*
 * Drives the play side of the fan zone: a triangle that slides into view, and a panel with an app
 * bar and a WebView that loads a link read from custom field data. The owner fragment calls setUp
 * first, then onStart and onStop around the visible period, and reports each state move through
 * onStateChange, which picks the animation for that move. onStart registers on the bus and replays
 * both handlers, so the link and the background and start button images come from data already
 * held as well as from later change events. The error callback, retry and progress reports share
 * the inLoadingErrorState flag to decide whether the WebView or the failure row is shown.
 */
package de.galvovio.core.view.fanZone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import de.galvovio.core.R;
import de.galvovio.core.dataprovider.Data;
import de.galvovio.core.dataprovider.events.CustomFieldsChangedEvent;
import de.galvovio.core.dataprovider.events.FilesDataChangedEvent;
import de.galvovio.core.network.model.FileListModelResponse;
import de.galvovio.core.util.Bus;
import de.galvovio.core.util.L;
import de.galvovio.core.util.Util;
import de.galvovio.core.view.viewUtil.AndroidAnimationBuilder;
import de.galvovio.core.view.viewUtil.SslEnablingWebViewClient;
import de.galvovio.core.view.viewUtil.genericViews.AppBarCustomLayout;
import de.galvovio.core.view.viewUtil.genericViews.DiagonalContainerLayout;

import org.greenrobot.eventbus.Subscribe;

public class FanZonePlayPanel extends FrameLayout implements View.OnKeyListener, SslEnablingWebViewClient.IWebViewListener {

    private static final int HIDE_LOADING_PERCENTAGE = 85;
    AppBarCustomLayout playAppBar;
    ImageView backgroundView;
    ImageView startButtonImage;
    ViewGroup playPanel;
    WebView playWebView;
    ViewGroup playLoadingFailedRow;
    DiagonalContainerLayout playTriangle;
    View playLoadingSpinner;
    /**
     * Stays null or empty until the custom field carries a link; reloadWithCurrentUrl passes
     * whatever it holds to the WebView.
     */
    @Nullable
    private String currentUrl;
    /**
     * Set once a non-empty link is first found, after which custom field events no longer change
     * the URL.
     */
    private boolean initialUrlLoaded;
    private FanZoneFragment ownerFragment;
    /**
     * True from onLoadingError until the next reload; while it is set, progress reports keep the
     * WebView hidden.
     */
    private boolean inLoadingErrorState;

    public FanZonePlayPanel(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FanZonePlayPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs the builder's clean step on the triangle over the reset duration; onStateChange calls
     * this on return to IDLE from the selfie flow.
     */
    private void animateResetTriangle() {
        new AndroidAnimationBuilder(playTriangle)
                .clean()
                .ms(getTimingMs(R.integer.fanZone_resetTrianglesDuration_ms))
                .execute();
    }

    /**
     * Clipping is switched on before the triangle moves off by its full width and half its height
     * with acceleration, while the play panel is hidden at once.
     */
    private void animateToSelfieMode() {
        playPanel.setVisibility(INVISIBLE);
        playTriangle.setActivateClipping(true);
        bringToFront();

        new AndroidAnimationBuilder(playTriangle)
                .translateX(playTriangle.getWidth())
                .translateY(playTriangle.getHeight() / 2)
                .accelerate()
                .ms(getTimingMs(R.integer.fanZone_enterSelfieModeDuration_ms))
                .execute();
    }

    private void appearPlayPanel() {
        playPanel.bringToFront();
        playPanel.setAlpha(0f);
        playPanel.setVisibility(VISIBLE);
        // In play mode the right button stays visible for forward navigation and the left button
        // shows the discard icon.
        playAppBar.setRightButtonVisible(true);
        playAppBar.setLeftButtonImageWithResourceId(R.drawable.ic_action_discard);
        bringToFront();

        new AndroidAnimationBuilder(playPanel)
                .alpha(1f)
                .ms(getTimingMs(R.integer.fanZone_playPanelAppearTime_ms))
                .execute();
    }

    private void disappearPlayPanel() {
        new AndroidAnimationBuilder(playPanel)
                .alpha(0f)
                .ms(getTimingMs(R.integer.fanZone_playPanelDisappearTime_ms))
                .runAfter(v -> v.setVisibility(INVISIBLE))
                .execute();
    }

    private int getTimingMs(@IntegerRes int res) {
        return getResources().getInteger(res);
    }

    /**
     * The error flag is cleared before loading, so the progress reports of this load may show the
     * WebView again.
     */
    private void reloadWithCurrentUrl() {
        if (TextUtils.isEmpty(currentUrl)) {
            L.w("NOT reloading: No current url set!");
        }
        inLoadingErrorState = false;

        playWebView.loadUrl(currentUrl);
    }

    /**
     * The triangle is first offset by its own width and half its height, so a 400 by 600 view
     * starts at (400, 300). After the delay it becomes visible and decelerates to (0, 0), and only
     * then is the play panel made visible.
     */
    private void startIntroAnimation() {
        int animDelay = getTimingMs(R.integer.fanZone_introAnimationDelay_ms);
        int animDuration = getTimingMs(R.integer.fanZone_introAnimationDuration_ms);

        new AndroidAnimationBuilder(playTriangle)
                .run((v) -> {
                    v.setTranslationX(v.getWidth());
                    v.setTranslationY(v.getHeight() / 2);
                })
                .pause(animDelay)
                .run((v) -> v.setVisibility(VISIBLE))
                .translateX(0f)
                .translateY(0f)
                .ms(animDuration)
                .decelerate()
                .runAfter(v -> {
                    playTriangle.bringToFront();
                    playPanel.setVisibility(VISIBLE);
                })
                .execute();
    }

    /**
     * The forward button is enabled at full alpha only while the WebView has forward history, and
     * otherwise disabled at 0.6 alpha; nothing happens while the app bar has not been found.
     */
    private void updatePlayAppBar() {
        if (playAppBar == null) {
            return;
        }
        final boolean forwardEnabled = playWebView.canGoForward();

        if (playAppBar.getRightBtnLayout() != null) {
            playAppBar.getRightBtnLayout().setEnabled(forwardEnabled);
            playAppBar.getRightBtnLayout().setAlpha(forwardEnabled ? 1f : 0.6f);
        }
    }

    /**
     * Uses the first file entry tagged with each keyword. When none is found or its URL is empty,
     * the image set in the layout stays, and Glide shows a placeholder until a found image
     * arrives.
     */
    private void updateUiImagesFromFileData() {
        final FileListModelResponse.FileListModelPayload[] allFilesData = Data.filesData().getData();
        if (allFilesData == null) {
            L.i(this, "No files data yet. Showing default background views.");
            return;
        }

        // Update background image
        final FileListModelResponse.FileListModelPayload background = Util.first(allFilesData, (m) -> m.containsKeyword(FileListModelResponse.FileListKeyword.BACKGROUND_JEOPARDY));
        if (background == null || TextUtils.isEmpty(background.getUrl())) {
            L.i(this, "No valid background file data found. Showing default as fallback.");
        } else {
            L.d(this, "Showing file " + background.getHandle() + " as background.");
            Glide
                    .with(backgroundView)
                    .load(background.getUrl())
                    .placeholder(R.drawable.loading_placeholder_big)
                    .into(backgroundView);

        }

        // Update play button image
        final FileListModelResponse.FileListModelPayload startButton = Util.first(allFilesData, (m) -> m.containsKeyword(FileListModelResponse.FileListKeyword.BUTTON_JEOPARDY));
        if (startButton == null || TextUtils.isEmpty(startButton.getUrl())) {
            L.i(this, "No valid start button file data found. Showing default as fallback.");
        } else {
            L.d(this, "Showing file " + startButton.getHandle() + " as start button.");
            Glide
                    .with(startButtonImage)
                    .load(startButton.getUrl())
                    .placeholder(R.drawable.content_fanzone_play)
                    .into(startButtonImage);

        }
    }

    /**
     * Returning false leaves back key presses unconsumed, so onKey passes them on to normal key
     * handling.
     */
    public boolean onBackTapped() {
        return false;
    }

    @Subscribe
    public void onCustomFieldChanged(CustomFieldsChangedEvent event) {
        if (initialUrlLoaded) {
            // We are set up, ignore future events.
            return;
        }
        // Read on each event until a non-empty link appears; an empty value leaves the panel
        // waiting for the next change.
        currentUrl = Data.customFieldsData().getValue("jeopardy_hammer_link");
        if (TextUtils.isEmpty(currentUrl)) {
            return;
        }

        initialUrlLoaded = true;
        reloadWithCurrentUrl();
    }

    @Subscribe
    public void onFileDataChanged(FilesDataChangedEvent event) {
        if (getContext() == null) {
            L.w(this, "Received Bus event out of lifecycle. Investigate!");
            return;
        }

        updateUiImagesFromFileData();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are looked up here, so the other methods that touch them rely on inflation having
        // finished.
        playTriangle = findViewById(R.id.trianglePlay);
        backgroundView = findViewById(R.id.playBackground);
        startButtonImage = findViewById(R.id.playStartButtonImage);
        playPanel = findViewById(R.id.playContainer);
        playAppBar = findViewById(R.id.playAppBar);
        playWebView = findViewById(R.id.playWebView);
        playLoadingFailedRow = findViewById(R.id.playLoadingFailed);
        playLoadingSpinner = findViewById(R.id.playLoadingSpinner);

        playTriangle.setOnClickListener((v) -> onPlayTriangleTapped());
        findViewById(R.id.fanZone_btnReload).setOnClickListener((v) -> onRetryLoadingClicked());

        playTriangle.setVisibility(INVISIBLE);
        playPanel.setVisibility(INVISIBLE);

        // The client reports failures back through onLoadingError, and the chrome client drives
        // the spinner and WebView visibility from load progress; JavaScript and DOM storage are
        // enabled for the loaded page.
        playWebView.setWebViewClient(new SslEnablingWebViewClient(getContext(), this));
        playWebView.setWebChromeClient(new FanZoneWebChromeClient());
        playWebView.setOnKeyListener(this);
        playWebView.getSettings().setJavaScriptEnabled(true);
        playWebView.getSettings().setDomStorageEnabled(true);

        playLoadingFailedRow.setVisibility(GONE);

        playAppBar.setIconModeEnabledWithIcon(R.drawable.fanzone_header_logo);
        playAppBar.getLeftButton().setOnClickListener(v -> ownerFragment.onBackTapped());
        playAppBar.getRightBtnLayout().setOnClickListener(v -> onForwardTapped());
        playAppBar.setRightButtonVisible(true);
    }

    public void onForwardTapped() {
        // The forward button is refreshed right after navigating, because the new page may have no
        // further forward history.
        if (playWebView.canGoForward()) {
            playWebView.goForward();
            updatePlayAppBar();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the down action of the back key is handled, so the matching up event does not
        // trigger it a second time.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return onBackTapped();
        }
        return false;
    }

    @Override
    public void onLoadingError() {
        // The flag keeps later progress reports from showing the WebView again until a reload
        // clears it.
        playWebView.setVisibility(INVISIBLE);
        playLoadingFailedRow.setVisibility(VISIBLE);
        inLoadingErrorState = true;
    }

    void onPlayTriangleTapped() {
        // Taps are ignored unless the fragment is IDLE, so a tap during a transition or in another
        // mode does nothing.
        if (ownerFragment.getState() == FanZoneFragment.FanZoneFragmentState.IDLE) {
            ownerFragment.transitionTo(FanZoneFragment.FanZoneFragmentState.TO_PLAY_MODE);
        }
    }

    void onRetryLoadingClicked() {
        playLoadingFailedRow.setVisibility(GONE);
        // The spinner is hidden again by the first progress report of the reload.
        playLoadingSpinner.setVisibility(VISIBLE);
        reloadWithCurrentUrl();
    }

    public void onStart() {
        // Registering first means no change event is lost between subscribing and reading the
        // current data; both handlers ignore their event argument, so null is passed.
        Bus.register(this);
        // Set up member vars by just forwarding the last know states.
        onCustomFieldChanged(null);
        onFileDataChanged(null);
    }

    /**
     * Fades the panel out when leaving IN_PLAY_MODE, then acts on the new state: INITIAL to IDLE
     * runs the intro, a selfie flow state to IDLE resets the triangle with clipping on,
     * TO_PLAY_MODE turns clipping off and refreshes the forward button, and IN_PLAY_MODE fades the
     * panel in. IDLE reached from any other state starts no triangle animation.
     */
    void onStateChange(FanZoneFragment.FanZoneFragmentState oldState, FanZoneFragment.FanZoneFragmentState newState) {
        if (oldState == FanZoneFragment.FanZoneFragmentState.IN_PLAY_MODE) {
            disappearPlayPanel();
        }

        if (newState == FanZoneFragment.FanZoneFragmentState.IDLE) {
            if (oldState == FanZoneFragment.FanZoneFragmentState.INITIAL) {
                startIntroAnimation();
            } else if (oldState.inSelfieFlow()) {
                playTriangle.setActivateClipping(true);
                bringToFront();
                animateResetTriangle();
            }
        } else if (newState == FanZoneFragment.FanZoneFragmentState.TO_SELFIE_MODE) {
            animateToSelfieMode();
        } else if (newState == FanZoneFragment.FanZoneFragmentState.TO_PLAY_MODE) {
            playTriangle.setActivateClipping(false);
            updatePlayAppBar();
        } else if (newState == FanZoneFragment.FanZoneFragmentState.IN_PLAY_MODE) {
            appearPlayPanel();
        }
    }

    public void onStop() {
        Bus.unregister(this);
    }

    @Override
    public void setCanGoBack(boolean canGoBack) {
        // not supported
    }

    @Override
    public String getPageUrl() {
        return null;
    }

    /**
     * Must run before the app bar's left button or the triangle is tapped, since both click paths
     * use ownerFragment.
     */
    void setUp(@NonNull FanZoneFragment fanZoneFragment) {
        ownerFragment = fanZoneFragment;
    }

    /**
     * Hides the spinner on any progress report and shows the WebView once progress passes 10
     * percent, unless a loading error is pending; the forward button is refreshed on each report
     * as history may have changed.
     */
    private class FanZoneWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            if (playLoadingSpinner == null) {
                // Seems we are already out of the lifecycle. Don't proceed!
                return;
            }
            updatePlayAppBar();
            if (!inLoadingErrorState && newProgress > 10) {
                playWebView.setVisibility(VISIBLE);
            }
            playLoadingSpinner.setVisibility(GONE);
        }
    }
}
