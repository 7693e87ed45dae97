package com.galvimex.andnuremberg.selfie;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galvimex.andnuremberg.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.galvovio.core.dataprovider.SelfieFilterData;
import de.galvovio.core.util.L;

import java.lang.ref.WeakReference;

/**
 * A view corresponding to a selfie filter used in the scrollable carousel.
 */
class SelfieFilterView extends FrameLayout {

    /**
     * Holds local information about loading of an element's image.
     */
    private enum LoadingState {
        /**
         * Requests start only from INIT, and nothing here resets the state, so each view requests
         * its image at most once.
         */
        INIT, LOADING, LOADED, FAILED
    }


    ImageView filterImage;
    TextView placeholderText;
    SelfieFilterData.SelfieFilter filter;

    private LoadingState loadingState = LoadingState.INIT;

    public SelfieFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void refreshLocation() {
    }

    private void bindLocation(SelfieFilterData.SelfieFilter filter) {
        if (!filter.getType().hasLocation())
            return;
        refreshLocation();
    }

    /**
     * With a fallback resource the placeholder is left as it is; it is shown only when nothing can
     * fill the image view.
     */
    private void markFailed() {
        loadingState = LoadingState.FAILED;
        if (!filter.hasFallbackImageRes()) {
            // If the filter is to display an image and we failed to load it, then...
            // ... display a placeholder text so the user isn't looking at and empty UI element.
            placeholderText.setVisibility(VISIBLE);
        }
    }

    private void markLoaded() {
        loadingState = LoadingState.LOADED;
        placeholderText.setVisibility(GONE);
    }

    private void bindImage(SelfieFilterData.SelfieFilter filter) {
        // Setup a dynamic background image
        if (filter.getType().hasImage()) {
            // Check permissions
            boolean permissionGranted = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            // No request is made here and the state stays INIT, so a later bind after permission
            // is granted can still load the image.
            if (filter.getType().hasLocation() && !permissionGranted) {
                // Location related images are not available if the user hasn't granted location usage access
                filterImage.setVisibility(GONE);
            } else {
                filterImage.setVisibility(VISIBLE);
                String url = filter.getStaticImageUrl();
                // An empty URL with a fallback shows the fallback without touching the loading
                // state. Without a fallback the view is marked failed, which makes isReady false.
                if (TextUtils.isEmpty(url)) { // In case we don't have an image URL but
                    if (filter.hasFallbackImageRes()) {// we have a fallback image ...
                        filterImage.setImageResource(filter.getFallbackImageRes()); // ... we display it here
                    } else {
                        markFailed();
                    }
                } else if(loadingState != LoadingState.INIT) {
                    // already loading image
                } else {
                    // Set before the request so repeated binds while it is in flight don't start
                    // duplicate loads.
                    loadingState = LoadingState.LOADING;
                    RequestCreator creator = Picasso.get()
                            .load(url)
                            .priority(Picasso.Priority.HIGH);

                    if (filter.hasFallbackImageRes()) {
                        creator.placeholder(filter.getFallbackImageRes());
                    }
                    // The callback holds the view weakly so a pending load doesn't keep a
                    // discarded page alive; results arriving after collection are dropped.
                    creator.into(filterImage, new PicassoCallback(this));
                }
            }
        } else {
            filterImage.setVisibility(GONE);
        }
    }

    /**
     * Must be assigned before bindImage, because markFailed reads this.filter.
     */
    public void setFilter(SelfieFilterData.SelfieFilter filter) {
        this.filter = filter;
        bindImage(filter);
        bindLocation(filter);
    }

    /**
     * Whether the filter can be rendered.
     */
    public boolean isReady() {
        // A fallback resource counts as ready even while loading or after a failed load.
        return !filter.getType().hasImage() || (loadingState == LoadingState.LOADED) || filter.hasFallbackImageRes();
    }

    public void recycle() {

    }

    public void onShown() {
        // Nothing to do for this type of view
    }

    private static class PicassoCallback implements Callback {
        private final WeakReference viewRef;

        PicassoCallback(SelfieFilterView view) {
            this.viewRef = new WeakReference(view);
        }

        @Override
        public void onError(Exception e) {
            SelfieFilterView view = (SelfieFilterView) viewRef.get();
            if (view == null) {
                L.v("Picasso callback discarded: No longer interested.");
                return;
            }
            view.markFailed();
        }

        @Override
        public void onSuccess() {
            SelfieFilterView view = (SelfieFilterView) viewRef.get();
            if (view == null) {
                L.v("Picasso callback discarded: No longer interested.");
                return;
            }
            view.markLoaded();
        }
    }

    /**
     * Draws the filter on top of the given bitmap.
     */
    public void drawFilter(Bitmap canvasBitmap) {
        // An unready filter leaves the bitmap untouched.
        if (!isReady()) {
            L.w(this, "Filter not ready. Not rendering filter.");
            return;
        }

        // Draws straight into the given bitmap, which must be mutable or the Canvas constructor
        // throws.
        Canvas canvas = new Canvas(canvasBitmap);

        // Draw background, if shown: bindImage hides a location image without location permission
        if (filter.getType().hasImage() && filterImage.getVisibility() == VISIBLE) {
            // Requires the image view's drawable to be a BitmapDrawable.
            Bitmap image = ((BitmapDrawable) filterImage.getDrawable()).getBitmap();

            // Calculate subsection (crop) of filter frame that should appear on final frame
            float screenRatio = (float) filterImage.getWidth() / (float) filterImage.getHeight();
            float canvasRatio = (float) canvas.getWidth() / (float) canvas.getHeight();
            float imageRatio = (float) image.getWidth() / (float) image.getHeight();
            RectF backgroundImageAreaOnScreen;
            // Example: view 1080x1920 gives screenRatio 0.5625; canvas 1080x1440 gives 0.75. The
            // else branch applies: w = 1440 * 0.5625 = 810, x0 = (1080 - 810) / 2 = 135, so the
            // area is 135..945 by 0..1440.
            if (screenRatio >= canvasRatio) {
                // We will cut from the top and bottom of the frame
                float h = (float) canvas.getWidth() / screenRatio;
                float y0 = (canvas.getHeight() - h) / 2.0f;
                backgroundImageAreaOnScreen = new RectF(0, y0, canvas.getWidth(), y0 + h);
            } else {
                // We will cut from the left and right of the frame
                float w = (float) canvas.getHeight() * screenRatio;
                float x0 = (canvas.getWidth() - w) / 2.0f;
                backgroundImageAreaOnScreen = new RectF(x0, 0, x0 + w, canvas.getHeight());
            }

            // Calculate source filter image, based on adjusted ratio (we will need to resize the image if needed)
            RectF filterImageScreenArea;
            // Wider image: height fills the area and the width overflows, centred. Area 810x1440
            // with imageRatio 1.0 gives w = 1440, x0 = 135 + (810 - 1440) / 2 = -180.
            if (imageRatio >= screenRatio) {
                // We will need to resize the filter to fit in vertically
                float w = backgroundImageAreaOnScreen.height() * imageRatio;
                float x0 = backgroundImageAreaOnScreen.left + (backgroundImageAreaOnScreen.width() - w) / 2.0f;
                filterImageScreenArea = new RectF(x0, backgroundImageAreaOnScreen.top, x0 + w, backgroundImageAreaOnScreen.top + backgroundImageAreaOnScreen.height());
            } else {
                float h = backgroundImageAreaOnScreen.width() / imageRatio;
                float y0 = backgroundImageAreaOnScreen.top + (backgroundImageAreaOnScreen.height() - h) / 2.0f;
                filterImageScreenArea = new RectF(backgroundImageAreaOnScreen.left, y0, backgroundImageAreaOnScreen.right, y0 + h);
            }

            // Finally, draw the filter
            canvas.drawBitmap(image, null, filterImageScreenArea, null);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Set the placeholder
        placeholderText = findViewById(R.id.s);
        filterImage = findViewById(R.id.l0);
    }
}
