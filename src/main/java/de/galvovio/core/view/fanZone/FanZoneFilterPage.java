/*
 * A frame layout that shows one selfie filter on screen and later paints the same filter onto a
 * finished selfie bitmap. bind stores the filter, then sets up an image layer and a location
 * layer. The image comes from a URL through Glide or from a fallback resource. The location layer
 * shows the distance to the club's stadium. Glide results come back through a weakly referenced
 * target that moves the page's loading state to LOADED or FAILED. renderOnSelfie draws only when
 * filterIsReady holds, reusing the loaded bitmap and the measured location views, so bind and an
 * on-screen layout must come first.
 */
package de.galvovio.core.view.fanZone;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import de.galvovio.core.R;
import de.galvovio.core.dataprovider.Data;
import de.galvovio.core.dataprovider.SelfieFilterData;
import de.galvovio.core.network.model.FullClubInfo;
import de.galvovio.core.util.Bus;
import de.galvovio.core.util.L;
import de.galvovio.core.util.LocationUtils;

import java.lang.ref.WeakReference;

class FanZoneFilterPage extends FrameLayout {
    //
    // ──────────────────────────────────────────────────────── I ──────────
    //   :::::: V I E W S : :  :   :    :     :        :          :
    // ──────────────────────────────────────────────────────────────────
    //

    SelfieFilterData.SelfieFilter boundFilter;

    /**
     * Views are looked up once in onFinishInflate; bind and renderOnSelfie assume inflation has
     * already happened.
     */
    View imageLayer;
    ImageView filterImageView;
    View errorView;

    View locationLayer;
    View locationContent;
    TextView distanceTextLine;
    TextView fromStadiumNameTextLine;
    View permissionRequiredText;
    View waitingForLocation;

    //
    // ─────────────────────────────────────────────────── I ──────────
    //   :::::: M E M B E R S : :  :   :    :     :        :          :
    // ─────────────────────────────────────────────────────────────
    //



    private @NonNull LoadingState imageLoadingState = LoadingState.INIT;


    //
    // ────────────────────────────────────────────────────── I ──────────
    //   :::::: M E T H O D S : :  :   :    :     :        :          :
    // ────────────────────────────────────────────────────────────
    //




    public FanZoneFilterPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FanZoneFilterPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * boundFilter is assigned first because loadingFailed, reachable from bindImageLayer, reads
     * it; the image layer is bound before the location layer so a failure on the empty-URL path is
     * already recorded when bindLocationLayer checks the state.
     */
    public void bind(@NonNull final SelfieFilterData.SelfieFilter filter) {
        this.boundFilter = filter;
        this.bindImageLayer(filter);
        this.bindLocationLayer(filter);
    }


    /**
     * Posts a RequestLocationPermissionEvent on Bus; the page itself does not ask for the
     * permission.
     */
    void onLocationPermissionRequiredTapped() {
        Bus.post(new RequestLocationPermissionEvent());
    }

    /**
     * Requires a prior bind. An image filter counts as ready once its image loaded or when it has
     * a fallback resource; a location filter once a location is known. For a filter type with
     * neither image nor location both checks pass.
     */
    public boolean filterIsReady() {
        SelfieFilterData.SelfieFilterType type = boundFilter.getType();

        boolean imageOkay = !type.hasImage() || imageLoadingState == LoadingState.LOADED || boundFilter.hasFallbackImageRes();
        boolean locationOkay = !type.hasLocation() || Data.locationData().getLocation() != null;

        return imageOkay && locationOkay;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        imageLayer = findViewById(R.id.filterLayerImage);
        filterImageView = findViewById(R.id.filterImageView);
        errorView = findViewById(R.id.filterLoadingError);
        locationLayer = findViewById(R.id.filterLayerLocation);
        locationContent = findViewById(R.id.filterLocationContent);
        distanceTextLine = findViewById(R.id.filterDistanceLine1);
        fromStadiumNameTextLine = findViewById(R.id.filterDistanceLine2);
        permissionRequiredText = findViewById(R.id.filterDistance_locationPermissionRequired);
        waitingForLocation = findViewById(R.id.filterDistance_waitingForLocation);

        permissionRequiredText
                .setOnClickListener((v) -> onLocationPermissionRequiredTapped());

        // Starts INVISIBLE so it keeps its layout space until a successful load sets it GONE or a
        // failure without fallback makes it VISIBLE.
        errorView.setVisibility(INVISIBLE);
    }

    /**
     * Paints onto the given bitmap in place; when the filter is not ready nothing is drawn and the
     * caller gets no signal beyond the warning log.
     */
    public void renderOnSelfie(@NonNull final Bitmap selfieCardBitmap) {
        if (!filterIsReady()) {
            L.w(this, "Filter not ready. Not rendering filter.");
            return;
        }

        Canvas canvas = new Canvas(selfieCardBitmap);

        // Image
        if (boundFilter.getType().hasImage()) {
            // The image is taken back out of the on-screen image view, so that view must already
            // be showing the loaded or fallback bitmap.
            Bitmap imageBitmap = ((BitmapDrawable) filterImageView.getDrawable()).getBitmap();
            // Aspect ratios are width over height; the layer's on-screen shape decides which part
            // of the selfie the image occupies.
            float layerAr = (float)imageLayer.getWidth() / imageLayer.getHeight();
            float canvasAr = (float)canvas.getWidth() / canvas.getHeight();
            float bitmapAr = (float)imageBitmap.getWidth() / imageBitmap.getHeight();
            RectF imageLayerRect;
            RectF imageRect;

            // setup imageLayerRect croping the photo by the layer aspect ratio
            if (layerAr >= canvasAr) {
                // Layer relatively wider than the canvas: use full canvas width, reduce the height
                // and centre it vertically. Example: a 1080x1080 layer (1.0) on a 1080x1920 canvas
                // (0.5625) gives height 1080 and top (1920-1080)/2 = 420, so the rect runs from
                // 0,420 to 1080,1500.
                float newHeight = canvas.getWidth() / layerAr;
                float newTop = (canvas.getHeight() - newHeight) / 2;
                imageLayerRect = new RectF(0, newTop, canvas.getWidth(), newTop + newHeight);
            } else {
                // Layer relatively narrower than the canvas: use full canvas height, reduce the
                // width and centre it horizontally.
                float newWidth = canvas.getHeight() * layerAr;
                float newLeft = (canvas.getWidth() - newWidth) / 2;
                imageLayerRect = new RectF(newLeft, 0, newLeft + newWidth, canvas.getHeight());
            }

            // determine imageRect by using the fact that the bitmap will fill its available space

            if (bitmapAr >= layerAr) {
                // Place bitmap at the center with a size so it will match the image layer height.
                float newWidth = imageLayerRect.height() * bitmapAr;
                // Bitmap wider than the layer: scale to the layer height and centre, so its sides
                // spill past the layer. Continuing the example, a 2000x1000 bitmap (2.0) gets
                // width 1080*2 = 2160 and left 0+(1080-2160)/2 = -540, giving -540,420 to
                // 1620,1500.
                float newLeft = imageLayerRect.left + (imageLayerRect.width() - newWidth) / 2;
                imageRect = new RectF(newLeft, imageLayerRect.top, newLeft + newWidth, imageLayerRect.height() + imageLayerRect.top);
            } else {
                // Center bitmap vertically with a height derived from the image layer width.
                float newHeight = imageLayerRect.width() / bitmapAr;
                // Bitmap taller than the layer: scale to the layer width and centre vertically, so
                // its top and bottom spill past the layer.
                float newTop = imageLayerRect.top + (imageLayerRect.height() - newHeight) / 2;

                imageRect = new RectF(imageLayerRect.left,
                        newTop,
                        imageLayerRect.right,
                        newTop + newHeight);
            }

            // A null source rect draws the whole bitmap scaled into imageRect.
            canvas.drawBitmap(imageBitmap, null, imageRect, null);
        }

        // Location / Distance
        if (boundFilter.getType().hasLocation()) {
            // render with fit-image-scale
            float scale = Math.min((float)canvas.getWidth() / Math.max(getWidth(), 1), (float)canvas.getHeight() / Math.max(getHeight(), 1));
            // scale fits the page's on-screen size into the canvas using the smaller ratio, and
            // Math.max(..., 1) avoids dividing by zero before the page is measured. Example: a
            // 1080x1080 page and a 2160x3840 canvas give min(2, 3.56) = 2. The content is centred
            // horizontally and moved down to its own top times 2. Translation comes before
            // scaling, so it is in canvas pixels.
            canvas.translate((canvas.getWidth() - (locationContent.getWidth() * scale)) / 2, locationContent.getTop() * scale);
            canvas.scale(scale, scale);
            // Draws the already laid-out location views, so they must have been measured on screen
            // with their text set.
            locationContent.draw(canvas);
        }
    }

    /**
     * Shows the image layer only for image filters, and hides it when the filter also needs
     * location while the location permission is missing.
     */
    private void bindImageLayer(final SelfieFilterData.SelfieFilter filter) {
        boolean hasImage = filter.getType().hasImage();
        boolean hasLocation = filter.getType().hasLocation();
        boolean hasLocationPermission = Data.locationData().isPermissionGranted();
        boolean showImageLayer = hasImage && !(hasLocation && !hasLocationPermission);

        if (showImageLayer) {
            imageLayer.setVisibility(VISIBLE);
            String imageUrl = filter.getStaticImageUrl();

            // Without a URL the fallback resource is shown directly and the state stays INIT; with
            // neither URL nor fallback the load is marked failed at once.
            if (TextUtils.isEmpty(imageUrl)) {
                if (filter.hasFallbackImageRes()) {
                    int imageRes = filter.getFallbackImageRes();
                    filterImageView.setImageResource(imageRes);
                } else {
                    loadingFailed();
                }
            } else {
                // Only a page still in INIT starts a request, so binding again while loading, or
                // after success or failure, starts no new load.
                if (imageLoadingState == LoadingState.INIT) {
                    this.imageLoadingState = LoadingState.LOADING;
                    RequestBuilder builder = Glide
                            .with(filterImageView)
                            .load(imageUrl)
                            .priority(Priority.HIGH);

                    // The fallback also serves as placeholder while the remote image loads.
                    if (filter.hasFallbackImageRes()) {
                        builder
                                .placeholder(filter.getFallbackImageRes());
                    }

                    builder.into(
                            new GlideTarget(filterImageView, this)
                    );
                }
            }
        } else {
            imageLayer.setVisibility(GONE);
        }
    }

    /**
     * Shows the location layer for location filters unless the filter also has an image whose load
     * has already failed; a Glide failure that arrives after this runs does not hide the layer
     * again.
     */
    private void bindLocationLayer(final SelfieFilterData.SelfieFilter filter) {
        boolean hasImage = filter.getType().hasImage();
        boolean acceptFailedImage = !hasImage || imageLoadingState != LoadingState.FAILED;
        boolean showLocationLayer = filter.getType().hasLocation() && acceptFailedImage;

        if (showLocationLayer) {
            locationLayer.setVisibility(VISIBLE);

            // get all undetermined
            locationContent.setVisibility(GONE);
            waitingForLocation.setVisibility(GONE);
            permissionRequiredText.setVisibility(GONE);

            // At most one of the three child views ends up visible: the permission notice, the
            // waiting notice while no stadium distance is known, or the distance content.
            if(!Data.locationData().isPermissionGranted()) {
                permissionRequiredText.setVisibility(VISIBLE);
                return;
            }

            Float distance = Data.locationData().getStadiumDistanceM();
            if (distance == null) {
                waitingForLocation.setVisibility(VISIBLE);
                return;
            }

            locationContent.setVisibility(VISIBLE);

            // UK locations get a miles string, others a km string built by dividing the distance
            // by 1000, so 2500 becomes 2.5.
            if (LocationUtils.isInUk(Data.locationData().getLocation())) {
                float distanceMiles = LocationUtils.toMiles(distance);

                distanceTextLine.setText(getResources().getString(R.string.fanZone_distanceFilter_1_miles, distanceMiles));
            } else {
                distanceTextLine.setText(getResources().getString(R.string.fanZone_distanceFilter_1_km, distance / 1000d));
            }

            // The stadium line is hidden when the club has no stadium or the stadium name is
            // empty.
            FullClubInfo.Stadium stadium = Data.club().getData().getStadium();
            String stadiumName = stadium != null ? stadium.getName() : null;

            if(TextUtils.isEmpty(stadiumName)) {
                fromStadiumNameTextLine.setVisibility(GONE);
            } else {
                fromStadiumNameTextLine.setVisibility(VISIBLE);
                fromStadiumNameTextLine.setText(getResources().getString(R.string.fanZone_distanceFilter_2, stadiumName));
            }
        } else {
            locationLayer.setVisibility(GONE);
        }
    }


    //
    // ─────────────────────────────────────────────── I ──────────
    //   :::::: G L I D E : :  :   :    :     :        :          :
    // ─────────────────────────────────────────────────────────
    //

    /**
     * Weakly-Referenced Bridge for Glide-Callbacks
     */
    private static class GlideTarget extends CustomViewTarget<ImageView, BitmapDrawable> {
        /**
         * Weak so a pending load does not keep a discarded page alive; callbacks that arrive after
         * the page is collected are logged and dropped.
         */
        private final WeakReference<FanZoneFilterPage> pageWeakReference;
        private ImageView targetView;

        GlideTarget(ImageView targetView, FanZoneFilterPage filterPage) {
            super(targetView);

            this.targetView = targetView;
            this.pageWeakReference = new WeakReference<>(filterPage);
        }

        /**
         * Nothing is done on clear, so the image view keeps whatever drawable it already shows.
         */
        @Override
        protected void onResourceCleared(@Nullable Drawable placeholder) {
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            FanZoneFilterPage page = pageWeakReference.get();
            if (page == null) {
                L.v("Picasso callback discarded: No longer interested.");
                return;
            }

            notifyImageLoadFailed(page);
        }

        @Override
        public void onResourceReady(@NonNull BitmapDrawable resource, @Nullable Transition<? super BitmapDrawable> transition) {
            FanZoneFilterPage page = pageWeakReference.get();
            // The drawable is set before the page check, so the view shows the image even when the
            // page is gone.
            targetView.setImageDrawable(resource);

            if (page == null) {
                L.v("Picasso callback discarded: No longer interested.");
                return;
            }

            notifyImageLoadSucceeded(page);
        }
    }


    static void notifyImageLoadFailed(FanZoneFilterPage filterPage) {
        filterPage.loadingFailed();
    }

    static void notifyImageLoadSucceeded(FanZoneFilterPage filterPage) {
        filterPage.loadingSuccess();
    }

    /**
     * Records FAILED. That makes filterIsReady false for an image filter without fallback, and
     * makes a later bindLocationLayer hide the location layer.
     */
    private void loadingFailed() {
        imageLoadingState = LoadingState.FAILED;

        /* if the filter has a fallback Image we can silently ignore a loading error */
        if (!boundFilter.hasFallbackImageRes()) {
            errorView.setVisibility(VISIBLE);
        }
    }

    /**
     * Records LOADED, the state filterIsReady needs for an image filter without a fallback
     * resource.
     */
    private void loadingSuccess() {
        imageLoadingState = LoadingState.LOADED;
        errorView.setVisibility(GONE);
    }

    /**
     * INIT until a remote load starts, LOADING while Glide works, then LOADED or FAILED; the
     * empty-URL path without fallback goes straight from INIT to FAILED.
     */
    private enum LoadingState {
        INIT,
        LOADING,
        LOADED,
        FAILED
    }

}
