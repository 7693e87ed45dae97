/*
 * Full-screen slideshow that pages through a gallery's images in a ViewPager, keeps the header
 * title matched to the page shown and shares the current image's URL. The gallery source and the
 * starting position come in through intent extras, and onCreate builds the pager before the
 * header. The inflated layout decides the mode. When the app bar view exists, a toolbar with close
 * and share buttons is used; otherwise a landscape header hides itself after a delay and toggles
 * on single taps. The delayed hide and the tap toggle share handler and hideRunnable.
 */
package de.galvovio.core.view.image;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import de.galvovio.core.R;
import de.galvovio.core.network.model.stream.GalleryImageSource;
import de.galvovio.core.network.model.stream.StreamItemGallerySource;
import de.galvovio.core.util.tracking.EbAnalyticsTracking;
import de.galvovio.core.view.EbActivity;
import de.galvovio.core.view.viewUtil.genericViews.AppBarCustomLayout;

import java.util.List;

import org.parceler.Parcels;

public class GallerySlideshowActivity extends EbActivity implements ViewPager.OnPageChangeListener
{
    /**
     * Public so callers can fill the intent; the value must be a Parceler-wrapped
     * StreamItemGallerySource.
     */
    public static final String EXTRA_GALLERY_SOURCE = "extra_gallery_source";
    /**
     * Index of the first image to show; it defaults to 0 when absent.
     */
    public static final String EXTRA_CURRENT_POSITION = "extra_current_position";
    private StreamItemGallerySource gallerySource;
    ViewPager slideshowPager;
    AppBarCustomLayout appbarLayout;
    RelativeLayout landscapeHeader;
    TextView slideshowTitle;
    private Handler handler;
    /**
     * Pending automatic hide of the landscape header; it is null before setup and again once it
     * has run, so a tap only cancels a hide that is still waiting.
     */
    private Runnable hideRunnable;
    GestureDetector.SimpleOnGestureListener tapGestureDetector = new GestureDetector.SimpleOnGestureListener()
    {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e)
        {
            // The header view exists only in the layout without the app bar, so in the other
            // layout taps change nothing.
            if(landscapeHeader != null)
            {
                // Cancelling the queued hide keeps it from overriding the tap. Then a header
                // resting at 0 slides up by its own height (for example, 120 px moves it to -120),
                // and any other offset slides it back to 0.
                if(hideRunnable != null)
                {
                    handler.removeCallbacks(hideRunnable);
                }
                // this is typically the case in landscape mode
                landscapeHeader.animate().translationY(landscapeHeader.getTranslationY() == 0? -landscapeHeader.getHeight() : 0f)
                        .setInterpolator(new DecelerateInterpolator());
            }
            // Returning false leaves the tap unconsumed.
            return false;
        }
    };

    /**
     * Writes to whichever header view the current layout provides; if neither exists, the title is
     * dropped.
     */
    private void setHeaderTitle(String title)
    {
        if(appbarLayout != null)
        {
            // in portrait
            appbarLayout.setTitleText(title);
        }
        else if(slideshowTitle != null)
        {
            // in landscape mode
            slideshowTitle.setText(title);
        }
    }

    private void setupHeader()
    {
        if(appbarLayout != null)
        {
            setupToolbar();
        }
        else
        {
            // this is typically the case in landscape mode
            setupLandscapeHeader();
        }
    }

    private void setupInitialItem()
    {
        int position = getIntent().getIntExtra(EXTRA_CURRENT_POSITION, 0);
        slideshowPager.setCurrentItem(position);
        // Called directly because the page listener may not report the starting page, for example
        // when the position is already 0.
        updateTitle(position);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupLandscapeHeader()
    {
        // delay hiding the header by 1.5 seconds as soon as 'setupHeader()' is invoked
        hideRunnable = () ->
        {
            landscapeHeader.animate().translationY(-landscapeHeader.getHeight());
            hideRunnable = null;
        };
        handler = new Handler();
        // The header stays visible for 1500 ms and then slides up out of view, unless a tap
        // cancels the hide first.
        handler.postDelayed(hideRunnable, 1500);

        GestureDetector detector = new GestureDetector(this, tapGestureDetector);
        // return false, so this doesn't consume other touch events from the viewpager
        slideshowPager.setOnTouchListener((v, event) ->
        {
            // Every event is fed to the detector so that it can recognise a confirmed single tap.
            detector.onTouchEvent(event);
            return false;
        });
    }

    private void setupToolbar()
    {
        appbarLayout.setRightButtonImageResourcedId(R.drawable.ic_share_24dp);
        appbarLayout.setLeftButtonImageWithResourceId(R.drawable.ic_close_white_24dp);
        appbarLayout.getLeftButton().setOnClickListener((v) ->
        {
            if (!isFinishing())
            {
                onBackPressed();
            }
        });
        appbarLayout.getRightBtnLayout()
                .setOnClickListener((v) -> shareCurrentImage());
    }

    private void setupViewpager()
    {
        // Hands over the source's list itself, so the pager and updateTitle index the same list.
        SlideshowPagerAdapter adapter = new SlideshowPagerAdapter(this, gallerySource.getImages());
        slideshowPager.setAdapter(adapter);
        // Registered before the initial item is set, so later page changes all update the title
        // through onPageSelected.
        slideshowPager.addOnPageChangeListener(this);
        // update the title here for the initial gallery image
        setupInitialItem();
    }

    private void shareCurrentImage()
    {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/html");

        List<GalleryImageSource> sourceList = gallerySource.getImages();
        // The current pager index must fall inside the list; otherwise nothing is shared or
        // tracked.
        if(sourceList != null && sourceList.size() > slideshowPager.getCurrentItem())
        {
            GalleryImageSource image = sourceList.get(slideshowPager.getCurrentItem());
            if(image != null)
            {
                // Concatenating with "" turns a null URL into the text "null" instead of throwing.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "" + image.getUrl());
                String trackingString = "";
                // A title that is blank after trimming, such as "  ", falls back to the image URL
                // in the tracking label.
                trackingString += gallerySource.getTitle() != null && !gallerySource.getTitle().trim().isEmpty() ?
                        gallerySource.getTitle() : image.getUrl();

                EbAnalyticsTracking.instance()
                        .trackClickEvent("Content Interaction", "Share", "Image: " + trackingString);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.gallery_share_image)));
            }
        }
    }

    private void updateTitle(int position)
    {
        // The position must be a valid index into the images list. A null or empty image title
        // falls back to the gallery title.
        GalleryImageSource image = gallerySource.getImages().get(position);
        String title = image.getTitle();
        setHeaderTitle(TextUtils.isEmpty(title) ? gallerySource.getTitle() : title);
    }

    // these are called, when the landscape layout is active
    public void onCloseClicked()
    {
        if (!isFinishing())
        {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // Window features must be requested before content is set, so this runs ahead of
        // super.onCreate and setContentView.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            // hide status bar in landscape mode
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_slideshow);
        slideshowPager = findViewById(R.id.slideshowPager);
        appbarLayout = findViewById(R.id.appbar);
        landscapeHeader = findViewById(R.id.slideshowHeader);
        slideshowTitle = findViewById(R.id.slideshowTitle);

        // These buttons drive the same close and share actions as the toolbar buttons.
        findViewById(R.id.closeBtn).setOnClickListener(v -> onCloseClicked());
        findViewById(R.id.shareBtn).setOnClickListener(v -> onShareBtnClicked());

        // The intent must carry extras with a wrapped source under EXTRA_GALLERY_SOURCE, because
        // getExtras is dereferenced directly.
        Parcelable gallery = getIntent().getExtras().getParcelable(EXTRA_GALLERY_SOURCE);
        gallerySource = Parcels.unwrap(gallery);
        // set up our slideshowpager first
        setupViewpager();
        // set up our headers. This will differ depending on orientation
        setupHeader();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageSelected(int position)
    {
        // Keeps the header title matched to the newly selected page.
        updateTitle(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) { }

    public void onShareBtnClicked()
    {
        shareCurrentImage();
    }
}
