/*
 * Runs a full-screen selfie flow: a camera preview with a filter pager, capture, review, then save
 * or share. A SelfieState machine drives the screen through transitionTo, and the lifecycle feeds
 * it: onResume moves NOT_SELECTED to INITIAL, which either enters taking mode or asks for camera
 * permission. A capture goes from takePhoto through Fotoapparat's bitmap conversion and
 * processPhoto (rotate, mirror, cap size, crop, render filter) to onPhotoTaken and
 * onSelfieRendered, which stores the bitmap and switches to review. The activity owns
 * selfieBitmap, recycling it when a new result arrives or when taking mode is re-entered, while
 * frontCamera and cameraStarted are shared between camera setup, flash handling and photo
 * processing.
 */
package com.galvimex.andnuremberg.selfie;

import android.Manifest;
import android.animation.Animator;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.galvimex.andnuremberg.FcnBaseActivity;

import de.galvovio.core.R;
import de.galvovio.core.dataprovider.Data;
import de.galvovio.core.dataprovider.SelfieFilterData;
import de.galvovio.core.util.L;
import de.galvovio.core.util.SimpleAnimationListener;
import de.galvovio.core.view.NonSwipeViewPager;
import de.galvovio.core.view.viewUtil.AndroidAnimationBuilder;

import io.fotoapparat.Fotoapparat;
import io.fotoapparat.capability.Capabilities;
import io.fotoapparat.configuration.CameraConfiguration;
import io.fotoapparat.configuration.UpdateConfiguration;
import io.fotoapparat.exception.camera.CameraException;
import io.fotoapparat.log.LoggersKt;
import io.fotoapparat.parameter.Flash;
import io.fotoapparat.parameter.ScaleType;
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
import io.fotoapparat.view.CameraView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered with the filter container in setupFilters, so onFilterSelected is called on each
 * filter choice.
 */
public class SelfieActivity extends FcnBaseActivity implements SelfieFiltersContainer.FilterSelectedListener {
    /**
     * Used by saveToPictures and saveSelfieToCache, both at quality 80; saveToMediaStore passes
     * JPEG directly instead of reading this field.
     */
    private static final Bitmap.CompressFormat COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;

    /**
     * NOT_SELECTED is only the starting value before the first onResume, and INITIAL is a
     * pass-through state that either moves straight on to taking mode or waits for the camera
     * permission answer.
     */
    enum SelfieState {NOT_SELECTED, INITIAL, IN_SELFIE_TAKING_MODE, IN_SELFIE_REVIEW_MODE, IN_PROGRESS_MODE}

    ViewGroup controlsPanel;
    CameraView cameraView;
    View captureButton;
    View switchCameraButton;
    ToggleButton flashToggle;
    NonSwipeViewPager viewPager;
    ImageView swipeHint;
    View swipeHintContainer;
    SelfieFiltersContainer filtersContainer;
    ViewGroup reviewContainer;
    View progressIndicator;
    AppCompatImageView reviewImage;
    ImageView saveButton, shareButton;
    /**
     * The starting flash choice that applyFlashMode hands to applyFlash whenever the camera starts
     * or the review screen is left.
     */
    Flash flashMode = Flash.Off.INSTANCE;

    /**
     * Written by createCamera, selectCamera and toggleCamera, and read by processPhoto to decide
     * whether the captured image is mirrored.
     */
    private boolean frontCamera;
    private Fotoapparat fotoapparat;
    /**
     * Becomes true only when fotoapparat.start() returns without an IllegalStateException;
     * stopCamera, applyFlash and onConfigurationChanged all depend on it.
     */
    boolean cameraStarted;
    private SelfieState state = SelfieState.NOT_SELECTED;
    /**
     * The processed selfie shown in review and used for save and share; recycleSelfieBitmap is the
     * only place it is released.
     */
    private Bitmap selfieBitmap;
    /**
     * Flipped by toggleCamera on each switch; true at first, to agree with selectCamera opening
     * the front lens first.
     */
    private boolean preferFrontCamera = true;
    /**
     * Passed only to switchTo in toggleCamera; createCamera builds its camera without it, so these
     * selectors apply after the first lens switch. Each firstAvailable picks the first listed
     * option the device supports, for example continuous picture focus before plain auto focus.
     */
    private CameraConfiguration cameraConfig = CameraConfiguration.builder()
            .photoResolution(AspectRatioSelectorsKt.standardRatio(ResolutionSelectorsKt.highestResolution()))
            .focusMode(SelectorsKt.firstAvailable(
                    FocusModeSelectorsKt.continuousFocusPicture(),
                    FocusModeSelectorsKt.autoFocus(),
                    FocusModeSelectorsKt.continuousFocusVideo()
            ))
            .flash(SelectorsKt.firstAvailable(
                    FlashSelectorsKt.autoRedEye(),
                    FlashSelectorsKt.autoFlash(),
                    FlashSelectorsKt.on(),
                    FlashSelectorsKt.off()
            ))
            .previewFpsRange(PreviewFpsRangeSelectorsKt.highestFps())
            .sensorSensitivity(SensorSensitivitySelectorsKt.highestSensorSensitivity())
            .frameProcessor(new SampleFrameProcessor())
            .build();

    /**
     * Milliseconds at the moment the capture was requested, written to DATE_TAKEN when saving
     * through MediaStore.
     */
    private long captureTime;

    /**
     * Handed to both cameraConfig and the Fotoapparat builder, but process leaves each preview
     * frame untouched.
     */
    static class SampleFrameProcessor implements FrameProcessor {
        @Override
        public void process(Frame frame) {
            // Perform frame processing, if needed
        }
    }

    /**
     * Needs fotoapparat to be set, which selectCamera does in onCreate before any click handler
     * can run.
     */
    private boolean hasBothLenses() {
        return fotoapparat.isAvailable(LensPositionSelectorsKt.front())
                && fotoapparat.isAvailable(LensPositionSelectorsKt.back());
    }

    /**
     * The field is set to null on every call, even when the bitmap was already recycled or absent.
     */
    private void recycleSelfieBitmap() {
        if (null != selfieBitmap && !selfieBitmap.isRecycled()) {

            // clean image view first if it contains this bitmap to prevent crash of no clearing
            Drawable image = reviewImage.getDrawable();
            // Only a review image holding this exact bitmap is cleared, so any other drawable set
            // on the view stays.
            if (image instanceof BitmapDrawable && ((BitmapDrawable) image).getBitmap() == selfieBitmap) {
                reviewImage.setImageBitmap(null);
            }

            selfieBitmap.recycle();
        }
        selfieBitmap = null;
    }

    /**
     * Creates a Fotoapparat from this activity.
     *
     * @return Fotoapparat in context of current activity.
     */
    private Fotoapparat createCamera(Function1 lensPositionSelector) {
        L.d("camera :: createCamera is called for lens position " + lensPositionSelector);
        // createCamera compares against front() to decide frontCamera, so every other selector counts
        // as a non-mirrored lens in processPhoto.
        frontCamera = lensPositionSelector.equals(LensPositionSelectorsKt.front());
        // The preview is drawn into cameraView with center cropping, which is why processPhoto
        // later crops to the same aspect ratio as the view.
        return Fotoapparat.with(this)
                .into(cameraView)
                .previewScaleType(ScaleType.CenterCrop)
                .lensPosition(lensPositionSelector)
                .frameProcessor(new SampleFrameProcessor())
                .logger(LoggersKt.loggers(LoggersKt.logcat(), LoggersKt.fileLogger(this)))
                .cameraErrorCallback(this::showCameraError)
                .build();
    }

    /**
     * The review image disappears at once, but the container is hidden only when the 150 ms fade
     * of the save button ends; the share button fades in step without a listener.
     */
    private void hideReviewImage() {
        reviewImage.setVisibility(View.GONE);
        // This end listener stays attached to saveButton, which is why showReviewPanel calls
        // setListener(null) before fading back in, so a later fade cannot hide the container
        // again.
        saveButton.animate().alpha(0).setListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                reviewContainer.setVisibility(View.GONE);
            }
        }).setDuration(150).setInterpolator(new DecelerateInterpolator(1.1f)).start();
        shareButton.animate().alpha(0).setDuration(150).setInterpolator(new DecelerateInterpolator(1.1f)).start();
    }

    /**
     * Locks the filter pager so the filter cannot be swiped while the panel is hidden;
     * showTakingPanel unlocks it again.
     */
    private void hideSelfiePanel() {
        L.d("selife disappear selfie Panel");
        // controlsPanel goes GONE only after the capture button's fade ends; showTakingPanel
        // clears this listener with setListener(null).
        captureButton.animate().alpha(0).setDuration(150).setInterpolator(new DecelerateInterpolator(1.1f)).setListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                controlsPanel.setVisibility(View.GONE);
            }
        }).start();
        switchCameraButton.animate().alpha(0).setDuration(150).setInterpolator(new DecelerateInterpolator(1.1f));
        viewPager.setSwipeLocked(true);
    }

    private Bitmap getSelfieBitmap() {
        return selfieBitmap;
    }

    /**
     * Upper bound in pixels for the longer side of a processed photo, used by processPhoto.
     */
    private float getMaxDimension() {
        return 2560;
    }

    private boolean hasCameraPermission() {
        return hasPermission(Manifest.permission.CAMERA);
    }

    private boolean hasStoragePermission() {
        return hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Asks ContextCompat, which reports permissions as granted on versions before runtime
     * permissions existed.
     */
    private boolean hasPermission(String requiredPermission) {
        int permissionCheck = ContextCompat.checkSelfPermission(this, requiredPermission);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    // ---------------------------------------------------
    // Event/Button Binders
    // ---------------------------------------------------

    private void showCameraError(CameraException e) {
        Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
    }


    private void onSaveClick(View view) {
        saveSelfieIfPermitted();
    }

    private void onCaptureClick(View view) {
        takePhoto();
    }

    private void onShareClick(View view) {
        shareSelfie();
    }

    /**
     * Receives the result of processPhoto, which is null when no picture came back; the screen
     * then stays in taking mode with the progress indicator hidden so a new capture is possible.
     */
    private void onPhotoTaken(final BitmapPhoto photo) {
        L.d("camera when done is called");

        if (photo == null) {
            L.e("camera Couldn't capture photo.");
            progressIndicator.setVisibility(View.GONE);
            return;
        }

        onSelfieRendered(photo);
    }

    /**
     * Callback for MediaScannerConnection.scanFile in saveToPictures, recording the path and the
     * content uri the scanner assigned.
     */
    private static void logScanResult(String path, Uri uri) {
        L.i("ExternalStorage", "Scanned " + path + ":");
        L.i("ExternalStorage", "-> uri=" + uri);
    }

    /**
     * A checked toggle maps to flash on and an unchecked one to off; setFlashButtonState then sets
     * the matching icon and applies the same selector again.
     */
    private void onFlashToggled(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            updateCameraConfig(FlashSelectorsKt.on());
        } else {
            updateCameraConfig(FlashSelectorsKt.off());
        }

        if (isChecked) {
            setFlashButtonState(Flash.On.INSTANCE);
        } else {
            setFlashButtonState(Flash.Off.INSTANCE);
        }
    }

    /**
     * Runs when listenForCapabilities gets the capabilities of the current lens, so the toggle
     * follows each lens's flash support.
     */
    private void updateFlashToggleVisibility(Capabilities capabilities) {
        if (capabilities != null) {
            // The toggle is shown only when capabilities.getFlashModes() has more than one entry. A null
            // capabilities leaves visibility untouched.
            if (capabilities.getFlashModes().size() > 1) {
                // Only a toggle that is not yet visible gets the entry animation, so repeated
                // capability callbacks do not restart it.
                if (flashToggle != null && flashToggle.getVisibility() != View.VISIBLE) {
                    flashToggle.setVisibility(View.VISIBLE);
                    // Starting pose for the entry animation: shifted left by its right edge, at
                    // half scale and half alpha, before AndroidAnimationBuilder animates it.
                    flashToggle.setTranslationX(-flashToggle.getRight());
                    flashToggle.setScaleX(.5f);
                    flashToggle.setAlpha(.5f);
                    new AndroidAnimationBuilder(flashToggle).pause(150).clean().ms(150).execute();
                }
            } else if (flashToggle != null) {
                flashToggle.setVisibility(View.GONE);
            }
        }
    }

    private void applyFlashMode() {
        applyFlash(flashMode);
    }

    /**
     * With a mode and a running camera the icon and configuration follow the mode; otherwise the
     * configuration is set to flash off and the icon is left as it is.
     */
    private void applyFlash(Flash mode) {
        if (mode != null && cameraStarted) {
            setFlashButtonState(mode);
        } else {
            updateCameraConfig(FlashSelectorsKt.off());
        }
    }

    // ---------------------------------------------------
    // Business Logic
    // ---------------------------------------------------

    private BitmapPhoto processPhoto(final BitmapPhoto photo) {
        // Rotates, mirrors for the front lens, caps the longer side at getMaxDimension(), then
        // center-crops to the camera view's aspect ratio. The input bitmap and all intermediate
        // bitmaps are recycled, so callers must not reuse photo.bitmap afterwards.
        if (photo == null) {
            L.i("Did *NOT* get a picture. Aborting flow.");
            return null;
        }
        Bitmap b = photo.bitmap;
        Matrix matrix = new Matrix();
        // Negative degrees undo the rotation Fotoapparat reports, and postScale mirrors
        // horizontally after that rotation, so front-lens selfies read like a mirror.
        matrix.setRotate(-photo.rotationDegrees);
        // we need to flip only for front/mirrored cameras
        if (frontCamera) {
            matrix.postScale(-1, 1);
        }

        Bitmap processedSelfie;
        float maxDimension = getMaxDimension();

        // The cap is applied before the matrix, so rotation works on the smaller bitmap;
        // createScaledBitmap is called with filtering off.
        if (b.getWidth() > maxDimension || b.getHeight() > maxDimension) {
            // The longer side picks the factor: a 3000x4000 input gives 2560/4000 = 0.64 and
            // becomes 1920x2560, while a 2000x1500 input is not scaled.
            float scaleValue = maxDimension / (b.getWidth() > b.getHeight() ? b.getWidth() : b.getHeight());
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(b, (int) (b.getWidth() * scaleValue), (int) (b.getHeight() * scaleValue), false);
            processedSelfie = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, false);
            // recycle
            scaledBitmap.recycle();
        } else {
            processedSelfie = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, false);
        }
        // createBitmap can return its source unchanged when the matrix is identity and the whole
        // bitmap is used, so recycling b then would also recycle the result.
        if (processedSelfie != b) {
            b.recycle();
        }
        int newX, newY;
        int newW, newH;
        float cameraViewRatio, processedBitmapRatio;
        cameraViewRatio = (float) cameraView.getWidth() / (float) cameraView.getHeight();
        processedBitmapRatio = (float) processedSelfie.getWidth() / (float) processedSelfie.getHeight();
        // Crops the center of the image to the view's ratio. A 1920x2560 bitmap (0.75) in a
        // 1080x1920 view (0.5625) takes the else branch: newW = 2560*0.5625 = 1440 and newX =
        // (1920-1440)/2 = 240. A 1000x1000 bitmap in a 2000x1000 view gives newH = 500 and newY =
        // 250.
        if (processedBitmapRatio < cameraViewRatio) {
            newX = 0;
            newY = (int) (((float) processedSelfie.getHeight() - ((float) processedSelfie.getWidth() / cameraViewRatio)) / 2.0f);
            newW = processedSelfie.getWidth();
            newH = (int) ((float) processedSelfie.getWidth() / cameraViewRatio);
        } else {
            newX = (int) (((float) processedSelfie.getWidth() - ((float) processedSelfie.getHeight() * cameraViewRatio)) / 2.0f);
            newY = 0;
            newW = (int) ((float) processedSelfie.getHeight() * cameraViewRatio);
            newH = processedSelfie.getHeight();
        }
        // a mutable copy, for the filter to be drawn into
        Bitmap scaledSelfie = Bitmap.createBitmap(processedSelfie, newX, newY, newW, newH).copy(Bitmap.Config.ARGB_8888, true);
        // recycle
        processedSelfie.recycle();
        // Whatever the current filter renders into this mutable bitmap is what review, save and
        // share later use.
        filtersContainer.renderCurrentFilter(scaledSelfie);

        // The second argument is 0 because the matrix above has already applied the value from
        // photo.rotationDegrees.
        return new BitmapPhoto(scaledSelfie, 0);
    }

    /**
     * Request code 1999 is the one onRequestPermissionsResult checks to continue into taking mode.
     */
    private void requestCameraPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1999);
    }

    /**
     * Request code 1998 is the one onRequestPermissionsResult checks to retry saveSelfie.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1998);
    }

    /**
     * The previous selfie is recycled first, even if this result is null or then thrown away
     * because the activity is finishing.
     */
    private void onSelfieRendered(final BitmapPhoto result) {
        recycleSelfieBitmap();

        if (result == null) {
            L.i(this, "No picture taken. Aborted.");
            return;
        }

        if (isFinishing()) {
            L.i(this, "Selfie result discarded: No longer in an interested state: ");
            return;
        }

        // The activity takes over the processed bitmap here; it is released later by
        // recycleSelfieBitmap.
        selfieBitmap = result.bitmap;
        L.d("camera selfieRendered we have selfie");

        progressIndicator.setVisibility(View.GONE);
        switchCameraButton.setAlpha(0);
        flashToggle.setAlpha(0);
        // If the toggle was checked, this fires onFlashToggled through the listener from
        // setupFlashToggle, which sets the flash to off.
        flashToggle.setChecked(false);

        // From taking mode this transition also stops the camera and hides the progress indicator.
        transitionTo(SelfieState.IN_SELFIE_REVIEW_MODE);
    }

    /**
     * Selects a camera and creates it.
     * Assume that there is always either Front or Back camera on device that we need to check for.
     */
    private void selectCamera() {
        // The front() instance is built first and kept unless only the second branch matches. The
        // third branch also keeps it.
        fotoapparat = createCamera(LensPositionSelectorsKt.front());
        if (fotoapparat.isAvailable(LensPositionSelectorsKt.front())) {
            L.d("camera isFrontCamera");
            frontCamera = true;
        } else if (fotoapparat.isAvailable(LensPositionSelectorsKt.back())) {
            L.d("camera backCamera");
            frontCamera = false;
            // Replaces the front-lens instance, which was never started, with one for the back
            // lens; createCamera has already set frontCamera to false for this selector.
            fotoapparat = createCamera(LensPositionSelectorsKt.back());
        } else {
            L.e("camera NO camera available. Shite. Attempting to try the isFrontCamera anyway.");
        }
    }

    /**
     * Must run before showSwipeHint, which reads the filter count set here.
     */
    private void setupFilters() {
        SelfieFilterData.SelfieFilter[] filters = Data.selfieFilterData().getFilters();
        filtersContainer.setFilters(filters);
        filtersContainer.setOnFilterSelectedListener(this);
        L.d("Selfie filters response SUCCESS");
    }

    private void shareFile(File file) {
        // FileProvider only resolves the file if a provider with authority packageName +
        // ".fileprovider" covers the cache directory used by saveSelfieToCache.
        Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The read grant lets the receiving app open the content uri without any storage
        // permission.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putExtra(Intent.EXTRA_STREAM, fileUri);
        share.setType("image/jpg");
        startActivity(share);
    }

    /**
     * The hint appears for any filter count other than one, including zero.
     */
    private void showSwipeHint() {
        if (filtersContainer.getFilterCount() != 1) {
            swipeHint.setVisibility(View.VISIBLE);
            swipeHint.setBackgroundResource(R.drawable.swipe_animation);
            AnimationDrawable animationDrawable = (AnimationDrawable) swipeHint.getBackground();
            animationDrawable.start();
            swipeHintContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * start must come first, because applyFlash only applies the chosen mode once cameraStarted is
     * true; on an IllegalStateException the flag stays false and capabilities are not requested.
     */
    private void startCamera() {
        try {
            fotoapparat.start();
            cameraStarted = true;
            applyFlashMode();
            listenForCapabilities();
        } catch (IllegalStateException e) {
            L.e(this, "Error when trying to start camera:");
            L.e(this, e);
        }
    }

    /**
     * If stop throws, cameraStarted stays true, so a later stopCamera will try again.
     */
    private void stopCamera() {
        if (cameraStarted) {
            try {
                fotoapparat.stop();
                cameraStarted = false;
            } catch (IllegalStateException e) {
                L.e(this, "Error when trying to stop camera:");
                L.e(this, e);
            }
        }
    }

    /**
     * Only acts while the hint is visible, which is when showSwipeHint has set the
     * AnimationDrawable background that the cast here relies on.
     */
    private void hideSwipeHint() {
        if (swipeHint.getVisibility() == View.VISIBLE) {
            swipeHint.setVisibility(View.GONE);
            AnimationDrawable animationDrawable = (AnimationDrawable) swipeHint.getBackground();
            animationDrawable.stop();
            swipeHintContainer.setVisibility(View.GONE);
        }
    }

    private void saveSelfie() {
        Bitmap bitmap = getSelfieBitmap();
        if (bitmap == null) {
            return;
        }

        final String timeStamp = String.valueOf(System.currentTimeMillis());
        // The file name comes from a string resource formatted with the current time in
        // milliseconds, so each save has its own name.
        String fileName = getResources().getString(com.galvimex.andnuremberg.R.string.selfie_file_name, timeStamp);

        // From Android Q on the image goes through MediaStore; older versions write to the public
        // Pictures directory, which needs the storage permission.
        boolean saved = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? saveToMediaStore(bitmap, fileName) : saveToPictures(bitmap, fileName);

        if (saved) {
            Toast.makeText(this, com.galvimex.andnuremberg.R.string.selfie_saved, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, com.galvimex.andnuremberg.R.string.selfie_save_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * DATE_ADDED is stored in seconds, while DATE_TAKEN gets captureTime in milliseconds.
     */
    private boolean saveToMediaStore(@NonNull Bitmap bitmap, String fileName) {
        ContentResolver contentResolver = getApplicationContext().getContentResolver();
        Uri contentUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.TITLE, fileName);
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        contentValues.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        contentValues.put(MediaStore.Images.ImageColumns.DATE_TAKEN, captureTime);
        // insert can return null, and this method then returns false without writing anything.
        Uri uri = contentResolver.insert(contentUri, contentValues);
        if (uri != null) {
            try (OutputStream imageOutStream = contentResolver.openOutputStream(uri)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, imageOutStream);
                return true;
            } catch (Exception e) {
                // Deletes the row inserted just before, so a failed write leaves no empty gallery
                // entry.
                contentResolver.delete(uri, null, null);
            }
        }
        return false;
    }

    private boolean saveToPictures(@NonNull Bitmap bitmap, String fileName) {
        // Images go into a subfolder of Pictures named after the app_name string.
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/" + getString(R.string.app_name));

        // an existing directory is fine, only a failed creation aborts
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            return false;
        }

        File filePath = new File(storageDir, fileName);
        try {
            try (FileOutputStream stream = new FileOutputStream(filePath)) {
                bitmap.compress(COMPRESS_FORMAT, 80, stream);
                stream.flush();
            }
            // Asks the media scanner to index the new file so gallery apps can find it; the result
            // only reaches logScanResult.
            MediaScannerConnection.scanFile(this, new String[]{filePath.getAbsolutePath()}, null, SelfieActivity::logScanResult);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void setupFlashToggle() {
        if (flashToggle != null) {
            flashToggle.setOnCheckedChangeListener((buttonView, isChecked) -> onFlashToggled(buttonView, isChecked));
        }
    }

    /**
     * Auto and AutoRedEye both map to the autoFlash selector, On and Torch both map to on, and any
     * other mode hides the toggle instead of changing the configuration.
     */
    private void setFlashButtonState(Flash mode) {
        if (mode == Flash.Auto.INSTANCE || mode == Flash.AutoRedEye.INSTANCE) {
            // auto mode
            flashToggle.setBackgroundResource(com.galvimex.andnuremberg.R.drawable.ic_flash_auto);
            updateCameraConfig(FlashSelectorsKt.autoFlash());
        } else if (mode == Flash.On.INSTANCE || mode == Flash.Torch.INSTANCE) {
            flashToggle.setBackgroundResource(com.galvimex.andnuremberg.R.drawable.ic_flash_on);
            updateCameraConfig(FlashSelectorsKt.on());
        } else if (mode == Flash.Off.INSTANCE) {
            flashToggle.setBackgroundResource(com.galvimex.andnuremberg.R.drawable.ic_flash_off);
            updateCameraConfig(FlashSelectorsKt.off());
        } else {
            flashToggle.setVisibility(View.GONE);
        }
    }

    /**
     * Capabilities arrive asynchronously; this is called after each start and after each lens
     * switch, since flash support can differ between lenses.
     */
    private void listenForCapabilities() {
        L.d("camera update Flash Mode Button");
        fotoapparat.getCapabilities().whenDone(capabilities -> updateFlashToggleVisibility(capabilities));
    }

    /**
     * Changes only the flash selector of the running camera and leaves the rest of its
     * configuration as it is.
     */
    private void updateCameraConfig(final Function1<? super Iterable<? extends Flash>, ? extends Flash> flashMode) {
        fotoapparat.updateConfiguration(UpdateConfiguration.builder().flash(flashMode).build());
    }

    private void showReviewPanel() {
        reviewImage.setVisibility(View.VISIBLE);
        reviewContainer.setVisibility(View.VISIBLE);
        saveButton.animate().alpha(1).setListener(null).setDuration(200).setInterpolator(new DecelerateInterpolator(1.1f)).start();
        shareButton.animate().alpha(1).setDuration(200).setInterpolator(new DecelerateInterpolator(1.1f)).start();
    }

    private void showTakingPanel() {
        controlsPanel.setVisibility(View.VISIBLE);
        captureButton.animate().alpha(1).setDuration(200).setInterpolator(new DecelerateInterpolator(1.1f)).setListener(null).start();
        switchCameraButton.animate().alpha(1).setDuration(200).setInterpolator(new DecelerateInterpolator(1.1f)).start();
        viewPager.setSwipeLocked(false);
        // switchCameraButton and flashToggle are set to alpha 0 in onSelfieRendered, so both must
        // be brought back when returning to taking mode.
        flashToggle.setAlpha(1);
    }

    /**
     * A fixed file name in a cache subdirectory means each share overwrites the previous shared
     * image; null is returned when there is no selfie or writing fails.
     */
    private File saveSelfieToCache() {
        Bitmap bitmap = getSelfieBitmap();
        if (bitmap == null) {
            return null;
        }

        try {
            File cacheDir = new File(getCacheDir(), getString(com.galvimex.andnuremberg.R.string.selfie_share_dir));
            File sharedImage = new File(cacheDir, getString(com.galvimex.andnuremberg.R.string.selfie_share_file_name));
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            if (sharedImage.exists()) {
                sharedImage.delete();
            }

            try (FileOutputStream stream = new FileOutputStream(sharedImage)) {
                bitmap.compress(COMPRESS_FORMAT, 80, stream);
                stream.flush();
            }
            return sharedImage;

        } catch (IOException e) {
            L.e(e.getMessage());
            return null;
        }
    }

    void goBack() {
        onBackPressed();
    }

    void shareSelfie() {
        // Nothing is shared when the cache write fails or there is no selfie.
        File file = saveSelfieToCache();
        if (null != file) {
            shareFile(file);
        }
    }

    /**
     * After a permission request, saving continues in onRequestPermissionsResult only if the user
     * grants it.
     */
    void saveSelfieIfPermitted() {
        // Permission is needed only on API <=28
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                !hasStoragePermission()) {
            requestStoragePermission();
        } else {
            saveSelfie();
        }
    }

    /**
     * Does nothing unless the device has both front and back lenses.
     */
    void toggleCamera() {
        if (!hasBothLenses()) {
            return;
        }

        if (fotoapparat.isAvailable(LensPositionSelectorsKt.front())) {
            preferFrontCamera = !preferFrontCamera;
            // preferFrontCamera starts as true, matching the front() lens that selectCamera tries
            // first.
            fotoapparat.switchTo(preferFrontCamera ? LensPositionSelectorsKt.front() : LensPositionSelectorsKt.back(), cameraConfig);
        }
        // Keeps processPhoto's mirroring in line with the lens chosen above.
        frontCamera = preferFrontCamera;
        listenForCapabilities();
    }

    void takePhoto() {
        // A capture starts only in taking mode, and only while no other capture is in progress.
        if (state != SelfieState.IN_SELFIE_TAKING_MODE || progressIndicator.getVisibility() == View.VISIBLE) {
            return;
        }
        // Recorded before the asynchronous capture, so DATE_TAKEN marks the button press.
        captureTime = System.currentTimeMillis();
        hideSwipeHint();
        // A visible progress indicator is also what the guard above uses to ignore repeated
        // presses until onPhotoTaken or the review transition hides it.
        progressIndicator.setVisibility(View.VISIBLE);
        // The bitmap is scaled by 0.25 during conversion, then processPhoto rotates, crops and
        // filters it, and onPhotoTaken gets the result.
        fotoapparat.takePicture()
                .toBitmap(ResolutionTransformersKt.scaled(.25f))
                .transform(this::processPhoto)
                .whenDone(this::onPhotoTaken);

    }

    @Override
    public void onFilterSelected(SelfieFilterData.SelfieFilter filter) {
        hideSwipeHint();
    }

    /**
     * Changing to the same state is ignored; state is assigned before any action runs, so the
     * recursive call from INITIAL sees INITIAL as the old state.
     */
    protected void transitionTo(SelfieState nuState) {
        if (nuState == state) {
            L.i(this, "No transition triggered, already in state: " + state);
            return;
        }

        L.d("selfie transitionTo oldstate " + state + " nuState " + nuState);
        SelfieState old = state;
        state = nuState;

        // Coming from INITIAL, showTakingPanel is skipped, since no earlier state faded the
        // controls out.
        final boolean initial = old == SelfieState.INITIAL;
        // Enables/disables camera related buttons
        if (nuState == SelfieState.IN_SELFIE_TAKING_MODE) {
            // Any reviewed selfie is released before the camera restarts; its save or share chance
            // ends here.
            recycleSelfieBitmap();
            if (!initial) {
                showTakingPanel();
            }
            startCamera();
            // Handle state transition before going into camera mode
            if (old == SelfieState.IN_SELFIE_REVIEW_MODE) {
                hideReviewImage();
                // Reapplies the flash mode because onSelfieRendered unchecked the toggle and its
                // listener set flash off.
                applyFlashMode();
            } else if (old == SelfieState.IN_PROGRESS_MODE) {
                progressIndicator.setVisibility(View.GONE);
            }
        } else if (nuState == SelfieState.IN_SELFIE_REVIEW_MODE) {
            // Review state for final selfie, incl. save/share.
            L.d("selfie in selfie review mode");
            // Set before showReviewPanel fades the buttons in, so the selfie is visible together
            // with save and share.
            reviewImage.setImageBitmap(getSelfieBitmap());
            showReviewPanel();
            if (old == SelfieState.IN_PROGRESS_MODE || old == SelfieState.IN_SELFIE_TAKING_MODE) {
                stopCamera();
                progressIndicator.setVisibility(View.GONE);
            }
        } else if (nuState == SelfieState.IN_PROGRESS_MODE) {
            if (old == SelfieState.IN_SELFIE_TAKING_MODE) {
                hideSelfiePanel();
                stopCamera();
            } else if (old == SelfieState.IN_SELFIE_REVIEW_MODE) {
                hideReviewImage();
            }
            progressIndicator.setVisibility(View.VISIBLE);
        } else if (nuState == SelfieState.INITIAL) {
            // Without camera permission the flow waits in INITIAL until onRequestPermissionsResult
            // is called with code 1999.
            if (hasCameraPermission()) {
                transitionTo(SelfieState.IN_SELFIE_TAKING_MODE);
            } else {
                requestCameraPermission();
            }
        }
    }

    /**
     * In taking mode back closes the screen, in review it returns to the camera, and during
     * progress it is ignored; NOT_SELECTED and INITIAL use the default handling.
     */
    @Override
    public void onBackPressed() {
        switch (state) {
            case IN_SELFIE_TAKING_MODE:
                finish();
                break;
            case IN_SELFIE_REVIEW_MODE:
                transitionTo(SelfieState.IN_SELFIE_TAKING_MODE);
                break;
            case IN_PROGRESS_MODE:
                break;
            default:
                super.onBackPressed();
        }
    }

    /**
     * A running camera is stopped and started again so the preview fits the new configuration; a
     * stopped camera, as in review, stays stopped.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // restart the camera for the new configuration
        if (cameraStarted) {
            stopCamera();
            startCamera();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All views must be bound before the setup calls below, because selectCamera binds the
        // preview to cameraView and setupFilters fills filtersContainer.
        setContentView(com.galvimex.andnuremberg.R.layout.activity_selfie);
        controlsPanel = findViewById(com.galvimex.andnuremberg.R.id.selfie_controls_panel);
        cameraView = findViewById(com.galvimex.andnuremberg.R.id.camera_view);
        captureButton = findViewById(com.galvimex.andnuremberg.R.id.capture_button);
        switchCameraButton = findViewById(com.galvimex.andnuremberg.R.id.switch_camera_button);
        flashToggle = findViewById(com.galvimex.andnuremberg.R.id.flash_toggle);
        viewPager = findViewById(R.id.selfieFilterPager);
        swipeHint = findViewById(com.galvimex.andnuremberg.R.id.swipe_hint);
        swipeHintContainer = findViewById(com.galvimex.andnuremberg.R.id.swipe_hint_container);
        filtersContainer = findViewById(com.galvimex.andnuremberg.R.id.filters_container);

        // Final Review
        reviewContainer = findViewById(com.galvimex.andnuremberg.R.id.review_container);
        progressIndicator = findViewById(com.galvimex.andnuremberg.R.id.progress_indicator);
        reviewImage = findViewById(com.galvimex.andnuremberg.R.id.review_image);
        saveButton = findViewById(com.galvimex.andnuremberg.R.id.save_button);
        shareButton = findViewById(com.galvimex.andnuremberg.R.id.share_button);

        findViewById(com.galvimex.andnuremberg.R.id.back_button).setOnClickListener(v -> goBack());
        switchCameraButton.setOnClickListener(v -> toggleCamera());
        saveButton.setOnClickListener(this::onSaveClick);
        captureButton.setOnClickListener(this::onCaptureClick);
        shareButton.setOnClickListener(this::onShareClick);

        setupFilters();
        // make sure to run this before camera is created
        selectCamera();
        // show the swipe hint
        showSwipeHint();
        // setup other ui
        setupFlashToggle();
    }

    /**
     * Both volume keys trigger a capture and are always consumed, even when takePhoto ignores the
     * press, so they never change the volume on this screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                takePhoto();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Pairs with onResume: the camera is released and the EventBus subscription registered there
     * is removed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopCamera();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1998) {
            // A denied or empty storage result does nothing, so the user has to press save again.
            if (permissions.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveSelfie();
            }
        } else if (requestCode == 1999) {
            // if camera permission is denied then go back
            if (permissions.length > 0 && permissions[0].equals(Manifest.permission.CAMERA) && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // State is still INITIAL here, so onBackPressed takes its default branch and
                // leaves the screen.
                onBackPressed();
                return;
            }
            // A granted result, or an empty one, which Android gives when the request is
            // interrupted, continues into taking mode.
            transitionTo(SelfieState.IN_SELFIE_TAKING_MODE);
        }
    }

    @Override
    protected void onResume() {
        // The first resume starts the state flow, and a resume in taking mode restarts the camera
        // that onPause stopped; in review the camera stays off.
        super.onResume();
        SelfieState old = state;
        if (old == SelfieState.NOT_SELECTED) {
            transitionTo(SelfieState.INITIAL);
        } else if (old == SelfieState.IN_SELFIE_TAKING_MODE) {
            startCamera();
        }
        EventBus.getDefault().register(this);
    }
}
