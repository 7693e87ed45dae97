/*
 * Shows a fixed web page inside the shared WebViewFragment screen, with a string-resource title,
 * an icon-mode app bar, its own ad page and a press analytics event. onCreateView lets the
 * superclass build the layout, then adjusts padding, header height and the app bar buttons.
 * onViewCreated enables JavaScript and installs a WebViewClient that keeps the back and forward
 * buttons in step with the web view's history. The forward button starts hidden and appears only
 * after a page finishes with forward history available.
 */
package com.galvimex.andnuremberg.content;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvimex.andnuremberg.R;
import com.galvimex.andnuremberg.advertising.AdPageFcn;
import com.galvimex.andnuremberg.util.HeaderBackgroundUtils;

import de.galvovio.core.advertising.AdPage;
import de.galvovio.core.util.StatusBarUtil;
import de.galvovio.core.util.tracking.EbAnalyticsTracking;
import de.galvovio.core.view.viewUtil.WebViewFragment;

public class FcnPressFragment extends WebViewFragment {
    @Override
    protected String getToolbarTitle() {
        return getString(R.string.u0);
    }

    public static FcnPressFragment newInstance() {
        return new FcnPressFragment();
    }

    @Override
    protected String getUrl() {
        return "http://www.club.example/index.php?id=23278";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Padding goes on appbarLayout and the minimum height on rootView, which is the view the
        // superclass call just returned.
        StatusBarUtil.INSTANCE.addStatusBarHeightAsPaddingTop(appbarLayout);
        HeaderBackgroundUtils.INSTANCE.applyMinHeight(rootView);
        // The left button stays hidden; only its enabled flag changes later, set from canGoBack
        // when a page finishes.
        appbarLayout.setLeftButtonVisible(false);
        appbarLayout.setLeftButtonEnabled(false);
        appbarLayout.setIconModeEnabledWithIcon(R.drawable.g);
        // A tap moves the web view one step forward; the button is shown only once canGoForward
        // reports forward history.
        appbarLayout.getRightBtnLayout().setOnClickListener(view -> webView.goForward());
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setJavascriptEnabled(true);
        appbarLayout.setRightButtonVisible(false);
        // Replaces any client set earlier, so page start, finish and error handling all come from
        // this anonymous client.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Buttons change only at progress 99 or 100: a page that finishes at 100 with one
                // earlier page in history enables the left button, while the first page loaded
                // leaves it disabled.
                if (view != null && view.getProgress() > 98) {
                    final boolean isCanGoBack = view.canGoBack();
                    if (appbarLayout != null) {
                        appbarLayout.setLeftButtonEnabled(isCanGoBack);
                        appbarLayout.setRightButtonVisible(view.canGoForward());
                    }

                }
                // Runs on every finish, even when the progress check above failed.
                if (webLoadingProgressBar != null) {
                    webLoadingProgressBar.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each new navigation hides the forward button until the next finish decides
                // again.
                appbarLayout.setRightButtonVisible(false);
                // Only this exact URL disables the back button as loading starts; any other URL
                // keeps its state until onPageFinished.
                if (url.equals("https://www.app-helper.com/betting_game/?appid=YOUR_APP_ID&cs=1")) {
                    appbarLayout.setLeftButtonEnabled(false);
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only shows the failure row; this client never hides it again and never retries.
                loadingFailedRow.setVisibility(View.VISIBLE);
            }
        });

        if (webView != null) {
            webView.setWebChromeClient(new WebChromeClient());
        }
    }

    /**
     * Records the press-screen analytics event whenever the superclass invokes its resume tracking
     * hook.
     */
    @Override
    protected void trackOnResume() {
        EbAnalyticsTracking.instance().trackPress();
    }

    @Override
    public AdPage getAdPage() {
        return AdPageFcn.DERCLUB_PRESSE;
    }
}
