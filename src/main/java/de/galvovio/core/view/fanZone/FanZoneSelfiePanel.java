/*
 * A FrameLayout that runs the selfie half of the fan zone screen, turning state changes reported
 * by its owner fragment into view animations and camera start and stop calls. onFinishInflate
 * binds the child views, wires their click listeners and builds a Fotoapparat camera without
 * starting it; the camera instance is stored in cameraHelper, which receives most capture, review,
 * store and share work. The fragment drives the flow: each transition arrives through
 * onStateChange, and some animations call transitionTo back on the fragment when they finish.
 * setUp must run before onStart, taps or state changes, since those read the owner fragment.
 * onStart and onStop pair up to register and unregister the event bus subscriptions and the filter
 * pager listener.
 */
package de.galvovio.core.view.fanZone;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.AttrRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import de.galvovio.core.R;
import de.galvovio.core.dataprovider.Data;
import de.galvovio.core.dataprovider.events.FilesDataChangedEvent;
import de.galvovio.core.network.model.FileListModelResponse.FileListKeyword;
import de.galvovio.core.network.model.FileListModelResponse.FileListModelPayload;
import de.galvovio.core.util.Bus;
import de.galvovio.core.util.L;
import de.galvovio.core.util.Util;
import de.galvovio.core.view.events.RequestPermissionsResultEvent;
import de.galvovio.core.view.events.SelfiePanelEvent;
import de.galvovio.core.view.fanZone.FanZoneFragment.FanZoneFragmentState;
import de.galvovio.core.view.viewUtil.AndroidAnimationBuilder;
import de.galvovio.core.view.viewUtil.genericViews.DiagonalContainerLayout;

import io.fotoapparat.Fotoapparat;
import io.fotoapparat.characteristic.LensPosition;
import io.fotoapparat.parameter.ScaleType;
import io.fotoapparat.result.BitmapPhoto;
import io.fotoapparat.view.CameraView;

import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.Subscribe;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static de.galvovio.core.view.fanZone.FanZoneFragment.FanZoneFragmentState.IDLE;
import static de.galvovio.core.view.fanZone.FanZoneFragment.FanZoneFragmentState.INITIAL;
import static de.galvovio.core.view.fanZone.FanZoneFragment.FanZoneFragmentState.IN_SELFIE_REVIEW_MODE;
import static de.galvovio.core.view.fanZone.FanZoneFragment.FanZoneFragmentState.IN_SELFIE_TAKING_MODE;
import static de.galvovio.core.view.fanZone.FanZoneFragment.FanZoneFragmentState.TO_PLAY_MODE;
import static de.galvovio.core.view.fanZone.FanZoneFragment.FanZoneFragmentState.TO_SELFIE_MODE;
import static io.fotoapparat.log.LoggersKt.fileLogger;
import static io.fotoapparat.log.LoggersKt.logcat;
import static io.fotoapparat.log.LoggersKt.loggers;
import static io.fotoapparat.selector.LensPositionSelectorsKt.back;
import static io.fotoapparat.selector.LensPositionSelectorsKt.front;

@SuppressWarnings({"WeakerAccess"})
public class FanZoneSelfiePanel extends FrameLayout implements ViewPager.OnPageChangeListener {

    // Name of the private preferences file and the key holding an int count of fan zone launches.
    private static final String EB_PREFERENCES_KEY = "EB_PREFERENCES";
    private static final String EB_PREFERENCES_FAN_ZONE_USAGE_KEY = "EB_PREFERENCES_FAN_ZONE_USAGE";

    // Request codes passed to ActivityCompat.requestPermissions and matched in
    // onRequestPermissionsResult; the three values must stay distinct so each result reaches
    // exactly one branch.
    public static final int CAMERA_PERMISSION_REQUEST_ID = 999;
    public static final int GALLERY_PERMISSION_REQUEST_ID = 998;
    public static final int LOCATION_PERMISSION_REQUEST_ID = 997;
    // Opened in onFinishInflate with the application context; null before that.
    private SharedPreferences sharedPreferences;

    // Child views bound by findViewById in onFinishInflate; each is null until then.
    DiagonalContainerLayout selfieTriangle;
    ImageView triangleBackground;
    ImageView startButtonImage;
    ViewGroup selfieTakingContainer;

    CameraView cameraView;
    View takeSelfieBtn;
    View btnSwitchCameras;

    View btnSwitchFlashMode;
    ToggleButton btnFlashIcon;

    FanZoneSelfieFiltersView filtersView;

    ViewGroup selfieReviewContainer;
    View shutterOverlayView;
    View selfieProcessingSpinner;
    ImageView selfieImage;
    ImageView swipeAnimationView;
    View dimmingView;
    // Set only by setUp; null until it is called.
    private FanZoneFragment ownerFragment;
    // Created with this panel at construction; its fotoapparat field is filled by
    // createFotoapparat during onFinishInflate.
    final FanZonePanelCameraHelper cameraHelper = new FanZonePanelCameraHelper(this);

    public FanZoneSelfiePanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FanZoneSelfiePanel(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Runs clean() on the triangle and on its background, both over the same reset duration
    // resource, so the two animations finish together.
    private void animateResetTriangle() {
        new AndroidAnimationBuilder(selfieTriangle)
                .clean()
                .ms(getTimingMs(R.integer.fanZone_resetTrianglesDuration_ms))
                .execute();
        new AndroidAnimationBuilder(triangleBackground)
                .clean()
                .ms(getTimingMs(R.integer.fanZone_resetTrianglesDuration_ms))
                .execute();
    }

    // Slides the triangle left by its full width and up by half its height, accelerating; for a
    // 600x401 px triangle that is (-600, -200) because the height is halved with integer division.
    // The fragment only moves to IN_PLAY_MODE once the slide finishes, and bringToFront keeps this
    // panel drawn above its siblings meanwhile.
    private void animateToPlayMode() {
        //animate the triangle
        selfieTriangle.setActivateClipping(true);
        bringToFront();
        new AndroidAnimationBuilder(selfieTriangle)
                .translateX(-selfieTriangle.getWidth())
                .translateY(-selfieTriangle.getHeight() / 2)
                .accelerate()
                .ms(getTimingMs(R.integer.fanZone_enterPlayModeDuration_ms))
                .runAfter(v -> ownerFragment.transitionTo(FanZoneFragment.FanZoneFragmentState.IN_PLAY_MODE))
                .execute();
    }

    // Offsets the take-selfie button down by getHeight() minus its top, which places its top on
    // the panel's bottom edge; with height 1000 and top 850 that is 150 px. It is also squashed
    // and faded, then clean() runs over 200 ms.
    private void appearCameraControls() {
        takeSelfieBtn.setTranslationY(getHeight() - takeSelfieBtn.getTop());
        takeSelfieBtn.setScaleY(0.5f);
        takeSelfieBtn.setAlpha(0.4f);
        new AndroidAnimationBuilder(takeSelfieBtn)
                .clean()
                .ms(200)
                .execute();
        // The switch-camera button appears, offset to the right edge and starting 100 ms later,
        // only when the helper reports it can switch; otherwise GONE removes it from layout.
        if (cameraHelper.canSwitchCameras()) {
            btnSwitchCameras.setVisibility(View.VISIBLE);
            btnSwitchCameras.setTranslationX(getWidth() - btnSwitchCameras.getLeft());
            btnSwitchCameras.setScaleX(.5f);
            btnSwitchCameras.setAlpha(0.5f);
            new AndroidAnimationBuilder(btnSwitchCameras)
                    .pause(100) //TODO pause integer
                    .clean()
                    .ms(200)
                    .execute();
        } else {
            btnSwitchCameras.setVisibility(View.GONE);
        }
    }

    // Builds a camera bound to cameraView with center-crop preview and the given lens selector,
    // logging to logcat and a file; it is not started here. Camera errors appear as a long toast
    // showing the error's text.
    private Fotoapparat createCamera(Function1<Iterable<? extends LensPosition>, LensPosition> position) {
        return Fotoapparat.with(getContext())
                .into(cameraView)
                .previewScaleType(ScaleType.CenterCrop)
                .lensPosition(position)
                .frameProcessor(new FanZonePanelCameraHelper.SampleFrameProcessor())
                .logger(loggers(logcat(), fileLogger(getContext())))
                .cameraErrorCallback(cameraError -> {
                    Toast.makeText(
                            getContext(),
                            cameraError.toString(),
                            Toast.LENGTH_LONG
                    ).show();
                })
                .build();
    }

    // Replaces the helper's camera reference with a fresh instance; the previous instance is not
    // stopped here.
    private void createFotoapparat(Function1<Iterable<? extends LensPosition>, LensPosition> position) {
        cameraHelper.fotoapparat = createCamera(position);
    }

    // Fades the triangle out, then sets it GONE so it no longer takes taps; reappearTriangle makes
    // it visible again.
    private void disappearTriangle() {
        new AndroidAnimationBuilder(selfieTriangle)
                .alpha(0.0f)
                .runAfter(v -> v.setVisibility(View.GONE))
                .execute();
    }

    // Returns 0 when the key has never been written.
    private int getFanZoneLaunchesCount() {
        return sharedPreferences.getInt(EB_PREFERENCES_FAN_ZONE_USAGE_KEY, 0);
    }

    // Reads an integer resource used as a duration in milliseconds.
    private int getTimingMs(@IntegerRes int res) {
        return getResources().getInteger(res);
    }

    // Read, add one, write back; apply() updates the in-memory preferences at once and writes to
    // disk in the background.
    private void incrementFanZoneLaunches() {
        int usage = sharedPreferences.getInt(EB_PREFERENCES_FAN_ZONE_USAGE_KEY, 0);
        ++usage;
        sharedPreferences.edit().putInt(EB_PREFERENCES_FAN_ZONE_USAGE_KEY, usage).apply();
    }

    // Prefers the front camera and falls back to the back one. A front instance is created first
    // so its isAvailable can be queried. If neither lens is available a front instance is still
    // built, so cameraHelper.fotoapparat is never left null; isFrontCamera is not assigned in that
    // branch.
    private void initCamera() {
        createFotoapparat(front());
        if (cameraHelper.fotoapparat.isAvailable(front())) {
            cameraHelper.isFrontCamera = true;
        } else {
            if (cameraHelper.fotoapparat.isAvailable(back())) {
                createFotoapparat(back());
                cameraHelper.isFrontCamera = false;
            } else {
                L.e("NO camera available. Shite. Attempting to try the frontCamera anyway.");
                createFotoapparat(front());
            }
        }
        cameraHelper.toggleTorchOnSwitch();
    }

    // Makes the triangle visible before clean() runs on it; the camera is stopped only after that
    // animation ends, so the preview keeps running behind it.
    private void reappearTriangle() {
        selfieTriangle.setVisibility(View.VISIBLE);
        new AndroidAnimationBuilder(selfieTriangle)
                .runAfter(c -> cameraHelper.stopCameraIfStarted())
                .clean()
                .execute();
    }

    // Shows the swipe hint and dims the panel without any check of its own; the caller decides
    // whether it is needed.
    private void showSwipeAnimationIfNeeded() {
        swipeAnimationView.setVisibility(View.VISIBLE);
        // The background is set just before the cast, which requires swipe_animation to inflate to
        // an AnimationDrawable.
        swipeAnimationView.setBackgroundResource(R.drawable.swipe_animation);
        ((AnimationDrawable) swipeAnimationView.getBackground()).start();
        dimmingView.setVisibility(View.VISIBLE);
    }

    // Reads the delay and duration resources once. The triangle is first moved off-screen left and
    // up by half its height, then after the delay is made visible and slides back to zero
    // translation, decelerating. It was INVISIBLE rather than GONE, so its width and height are
    // already measured for these offsets.
    private void startIntroAnimation() {
        int delay = getTimingMs(R.integer.fanZone_introAnimationDelay_ms);
        int duration = getTimingMs(R.integer.fanZone_introAnimationDuration_ms);
        if (selfieTriangle != null) {
            new AndroidAnimationBuilder(selfieTriangle)
                    //move out of screen left
                    .run(t -> {
                        t.setTranslationX(-t.getWidth());
                        t.setTranslationY(-t.getHeight() / 2);
                    })
                    .pause(delay)
                    //make visible an animate into the original position
                    .run(t -> t.setVisibility(View.VISIBLE))
                    .translateX(0.0f)
                    .translateY(0.0f)
                    .ms(duration)
                    .decelerate()
                    .execute();
        }
    }

    // Acts only while the hint is visible, so repeated calls from page changes and shutter taps
    // are harmless.
    private void stopSwipeAnimation() {
        if (swipeAnimationView.getVisibility() == View.VISIBLE) {
            swipeAnimationView.setVisibility(View.GONE);
            ((AnimationDrawable) swipeAnimationView.getBackground()).stop();
            dimmingView.setVisibility(View.GONE);
        }
    }

    // Applies server-provided images: the payload Util.first picks for BACKGROUND_SELFIE goes into
    // the triangle background, and the one for BUTTON_SELFIE into the start button, each loaded by
    // Glide with a bundled placeholder. A missing payload or an empty URL leaves that view's
    // current image untouched and only logs.
    private void updateUiImagesFromFileData() {
        @Nullable FileListModelPayload[] filesData = Data.filesData().getData();
        // No files data yet means the drawables set in the layout stay in place.
        if (filesData == null) {
            L.i(this, "No files data yet. Showing default background views.");
            return;
        }
        @Nullable FileListModelPayload payload = Util.first(filesData, f -> f.containsKeyword(FileListKeyword.BACKGROUND_SELFIE));
        if (payload != null && !TextUtils.isEmpty(payload.getUrl())) {
            L.d(this, "Showing file " + payload.getHandle() + " as background.");
            Glide.with(triangleBackground)
                    .load(payload.getUrl())
                    .placeholder(R.drawable.background_fanzone_selfie)
                    .into(triangleBackground);
        } else {
            L.i(this, "No valid background file data found. Showing default as fallback.");
        }
        payload = Util.first(filesData, f -> f.containsKeyword(FileListKeyword.BUTTON_SELFIE));
        if (payload != null && !TextUtils.isEmpty(payload.getUrl())) {
            L.d(this, "Showing file " + payload.getHandle() + " as start button.");
            Glide.with(startButtonImage)
                    .load(payload.getUrl())
                    .placeholder(R.drawable.content_fanzone_selfie)
                    .into(startButtonImage);
        } else {
            L.i(this, "No valid start button file data found. Showing default as fallback.");
        }
    }

    // The view getters return the fields bound in onFinishInflate, hence null before inflation
    // finishes.
    @Nullable
    public ToggleButton getBtnFlashIcon() {
        return btnFlashIcon;
    }

    @Nullable
    public View getBtnSwitchCameras() {
        return btnSwitchCameras;
    }

    @Nullable
    public View getBtnSwitchFlashMode() {
        return btnSwitchFlashMode;
    }

    @Nullable
    public CameraView getCameraView() {
        return cameraView;
    }

    @Nullable
    public FanZoneSelfieFiltersView getFiltersView() {
        return filtersView;
    }

    // Returns the fragment given to setUp; callers depend on setUp having run first.
    @NonNull
    public FanZoneFragment getOwnerFragment() {
        return ownerFragment;
    }

    @Nullable
    public ImageView getSelfieImage() {
        return selfieImage;
    }

    @Nullable
    public View getSelfieProcessingSpinner() {
        return selfieProcessingSpinner;
    }

    @Nullable
    public ViewGroup getSelfieReviewContainer() {
        return selfieReviewContainer;
    }

    @Nullable
    public ViewGroup getSelfieTakingContainer() {
        return selfieTakingContainer;
    }

    @Nullable
    public View getShutterOverlayView() {
        return shutterOverlayView;
    }

    @Nullable
    public View getTakeSelfieBtn() {
        return takeSelfieBtn;
    }

    // Gallery access here means the WRITE_EXTERNAL_STORAGE permission.
    protected boolean hasGalleryPermission() {
        return hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // The panel's context must be an Activity for the cast. A null context gives false, and
    // otherwise the result is true only when the permission is granted.
    protected boolean hasPermission(String permission) {
        Activity activity = (Activity) getContext();
        if (activity == null) {
            L.w(this, "fanzone Requested camera permission out of lifecycle. Investigate.");
            return false;
        }
        return ContextCompat.checkSelfPermission(activity, permission) == PERMISSION_GRANTED;
    }

    // Returns true when the back press is consumed: from review mode it goes back to taking mode.
    // Any other state returns false so the caller can apply its default back handling.
    public boolean onBackTapped() {
        if (getOwnerFragment().getState() == IN_SELFIE_REVIEW_MODE) {
            getOwnerFragment().transitionTo(IN_SELFIE_TAKING_MODE);
            return true;
        }
        return false;
    }

    // In taking mode the camera is stopped and then started again after a configuration change
    // such as rotation; the stop comes first because startCameraIfNotStarted does nothing while
    // the camera is already running.
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getOwnerFragment().getState() == IN_SELFIE_TAKING_MODE) {
            cameraHelper.stopCameraIfStarted();
            cameraHelper.startCameraIfNotStarted();
        }
    }

    // The event itself is never read, so onStart can pass null to apply the current files data
    // immediately.
    @Subscribe
    public void onFileDataChanged(@Nullable FilesDataChangedEvent event) {
        if (getContext() == null) {
            L.w(this, "Received Bus event out of lifecycle. Investigate!");
            return;
        }
        updateUiImagesFromFileData();
    }

    // Binds every child view and wires taps to the matching handlers; the triangle tap only has an
    // effect in IDLE. Preferences are opened with the application context in private mode. The
    // containers are then hidden and the camera is created; the bindings must come first, because
    // createCamera renders into cameraView.
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // selfie stuff
        selfieTriangle = findViewById(R.id.triangleSelfie);
        selfieTriangle.setOnClickListener(t -> onSelfieTriangleTapped());
        triangleBackground = findViewById(R.id.triangleSelfieBackground);
        startButtonImage = findViewById(R.id.selfieStartButtonImage);
        selfieTakingContainer = findViewById(R.id.selfieTakingContainer);
        cameraView = findViewById(R.id.cameraView);
        takeSelfieBtn = findViewById(R.id.btnTakeSelfie);
        takeSelfieBtn.setOnClickListener(t -> {
            onTakeSelfieTapped();
        });
        btnSwitchCameras = findViewById(R.id.btnSwitchCameras);
        btnSwitchCameras.setOnClickListener(t -> {
            onSwitchCamerasTapped();
        });
        btnSwitchFlashMode = findViewById(R.id.btnFlash);
        btnFlashIcon = findViewById(R.id.btnFlashIcon);
        filtersView = findViewById(R.id.filtersView);
        selfieReviewContainer = findViewById(R.id.selfieReviewContainer);
        shutterOverlayView = findViewById(R.id.shutterOverlay);
        selfieProcessingSpinner = findViewById(R.id.selfieProcessingSpinner);
        selfieImage = findViewById(R.id.imgSelfie);
        swipeAnimationView = findViewById(R.id.swipeAnimation);
        dimmingView = findViewById(R.id.dimmingView);
        (findViewById(R.id.btnStoreSelfie)).setOnClickListener((btn) -> {
            onStoreSelfieTapped();
        });
        (findViewById(R.id.btnShareSelfie)).setOnClickListener((btn) -> {
            onShareSelfieTapped();

        });

        // housekeeping
        sharedPreferences = getContext().getApplicationContext().getSharedPreferences(EB_PREFERENCES_KEY, Context.MODE_PRIVATE);

        // INVISIBLE instead of GONE keeps the triangle laid out, so the intro animation can read
        // its size.
        selfieTriangle.setVisibility(View.INVISIBLE);
        selfieTakingContainer.setVisibility(View.GONE);
        selfieReviewContainer.setVisibility(View.GONE);
        btnSwitchFlashMode.setVisibility(View.GONE);
        initCamera();

        // The swipe hint is shown only while the filter pager sits on its first page.
        if (filtersView != null && filtersView.getCurrentSelectedIndex() == 0) {
            showSwipeAnimationIfNeeded();
        }
    }

    // Required by ViewPager.OnPageChangeListener; scroll progress and scroll state are ignored.
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    // Any page selection counts as swipe interaction and hides the hint for good.
    @Override
    public void onPageSelected(int position) {

        // hide swipe animation on page interaction
        stopSwipeAnimation();
    }

    // Routing uses only requestCode; permissions and grantResults are not read, so each branch
    // runs after a grant and after a denial alike. Camera returns to taking mode, gallery stores
    // the current selfie, location asks the location data to recheck.
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        L.d("fanzone onRequestPermissionsResult " + requestCode);
        if (requestCode == CAMERA_PERMISSION_REQUEST_ID) {
            getOwnerFragment().transitionTo(IN_SELFIE_TAKING_MODE);
        } else if (requestCode == GALLERY_PERMISSION_REQUEST_ID) {
            cameraHelper.storeCurrentSelfieInGallery();
        } else if (requestCode == LOCATION_PERMISSION_REQUEST_ID) {
            Data.locationData().recheckPermission();
        }
    }

    // Event bus entry point that unpacks the event and forwards its fields.
    @Subscribe
    public void onRequestPermissionsResultEvent(RequestPermissionsResultEvent event) {
        onRequestPermissionsResult(event.getRequestCode(), event.getPermissions(), event.getGrantResults());
    }

    // Taps in any state other than IDLE, including mid-animation states, are ignored.
    void onSelfieTriangleTapped() {
        FanZoneFragmentState state = getOwnerFragment().getState();
        if (state == IDLE) {
            getOwnerFragment().transitionTo(TO_SELFIE_MODE);
        }
    }

    void onShareSelfieTapped() {
        cameraHelper.onShareSelfieTapped();
    }

    // Order matters: bus registration comes first so events arrive, and the camera is resumed only
    // if the fragment is still in taking mode, for example when returning to the app. The final
    // call with a null event applies any files data that arrived while stopped.
    public void onStart() {
        Bus.register(this);
        filtersView.onStart();
        if (getOwnerFragment().getState() == IN_SELFIE_TAKING_MODE) {
            cameraHelper.startCameraIfNotStarted();
        }
        filtersView.getViewPager().addOnPageChangeListener(this);
        onFileDataChanged(null);
    }

    // IDLE plays the intro after INITIAL, resets the triangle after the play flow, and after the
    // selfie flow posts a leaving event, restores the triangle and runs clean() on the background.
    // TO_SELFIE_MODE scales the background up. Taking mode shows the camera, review mode stops it,
    // and TO_PLAY_MODE slides the triangle away. Any other new state does nothing.
    void onStateChange(FanZoneFragmentState oldState, FanZoneFragmentState newState) {
        if (newState == IDLE) {
            if (oldState == INITIAL) {
                //do the animation
                startIntroAnimation();
            } else if (oldState.inPlayFlow()) {
                //reset triangle
                selfieTriangle.setActivateClipping(true);
                // Clipping on and drawing on top, as in animateToPlayMode, before the triangle is
                // animated back.
                bringToFront();
                animateResetTriangle();
            } else if (oldState.inSelfieFlow()) {
                //notify about leaving selfie
                Bus.post(new SelfiePanelEvent(false));
                reappearTriangle();

                // The background was scaled to 1.15 on entering selfie mode; clean() runs on it
                // over the reset duration.
                new AndroidAnimationBuilder(triangleBackground)
                        .clean()
                        .ms(getTimingMs(R.integer.fanZone_resetTrianglesDuration_ms))
                        .execute();
            }
        } else if (newState == TO_SELFIE_MODE) {
            //prepare preview
            Bus.post(new SelfiePanelEvent(true));
            // Clipping is switched off here and switched back on before the play-mode slide and
            // the reset from play mode.
            selfieTriangle.setActivateClipping(false);

            // Grows the background by 15 percent, e.g. 1000 px wide becomes 1150 px; only when
            // that finishes does the helper learn that the selfie-mode animation is done.
            new AndroidAnimationBuilder(triangleBackground)
                    .scaleX(1.15f)
                    .scaleY(1.15f)
                    .ms(getTimingMs(R.integer.fanZone_enterSelfieModeDuration_ms))
                    .runAfter(t -> cameraHelper.toSelfieModeAnimationFinished())
                    .execute();

        } else if (newState == IN_SELFIE_TAKING_MODE) {
            //remove the old selfie (if existing)
            cameraHelper.cleanUpOldSelfie();

            // The old selfie is cleared first, then the triangle fades away while the camera
            // starts and the controls slide in.
            disappearTriangle();
            //TODO check gallery permissions before presenting the camera or at least before storing
            // the camera feed into file
            cameraHelper.startCameraIfNotStarted();
            appearCameraControls();
            // The review panel only needs hiding when arriving from review, as after a back press
            // or a permission-driven re-entry.
            if (oldState == IN_SELFIE_REVIEW_MODE) {
                cameraHelper.disappearReviewPanel();
            }
        } else if (newState == IN_SELFIE_REVIEW_MODE) {
            cameraHelper.appearReviewPanel();
            // The review panel is shown before the camera stops.
            cameraHelper.stopCameraIfStarted();
        } else if (newState == TO_PLAY_MODE) {
            // Both selfie containers are hidden at once so only the triangle is seen sliding out.
            selfieReviewContainer.setVisibility(View.GONE);
            selfieTakingContainer.setVisibility(View.GONE);
            animateToPlayMode();
        }
    }

    // Mirrors onStart in reverse, and stops the camera so it is not held while the panel is
    // stopped.
    public void onStop() {
        Bus.unregister(this);
        filtersView.getViewPager().removeOnPageChangeListener(this);
        filtersView.onStop();
        cameraHelper.stopCameraIfStarted();
    }

    void onStoreSelfieTapped() {
        cameraHelper.onStoreSelfieTapped();
    }

    void onSwitchCamerasTapped() {
        cameraHelper.onSwitchCamerasTapped();
    }

    // The hint is hidden before the helper handles the shutter.
    void onTakeSelfieTapped() {
        stopSwipeAnimation();
        cameraHelper.onTakeSelfieTapped();
    }

    // The photo may be null; handling of that case lies with the helper.
    protected BitmapPhoto renderSelfie(@Nullable BitmapPhoto photo) {
        return cameraHelper.renderSelfie(photo);
    }

    // Asks only when the permission is not yet granted; when it already is, no request is made and
    // onRequestPermissionsResult is not reached.
    protected void requestGalleryPermission() {

        int permissionCheck = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        requestPermission(permissionCheck, Manifest.permission.WRITE_EXTERNAL_STORAGE, GALLERY_PERMISSION_REQUEST_ID);
    }

    // Bus-driven request for fine location; as with the gallery, nothing is requested when the
    // permission is already granted.
    @Subscribe
    public void requestLocationPermission(RequestLocationPermissionEvent event) {

        int permissionCheck = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        requestPermission(permissionCheck, Manifest.permission.ACCESS_FINE_LOCATION, LOCATION_PERMISSION_REQUEST_ID);
    }

    // The caller supplies the result of its own permission check. Only one permission is
    // requested, tagged with resultCode, and the panel's context must be an Activity.
    protected void requestPermission(int permissionCheck, String permission, int resultCode) {
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = {permission};
            ActivityCompat.requestPermissions(((Activity) getContext()), permissions, resultCode);
        }
    }

    // Must be called before onStart, any tap or any state change, since all of them read the owner
    // fragment.
    void setUp(@NonNull FanZoneFragment ownerFragment) {
        this.ownerFragment = ownerFragment;
    }
}
