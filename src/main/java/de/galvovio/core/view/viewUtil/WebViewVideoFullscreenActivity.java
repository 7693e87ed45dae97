package de.galvovio.core.view.viewUtil;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import de.galvovio.core.R;

/**
 * This class shows an android activity of a given video as an HTML string.
 */
public class WebViewVideoFullscreenActivity extends AppCompatActivity {
    /**
     * The value under this key is passed to loadData as HTML markup.
     */
    public final static String EXTRA_VIDEO_STRING_URL = "video";
    public final static String EXTRA_VIDEO_TIME = "time";

    WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // TODO deprecated

        setContentView(R.layout.activity_video_fullscreen);

        webView = findViewById(R.id.fullscreen_video_view);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));



        final String videoPath = getIntent().getStringExtra(EXTRA_VIDEO_STRING_URL);

        // If the layout has no such view, nothing is loaded.
        if (webView != null){
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setSaveFormData(true);
            // Lets media in the markup start without a user tap.
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            // Stays in effect only when no video extra is given. Otherwise it is replaced below.
            webView.setWebViewClient(new SslEnablingWebViewClient(this, null));

            if (videoPath != null) {
                webView.loadData(videoPath, "text/html", "utf-8");
                webView.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(final WebView webView, final String url){
                        WebViewVideoFullscreenActivity.this.webView.performClick();
                    }
                });
            }
        }
    }
}
