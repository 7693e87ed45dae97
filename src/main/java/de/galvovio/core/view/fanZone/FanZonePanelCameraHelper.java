/*
 * Drives the selfie camera for the fan-zone selfie panel, using the Fotoapparat instance in the
 * `fotoapparat` field and the panel's views, permissions and owner fragment. The panel's flow is
 * as follows. `toSelfieModeAnimationFinished` checks lenses and camera permission before switching
 * the fragment to selfie-taking mode, and `startCameraIfNotStarted` starts the camera and sets up
 * the flash button. `onTakeSelfieTapped` then captures a photo that Fotoapparat passes through
 * `renderSelfie`, and `selfieRendered` keeps the result in `takenSelfie` and moves to review mode.
 * Share and store both write `takenSelfie` as JPEG, so they do nothing until a capture has
 * succeeded.
 */
package de.galvovio.core.view.fanZone;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import de.galvovio.core.R;
import de.galvovio.core.util.L;
import de.galvovio.core.view.viewUtil.AndroidAnimationBuilder;

import io.fotoapparat.Fotoapparat;
import io.fotoapparat.capability.Capabilities;
import io.fotoapparat.configuration.CameraConfiguration;
import io.fotoapparat.configuration.UpdateConfiguration;
import io.fotoapparat.parameter.Flash;
import io.fotoapparat.preview.Frame;
import io.fotoapparat.preview.FrameProcessor;
import io.fotoapparat.result.BitmapPhoto;
import io.fotoapparat.result.transformer.ResolutionTransformersKt;
import io.fotoapparat.selector.AspectRatioSelectorsKt;
import io.fotoapparat.selector.FlashSelectorsKt;
import io.fotoapparat.selector.FocusModeSelectorsKt;
import io.fotoapparat.selector.LensPositionSelectorsKt;
import io.fotoapparat.selector.PreviewFpsRangeSelectorsKt;
import io.fotoapparat.selector.ResolutionSelectorsKt;
import io.fotoapparat.selector.SelectorsKt;
import io.fotoapparat.selector.SensorSensitivitySelectorsKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public class FanZonePanelCameraHelper {
    private final FanZoneSelfiePanel fanZoneSelfiePanel;
    /**
     * Read by `renderSelfie` to decide on mirroring; it starts false and is only updated in
     * `onSwitchCamerasTapped`, as the inverse of `activeCameraBack`.
     */
    boolean isFrontCamera;
    protected Fotoapparat fotoapparat;


    /**
     * The single bitmap this class owns; `cleanUpOldSelfie` recycles it before it is replaced, and
     * null means there is nothing to share or store.
     */
    @Nullable
    private Bitmap takenSelfie;
    /**
     * Quality on the 0–100 scale of `Bitmap.compress`, used for both the cached share file and the
     * gallery file.
     */
    private static final int IMAGE_QUALITY = 80;
    private static final Bitmap.CompressFormat IMAGE_COMPRESSION_TYPE = Bitmap.CompressFormat.JPEG;
    /**
     * False means the front lens is taken as active; it is flipped on each successful switch.
     */
    private boolean activeCameraBack = false;
    /**
     * Set only after `start()` returns without throwing, and cleared only after `stop()` succeeds;
     * `onTakeSelfieTapped` refuses to capture while it is false.
     */
    private boolean cameraStarted;
    /**
     * `firstAvailable` picks the first mode the device supports in the listed order, e.g. a lens
     * without red-eye or auto flash gets "on". The same configuration is reused by `switchTo`.
     */
    private CameraConfiguration cameraConfiguration = CameraConfiguration.builder()
            .photoResolution(AspectRatioSelectorsKt.standardRatio(ResolutionSelectorsKt.highestResolution()))
            .focusMode(SelectorsKt.firstAvailable(FocusModeSelectorsKt.continuousFocusPicture(), FocusModeSelectorsKt.autoFocus(),
                            FocusModeSelectorsKt.continuousFocusVideo()))
            .flash(SelectorsKt.firstAvailable(FlashSelectorsKt.autoRedEye(), FlashSelectorsKt.autoFlash(), FlashSelectorsKt.on(),
                            FlashSelectorsKt.off()))
            .previewFpsRange(PreviewFpsRangeSelectorsKt.highestFps())
            .sensorSensitivity(SensorSensitivitySelectorsKt.highestSensorSensitivity())
            .frameProcessor(new SampleFrameProcessor())
            .build();

    FanZonePanelCameraHelper(FanZoneSelfiePanel fanZoneSelfiePanel) {
        this.fanZoneSelfiePanel = fanZoneSelfiePanel;
    }

    /**
     * No-op frame processor registered in the configuration; preview frames pass through
     * untouched.
     */
    static class SampleFrameProcessor implements FrameProcessor {
        @Override
        public void process(@NotNull Frame frame) {
            // preview frames are not processed
        }
    }

    /**
     * Stores the current selfie to cache and opens the share intent.
     */
    void onShareSelfieTapped() {
        // Null when there is no selfie or writing failed, in which case no share sheet is opened.
        File imageFile = cacheBitmapAsFile();
        if (imageFile != null) {
            shareImageFile(imageFile);
        }
    }

    void onStoreSelfieTapped() {
        // From API 23, writing to public storage needs a runtime grant; without it the permission
        // is requested and this call stores nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!fanZoneSelfiePanel.hasGalleryPermission()) {
                fanZoneSelfiePanel.requestGalleryPermission();
                return;
            }
        }
        storeCurrentSelfieInGallery();
    }

    void onSwitchCamerasTapped() {
        if (!canSwitchCameras()) {
            return;
        }

        // `canSwitchCameras` already required both lenses, so this check passes whenever the
        // method gets here.
        if (fotoapparat.isAvailable(LensPositionSelectorsKt.front())) {
            activeCameraBack = !activeCameraBack;
            fotoapparat.switchTo(activeCameraBack ? LensPositionSelectorsKt.back() : LensPositionSelectorsKt.front(),
                            cameraConfiguration);
        }

        // Recomputed after the toggle so `renderSelfie` mirrors only front-camera shots.
        isFrontCamera = !activeCameraBack;

        // the available flash modes depend on the active lens
        updateFlashModesButton();
    }

    /**
     * Call this when the camera button is tapped in selfie mode.
     */
    void onTakeSelfieTapped() {
        // Three guards in order: fragment state, camera started, filter ready. Any failure only
        // logs and returns, leaving the UI unchanged.
        if (fanZoneSelfiePanel.getOwnerFragment().getState() != FanZoneFragment.FanZoneFragmentState.IN_SELFIE_TAKING_MODE) {
            L.e(fanZoneSelfiePanel, "camera : Can not take selfie: Not in selfie mode but "
                            + fanZoneSelfiePanel.getOwnerFragment().getState());

            return;
        }

        if (!cameraStarted) {
            L.e(fanZoneSelfiePanel, "camera : Can not take selfie: Camera is not started!");
            return;
        }

        if (!fanZoneSelfiePanel.getFiltersView().isCurrentFilterReady()) {
            L.i(fanZoneSelfiePanel, "camera : Filter not ready. Can not render it on top of taken picture.");
            return;
        }

        // The finally block makes the capture run even if showing the review panel throws.
        try {
            // Shows the review container with the spinner and a shutter flash while the picture is
            // processed.
            appearReviewPanel();
        } finally {
            // The photo is first scaled to a quarter of its resolution, then `renderSelfie`
            // transforms it. A null result cleans up, hides the spinner and closes the review
            // panel again.
            fotoapparat.takePicture().toBitmap(ResolutionTransformersKt.scaled(.25F))
                    .transform(fanZoneSelfiePanel::renderSelfie)
                    .whenDone(bitmapPhoto -> {
                        L.d("camera when done is called");
                        if (bitmapPhoto == null) {
                            L.e("camera Couldn't capture photo.");
                            cleanUpOldSelfie();
                            fanZoneSelfiePanel.getSelfieProcessingSpinner().setVisibility(View.GONE);
                            disappearReviewPanel();
                            return;
                        }
                        // On success the spinner is hidden here as well as inside
                        // `selfieRendered`.
                        selfieRendered(bitmapPhoto);
                        fanZoneSelfiePanel.getSelfieProcessingSpinner().setVisibility(View.GONE);});
        }


    }

    /**
     * will be called after the currently shot Bitmap is loaded into memory and ready to show /
     * verify to be taken/stored. The parameter of this method is the result of renderSelfie().
     */
    private void selfieRendered(@Nullable BitmapPhoto bitmapPhoto) {

        // Runs before the null check so the previous selfie is released even when the new one is
        // missing.
        cleanUpOldSelfie();

        if (bitmapPhoto == null) {
            L.i(fanZoneSelfiePanel, "camera bitmapPhoto is NULL. Aborted.");
            return;
        }

        // store this bitmap in the class and allow to take over.
        takenSelfie = bitmapPhoto.bitmap;

        // Switches the fragment to review mode only after the new bitmap is stored.
        fanZoneSelfiePanel.getOwnerFragment().transitionTo(FanZoneFragment.FanZoneFragmentState.IN_SELFIE_REVIEW_MODE);

        // set taken Image to the display
        fanZoneSelfiePanel.getSelfieProcessingSpinner().setVisibility(View.GONE);
        fanZoneSelfiePanel.getSelfieImage().setImageBitmap(takenSelfie);
    }

    /**
     * Rotates (and for the front camera mirrors) the taken photo manually, scales it down to the
     * maximum size, crops it to the ratio of the camera view and renders the current filter on top.
     */
    BitmapPhoto renderSelfie(@Nullable BitmapPhoto bitmapPhoto) {
        if (bitmapPhoto == null) {
            L.i("Did *NOT* get a picture. Aborting flow.");

            return null;
        }

        // #1 Obtain the current rendered frame.
        Bitmap bitmap = bitmapPhoto.bitmap;

        // #2 Process the Image Data manually: rotate, and mirror for the front camera.
        Matrix matrix = new Matrix();
        // Negative degrees undo the sensor rotation, e.g. a `rotationDegrees` of 90 gives a -90°
        // matrix. The mirror below is post-applied, so it flips the already rotated image
        // horizontally.
        matrix.setRotate(-bitmapPhoto.rotationDegrees);
        if (isFrontCamera) {
            matrix.postScale(-1, 1);
        }

        // #3 Scale down our Bitmap to the max-size, if it is bigger
        float size = getMaximumSize();

        // Bounds the longer side by `getMaximumSize`. For example, 3000x4000 gives biggerSize 4000
        // and scale 0.64, producing 1920x2560 before rotation.
        if (bitmap.getWidth() > size || bitmap.getHeight() > size) {
            float biggerSize = bitmap.getWidth() > bitmap.getHeight() ? bitmap.getWidth() : bitmap.getHeight();
            float scale = size / biggerSize;

            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (scale * bitmap.getWidth()),
                            (int) (scale * bitmap.getHeight()), false);

            // #4 now obtain the scaled rotated Bitmap
            Bitmap scaledRotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(),
                            scaledBitmap.getHeight(), matrix, false);

            // release the intermediate scaled bitmap
            scaledBitmap.recycle();

            // The source bitmap is replaced by the scaled, rotated copy, so it is recycled to free
            // memory.
            bitmap.recycle();
            bitmap = scaledRotatedBitmap;
        } else {
            Bitmap scaledRotatedBitmap =
                            Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);

            // `createBitmap` with a matrix may return the source instance itself (e.g. identity
            // matrix), and recycling it then would destroy the result.
            if (scaledRotatedBitmap != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaledRotatedBitmap;
        }


        // Crops to the camera view's aspect ratio, centered. For example, a 1920x2560 bitmap
        // (0.75) and a 1080x1920 view (0.5625) take the else branch: finalWidth = 2560*0.5625 =
        // 1440 and finalX = (1920-1440)/2 = 240.
        float ratioOfSelfie = (float) bitmap.getWidth() / (float) bitmap.getHeight();

        float ratioOfCameraView =
                        (float) fanZoneSelfiePanel.getCameraView().getWidth() / fanZoneSelfiePanel.getCameraView().getHeight();

        int finalX, finalY, finalWidth, finalHeight;


        // A narrower selfie than the view keeps full width and trims height. For example,
        // 1000x1000 against a ratio of 2 keeps height 500 and finalY 250.
        if (ratioOfSelfie < ratioOfCameraView) {
            // cut off some of top and bottom
            finalX = 0;
            finalY = (int) ((bitmap.getHeight() - bitmap.getWidth() / ratioOfCameraView) / 2);
            finalWidth = bitmap.getWidth();
            finalHeight = (int) (bitmap.getWidth() / ratioOfCameraView);
        } else {
            // cut off some of left and right
            finalX = (int) ((bitmap.getWidth() - bitmap.getHeight() * ratioOfCameraView) / 2);
            finalY = 0;
            finalWidth = (int) (bitmap.getHeight() * ratioOfCameraView);
            finalHeight = bitmap.getHeight();
        }

        Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, finalX, finalY, finalWidth, finalHeight);

        // Recycle the old rotated bitmap to reduce memory usage
        if (croppedBitmap != bitmap) {
            bitmap.recycle();
        }

        // The cropped bitmap is handed to the filters view to draw the current filter on it; the
        // returned photo has rotation 0 because rotation is already applied.
        fanZoneSelfiePanel.getFiltersView().renderCurrentFilterOnSelfie(croppedBitmap);

        return new BitmapPhoto(croppedBitmap, 0);
    }

    /**
     * Maps a flash mode to its icon and reapplies a matching selector. Auto and AutoRedEye share
     * the auto icon, On and Torch share the on icon, and any other mode hides the switch button.
     */
    private void updateFlashButtonForMode(@NonNull Flash flash) {

        if (flash == Flash.Auto.INSTANCE || flash == Flash.AutoRedEye.INSTANCE) {
            fanZoneSelfiePanel.getBtnFlashIcon().setBackgroundResource(R.drawable.ic_flash_auto_white_24dp);
            updateFlashmodeSettings(FlashSelectorsKt.autoFlash());
        } else if (flash == Flash.On.INSTANCE || flash == Flash.Torch.INSTANCE) {
            fanZoneSelfiePanel.getBtnFlashIcon().setBackgroundResource(R.drawable.ic_flash_on_white_24dp);
            updateFlashmodeSettings(FlashSelectorsKt.on());
        } else if (flash == Flash.Off.INSTANCE) {
            fanZoneSelfiePanel.getBtnFlashIcon().setBackgroundResource(R.drawable.ic_flash_off_white_24dp);
            updateFlashmodeSettings(FlashSelectorsKt.off());
        } else {
            fanZoneSelfiePanel.getBtnSwitchFlashMode().setVisibility(View.GONE);
        }
    }

    /**
     * Pushes only the flash selector to the running camera, leaving the rest of
     * `cameraConfiguration` in effect.
     */
    private void updateFlashmodeSettings(@NonNull Function1<Iterable<? extends Flash>, Flash> flashMode) {

        UpdateConfiguration updateConfiguration = UpdateConfiguration.builder().flash(flashMode).build();

        fotoapparat.updateConfiguration(updateConfiguration);
    }

    /**
     * Capabilities arrive asynchronously, so the button is updated in the callback for whichever
     * lens is active at that time.
     */
    private void updateFlashModesButton() {
        fotoapparat.getCapabilities().whenAvailable((Capabilities capabilities) -> {

            // #1 check the flash capabilities of the current lens position
            Iterable<Flash> flashModeOptions = capabilities.getFlashModes();

            // `Iterable` has no size, so the modes are counted by walking them.
            int count = 0;
            for (@SuppressWarnings("unused")
            Flash flash : flashModeOptions) {
                count = count + 1;
            }

            // #2 show only if at least 2 different options are present
            if (count > 1) {
                fanZoneSelfiePanel.getBtnSwitchFlashMode().setVisibility(View.VISIBLE);

                // Starts the button at half scale and half alpha before handing it to the
                // animation builder.
                fanZoneSelfiePanel.getBtnSwitchFlashMode().setScaleX(0.5f);
                fanZoneSelfiePanel.getBtnSwitchFlashMode().setAlpha(0.5f);

                new AndroidAnimationBuilder(fanZoneSelfiePanel.getBtnSwitchFlashMode())
                                .pause(200)
                                .clean()
                                .ms(0)
                                .execute();

                // update the icon
                updateFlashButtonForMode(Flash.Auto.INSTANCE);
            } else {
                fanZoneSelfiePanel.getBtnSwitchFlashMode().setVisibility(View.GONE);
            }

            // Kotlin's `Function1` expects a return value; null stands in for Unit from Java.
            return null;
        });
    }

    /**
     * Calls `start()` without consulting `cameraStarted`; an `IllegalStateException` is logged and
     * leaves the flag and flash button untouched.
     */
    void startCameraIfNotStarted() {
        try {
            fotoapparat.start();

            cameraStarted = true;

            updateFlashModesButton();

        } catch (IllegalStateException ex) {
            L.e(fanZoneSelfiePanel, "Error when trying to start camera:");
            L.e(fanZoneSelfiePanel, ex);

        }
    }

    private boolean hasCameraPermission() {
        return fanZoneSelfiePanel.hasPermission(Manifest.permission.CAMERA);
    }

    /**
     * The image view is detached first because drawing a recycled bitmap throws; the field is
     * nulled in every case.
     */
    void cleanUpOldSelfie() {
        if (takenSelfie != null && !takenSelfie.isRecycled()) {
            Drawable old = fanZoneSelfiePanel.getSelfieImage().getDrawable();
            // If the image view still shows the old Bitmap, detach it before recycling it.
            if (old instanceof BitmapDrawable && ((BitmapDrawable) old).getBitmap() == takenSelfie) {
                fanZoneSelfiePanel.getSelfieImage().setImageBitmap(null);
            }
            takenSelfie.recycle();
        }
        takenSelfie = null;
    }

    void disappearReviewPanel() {
        fanZoneSelfiePanel.getSelfieReviewContainer().setVisibility(View.GONE);
    }

    /**
     * Shows the current `takenSelfie`, which is null after cleanup, so the image is blank until
     * `selfieRendered` sets the new one. The shutter overlay fades to alpha 0 and is then hidden.
     */
    void appearReviewPanel() {
        fanZoneSelfiePanel.getSelfieImage().setImageBitmap(takenSelfie);
        fanZoneSelfiePanel.getSelfieReviewContainer().setVisibility(View.VISIBLE);
        fanZoneSelfiePanel.getSelfieReviewContainer().setAlpha(1);
        fanZoneSelfiePanel.getSelfieProcessingSpinner().setVisibility(View.VISIBLE);
        fanZoneSelfiePanel.getShutterOverlayView().setVisibility(View.VISIBLE);
        new AndroidAnimationBuilder(fanZoneSelfiePanel.getShutterOverlayView())
                        .startClean(true)
                        .alpha(0)
                        .runAfter(v -> v.setVisibility(View.GONE))
                        .execute();
    }

    /**
     * Only stops a camera marked as started; if `stop()` throws, the flag stays true.
     */
    void stopCameraIfStarted() {
        if (cameraStarted) {
            try {
                fotoapparat.stop();
                cameraStarted = false;
            } catch (IllegalStateException ex) {
                L.e(fanZoneSelfiePanel, "Error when trying to stop camera:");
                L.e(fanZoneSelfiePanel, ex);
            }
        }
    }

    void toSelfieModeAnimationFinished() {
        // A null context means the panel is no longer attached, so no toast or view change is
        // attempted.
        if (fanZoneSelfiePanel.getContext() == null) {
            return;
        }

        // Selfie mode is aborted only when fotoapparat.isAvailable returns false for both lens selectors.
        if (!fotoapparat.isAvailable(LensPositionSelectorsKt.front()) && !fotoapparat.isAvailable(LensPositionSelectorsKt.back())) {
            L.w("No camera available. Aborting selfie mode");
            Toast.makeText(fanZoneSelfiePanel.getContext(), R.string.fanZone_selfieError_noCamera, Toast.LENGTH_SHORT)
                            .show();
            return;
        }

        // The taking container is shown before the permission check, so it is visible while the
        // permission dialog is up.
        fanZoneSelfiePanel.getSelfieTakingContainer().setVisibility(View.VISIBLE);


        // Without permission, the fragment is not moved to selfie-taking mode here.
        if (!hasCameraPermission()) {
            L.d("selfie has no permission");
            this.requestCameraPermission();
        } else {
            fanZoneSelfiePanel.getOwnerFragment().transitionTo(FanZoneFragment.FanZoneFragmentState.IN_SELFIE_TAKING_MODE);
        }
    }

    private void requestCameraPermission() {
        // The current grant state is passed along so the panel can decide how to request.
        int permissionCheck = ContextCompat.checkSelfPermission(fanZoneSelfiePanel.getContext(), Manifest.permission.CAMERA);

        // The request code must match the one checked where the permission result is handled.
        fanZoneSelfiePanel.requestPermission(permissionCheck, Manifest.permission.CAMERA, FanZoneSelfiePanel.CAMERA_PERMISSION_REQUEST_ID);
    }

    /**
     * Folder and file names come from string resources, and any existing file is deleted first, so
     * each share overwrites one cache file. An `IOException` yields null.
     */
    private File cacheBitmapAsFile() {
        if (takenSelfie != null) {
            try {
                File savePath = new File(fanZoneSelfiePanel.getContext().getCacheDir(),
                                fanZoneSelfiePanel.getContext().getString(R.string.fanZone_selfieSharePath));

                File imageFile = new File(savePath,
                                fanZoneSelfiePanel.getContext().getString(R.string.fanZone_selfieShareFileName));

                if (!savePath.exists()) {
                    savePath.mkdirs();
                }

                if (imageFile.exists()) {
                    imageFile.delete();
                }

                // The stream is closed in finally even if compressing fails.
                FileOutputStream stream = new FileOutputStream(imageFile);
                try {
                    takenSelfie.compress(IMAGE_COMPRESSION_TYPE, IMAGE_QUALITY, stream);
                    stream.flush();
                } finally {
                    stream.close();
                }
                return imageFile;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    private void shareImageFile(File imageFile) {
        // The authority is the package name plus ".fileprovider"; it must match a FileProvider
        // declared for the app, or `getUriForFile` fails.
        Uri contentUri = FileProvider.getUriForFile(fanZoneSelfiePanel.getContext(),
                        fanZoneSelfiePanel.getContext().getPackageName() + ".fileprovider", imageFile);

        Intent intent = new Intent("android.intent.action.SEND");

        // start the share sheet in a new task
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_STREAM, contentUri);
        intent.setType("image/jpg");
        fanZoneSelfiePanel.getContext().startActivity(intent);
    }

    /**
     * Both lens selectors must report availability; with one lens the switch tap is ignored.
     */
    boolean canSwitchCameras() {
        // Switching requires fotoapparat.isAvailable to return true for both lens selectors.
        return fotoapparat.isAvailable(LensPositionSelectorsKt.front())
                        && fotoapparat.isAvailable(LensPositionSelectorsKt.back());
    }

    /**
     * Stores the current selfie as JPEG in the public pictures folder and lets the media scanner
     * pick it up.
     */
    void storeCurrentSelfieInGallery() {
        // Nothing is written before a capture has succeeded.
        if (takenSelfie == null) {
            return;
        }

        File savePath = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES + "/" + fanZoneSelfiePanel.getContext().getString(R.string.app_name));
        // Milliseconds since the epoch make the file name differ on each store, so earlier gallery
        // files are kept.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String fileName = fanZoneSelfiePanel.getResources().getString(R.string.fanZone_selfieFileName, timeStamp);
        File imageFile;

        if (!savePath.exists()) {
            savePath.mkdirs();
        }

        imageFile = new File(savePath, fileName);

        try {
            FileOutputStream fos = new FileOutputStream(imageFile);
            try {
                takenSelfie.compress(IMAGE_COMPRESSION_TYPE, IMAGE_QUALITY, fos);
                fos.flush();
            } finally {
                fos.close();
            }

            // Scanning makes the new file appear in gallery apps; the callback only logs the path
            // and the resulting URI.
            MediaScannerConnection.scanFile(fanZoneSelfiePanel.getContext(), new String[] {imageFile.getAbsolutePath()},
                            null, (path, uri) -> {
                                L.i("ExternalStorage", "Scanned " + path + ":");
                                L.i("ExternalStorage", "-> uri=" + uri);

                            });
            Toast.makeText(fanZoneSelfiePanel.getContext(), R.string.fanZone_selfie_storedInGallery, Toast.LENGTH_SHORT)
                            .show();


        } catch (IOException e) {
            // On failure only the message is logged, and no success toast is shown.
            L.e(e.getMessage());
        }
    }

    /**
     * Registers a listener for checked changes on the flash icon. Checked applies "on" and
     * unchecked applies "off", and `updateFlashButtonForMode` reapplies the same selector while
     * setting the icon.
     */
    protected void toggleTorchOnSwitch() {

        fanZoneSelfiePanel.getBtnFlashIcon().setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                updateFlashmodeSettings(FlashSelectorsKt.on());
                updateFlashButtonForMode(Flash.On.INSTANCE);

            } else {
                updateFlashmodeSettings(FlashSelectorsKt.off());
                updateFlashButtonForMode(Flash.Off.INSTANCE);
            }
        });
    }

    /**
     * we go max size 2.5K for width and height.
     */
    private float getMaximumSize() {
        // Pixel limit for the longer side in `renderSelfie`; smaller bitmaps are only rotated.
        return 2560;
    }
}
