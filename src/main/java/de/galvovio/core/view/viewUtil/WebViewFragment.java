package de.galvovio.core.view.viewUtil;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.R;
import de.galvovio.core.advertising.AdPageShared;
import de.galvovio.core.util.Bus;
import de.galvovio.core.view.EbFragment;
import de.galvovio.core.view.events.PageSelectedEvent;
import de.galvovio.core.view.viewUtil.genericViews.AppBarCustomLayout;

import org.jetbrains.annotations.NotNull;

/**
 * Hosts a WebView with a toolbar, a progress bar and a retry row. It is the listener that receives
 * loading errors and back-button state.
 */
public abstract class WebViewFragment extends EbFragment implements SslEnablingWebViewClient.IWebViewListener, View.OnKeyListener {
    /**
     * The progress bar hides once loading reaches 85% or more.
     */
    private static final int HIDE_LOADING_PERCENTAGE = 85;

    protected WebView webView;
    protected TextView errorText;
    protected View webLoadingProgressBar;
    protected View loadingFailedRow;
    protected ViewGroup contentLayout;
    protected View retryButton;
    protected AppBarCustomLayout appbarLayout;
    private boolean inLoadingErrorState;

    @Nullable
    protected Integer getBackgroundResource() {
        return R.color.colorPrimary;
    }

    @Nullable
    protected abstract String getToolbarTitle();

    @Nullable
    protected abstract String getUrl();

    @Override
    public String getPageUrl() {
        return getUrl();
    }

    protected WebViewClient getWebViewClient() {
        return new SslEnablingWebViewClient(getActivity(), this);
    }

    /**
     * A null URL shows the error row instead of loading. Clearing the flag lets progress reveal
     * the WebView again.
     */
    private void loadUrl() {
        if (getUrl() != null) {
            inLoadingErrorState = false;
            webView.loadUrl(getUrl());
        } else {
            onLoadingError();
        }
    }

    /**
     * Web history is used only while the toolbar's back button is shown. Otherwise the activity
     * handles back.
     */
    void goBack() {
        final Activity activity = getActivity();

        if (activity != null && isAdded()) {
            if (webView.canGoBack() && appbarLayout.isLeftButtonVisible()) {
                webView.goBack();
            } else {
                activity.onBackPressed();
            }
        }
    }

    @NonNull
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View contentView = inflater.inflate(R.layout.fragment_webview, container, false);

        webView = contentView.findViewById(R.id.webView);
        webLoadingProgressBar = contentView.findViewById(R.id.webLoadingProgressBar);
        loadingFailedRow = contentView.findViewById(R.id.loadingFailedRow);
        appbarLayout = contentView.findViewById(R.id.appbar);
        errorText = contentView.findViewById(R.id.webViewFragmentErrorText);
        retryButton = contentView.findViewById(R.id.webViewFragmentRetryButton);
        contentLayout = contentView.findViewById(R.id.webViewFragmentContent);

        contentView.findViewById(R.id.btnReload).setOnClickListener(view -> onReloadButtonTapped());

        contentView.findViewById(R.id.toolbarLeftButtonLayout).setOnClickListener(view -> goBack());

        webView.setWebViewClient(getWebViewClient());
        webView.setWebChromeClient(new CustomWebChromeClient());
        webView.getSettings().setDomStorageEnabled(true);

        loadingFailedRow.setVisibility(View.GONE);
        setToolbar();

        // Registered on both the WebView and the root view, so the back key reaches history from
        // either when focused.
        webView.setOnKeyListener(this);
        contentView.setOnKeyListener(this);

        final Integer backgroundResId = getBackgroundResource();
        if (backgroundResId != null) {
            contentView.setBackgroundResource(backgroundResId);
        }

        // Without a toolbar the app bar is hidden and the WebView's top margin set to 0. Copying
        // the params keeps the other layout fields.
        if (!useToolbar()) {
            appbarLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams webParams = (LinearLayout.LayoutParams) webView.getLayoutParams();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(webParams);
            params.topMargin = 0;
            webView.setLayoutParams(params);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // remove unnecessary references to prevent memory leak
        webView.setWebChromeClient(null);
        // Once destroyed, the WebView must not be used again.
        webView.destroy();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The back key is consumed only while history exists. Returning false leaves it to the
        // system.
        if ((webView.canGoBack()) && (keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onLoadingError() {
        webView.setVisibility(View.GONE);
        webLoadingProgressBar.setVisibility(View.GONE);
        loadingFailedRow.setVisibility(View.VISIBLE);
        // Keeps onProgressChanged from showing the WebView again until loadUrl runs.
        inLoadingErrorState = true;
    }

    void onReloadButtonTapped() {
        loadingFailedRow.setVisibility(View.GONE);
        // The progress bar shows at once, while loading starts 300 ms later on the WebView's
        // thread.
        webLoadingProgressBar.setVisibility(View.VISIBLE);

        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadUrl();
            }
        }, 300);
    }

    @Override
    public void onResume() {
        super.onResume();

        // we only have to forward if an ad page is set. Otherwise we
        // are no advertisement page
        if (getAdPage() != AdPageShared.NONE) {
            Bus.post(new PageSelectedEvent(0, getAdPage()));
        }
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // CookieManager is a process-wide singleton, so this affects every WebView.
        CookieManager.getInstance().setAcceptCookie(true); // accept web cookies

        loadUrl();
    }

    @Override
    public void setCanGoBack(boolean canGoBack) {
        // May be called before onCreateView has bound the app bar.
        if (appbarLayout != null) {
            appbarLayout.setLeftButtonVisible(canGoBack);
        }
    }


    public void setJavascriptEnabled(boolean isJavascriptEnabled) {
        webView.getSettings().setJavaScriptEnabled(isJavascriptEnabled);
    }

    protected boolean useToolbar() {
        return true;
    }

    protected void setToolbar() {
        appbarLayout.setTitleText(getToolbarTitle());
        appbarLayout.setRightButtonVisible(false);
    }

    private class CustomWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            if (webLoadingProgressBar == null) return;

            // The WebView is shown only after passing 10% progress and only outside the error
            // state.
            if (!inLoadingErrorState && progress > 10) {
                webView.setVisibility(View.VISIBLE);
            }
            webLoadingProgressBar.setVisibility(progress >= HIDE_LOADING_PERCENTAGE ? View.GONE : View.VISIBLE);
        }
    }
}
