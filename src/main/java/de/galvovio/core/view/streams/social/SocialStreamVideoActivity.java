/*
 * Plays a social stream item's video by loading its extracted video URL into a WebView, with an
 * app bar that offers only a back button. createIntent wraps the item with Parceler, and onCreate
 * unwraps it and loads the URL when both the item and the URL are present. After that it attaches
 * the web view client, the chrome client and the key listener. The chrome client hides the
 * progress indicator once loading reaches 85 percent and reports completion at 100, while the
 * listener callbacks and the key handler do nothing.
 */
package de.galvovio.core.view.streams.social;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.R;
import de.galvovio.core.network.model.stream.StreamItemModel;
import de.galvovio.core.view.EbActivity;
import de.galvovio.core.view.viewUtil.SslEnablingWebViewClient;
import de.galvovio.core.view.viewUtil.genericViews.AppBarCustomLayout;

import org.parceler.Parcels;

/**
 * Activity that shows a social stream video by loading the extracted video url in a {@link WebView}.
 */
public class SocialStreamVideoActivity extends EbActivity implements  SslEnablingWebViewClient.IWebViewListener, View.OnKeyListener
{
    /**
     * Extra key under which createIntent stores the wrapped stream item and onCreate reads it
     * back.
     */
    protected static final String EXTRA_KEY_DATA = "STREAM_ITEM";

    protected WebView webView;
    protected AppBarCustomLayout appbar;
    protected View webLoadingProgressBar;
    protected TextView webLoadingErrorView;

    /**
     * Creation intent of this activity.
     *
     * @param context The context of creation.
     * @param streamItemModel The {@link StreamItemModel} to show the video for.
     * @return Intent that starts this activity.
     */
    @NonNull
    public static Intent createIntent(@NonNull Context context, @NonNull StreamItemModel streamItemModel)
    {
        Intent intent = new Intent(context, SocialStreamVideoActivity.class);
        intent.putExtra(EXTRA_KEY_DATA, Parcels.wrap(streamItemModel));
        return intent;
    }

    private void setupAppbar()
    {
        // Skipped when the layout has no app bar view.
        if (appbar == null)
        {
            return;
        }

        //Don't show a title in the embedded video view.
        appbar.setTitleText("");
        appbar.setLeftButtonVisible(true);
        appbar.setRightButtonVisible(false);

        if (appbar.getLeftButton() != null)
        {
            // The left button acts like the system back press.
            appbar.getLeftButton().setOnClickListener(view -> onBackPressed());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Hook that runs after super.onCreate but before setContentView, so overrides run before
        // any views exist.
        onPreSetContentView();
        setContentView(R.layout.activity_socialstream_video_layout);

        webView = findViewById(R.id.webView);
        appbar = findViewById(R.id.appbar);
        webLoadingProgressBar = findViewById(R.id.webLoadingProgressBar);
        webLoadingErrorView = findViewById(R.id.webLoadingErrorView);

        EbActivity.setStatusBarColor(this);
        // CookieManager is process-wide, so this setting applies to every WebView in the app, not
        // only this one.
        CookieManager.getInstance().setAcceptCookie(true);
        setupAppbar();

        if (getIntent() != null)
        {
            String videoUrl;
            Parcelable streamItemModelParcel = getIntent().getParcelableExtra(EXTRA_KEY_DATA);
            StreamItemModel streamItemModel = Parcels.unwrap(streamItemModelParcel);

            // If the item or its URL is missing, nothing is loaded and the web view stays blank.
            if (streamItemModel != null && (videoUrl = streamItemModel.getExtractedVideoUrl()) != null)
            {
                webView.loadUrl(videoUrl);
            }
        }

        webView.setWebViewClient(new SslEnablingWebViewClient(this, this));
        webView.setWebChromeClient(new VideoWebChromeClient());
        webView.setOnKeyListener(this);
    }

    protected void onPreSetContentView()
    {

    }

    @Nullable
    @Override
    public String getPageUrl()
    {
        return null;
    }

    @Override
    public void setCanGoBack(boolean canGoBack)
    {

    }

    @Override
    public void onLoadingError()
    {
        // Do nothing...
    }

    public void onLoadingFinished()
    {
        // Do nothing...
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // Returning false leaves every key event, back included, to default handling.
        return false;
    }

    private class VideoWebChromeClient extends WebChromeClient
    {
        /**
         * Progress below 85 shows the indicator and 85 or above hides it, so 60 shows it and 90
         * hides it.
         */
        static final int SHOW_LOADING_PROGRESS_MAX_PERCENTAGE = 85;
        static final int LOADING_PROGRESS_FINISHED = 100;

        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            super.onProgressChanged(view, newProgress);

            if (webLoadingProgressBar != null)
            {
                webLoadingProgressBar.setVisibility(newProgress < SHOW_LOADING_PROGRESS_MAX_PERCENTAGE ? View.VISIBLE : View.GONE);

                // Completion is reported only at exactly 100, and only when the progress view
                // exists.
                if (newProgress == LOADING_PROGRESS_FINISHED)
                {
                    SocialStreamVideoActivity.this.onLoadingFinished();
                }
            }
        }
    }
}
