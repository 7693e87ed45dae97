/*
 * Shows a URL in a web view inside the app bar frame of the inherited web view fragment, and ties
 * the screen to an ad page. newInstance packs the URL, the title resource and the ad page's enum
 * name into the arguments. onCreateView restores the ad page, pads and sizes the header, and sets
 * up the toolbar; onViewCreated then installs the web view clients on the view the base class
 * built. A forward button in the app bar is shown only after a load ends with forward history, and
 * tapping it steps forward; every resume posts the ad page on the bus.
 */
package com.galvimex.andnuremberg.derClub;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvimex.andnuremberg.advertising.AdPageFcn;
import com.galvimex.andnuremberg.util.HeaderBackgroundUtils;

import de.galvovio.core.R;
import de.galvovio.core.util.Bus;
import de.galvovio.core.util.StatusBarUtil;
import de.galvovio.core.view.events.PageSelectedEvent;
import de.galvovio.core.view.viewUtil.UrlWebViewFragment;

public class FcnUrlWebViewFragment extends UrlWebViewFragment {

    private AdPageFcn adPage;

    /**
     * The ad page is stored by enum name because the Bundle holds a string, and onCreateView turns
     * it back with valueOf; a null adPage makes name() throw here.
     */
    public static FcnUrlWebViewFragment newInstance(int titleRes, String url, AdPageFcn adPage) {
        FcnUrlWebViewFragment fragment = new FcnUrlWebViewFragment();
        Bundle args = new Bundle();
        args.putString("extra_url", url);
        args.putInt("extra_title", titleRes);
        args.putString("extra_ad_page", adPage.name());
        fragment.setArguments(args);

        return fragment;
    }

    private void setupWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The forward button is refreshed only when progress is above 98, that is 99 or
                // 100 on the 0–100 scale, while the progress bar is hidden in every case.
                if (view.getProgress() > 98) {
                    appbarLayout.setRightButtonVisible(view.canGoForward());
                }
                webLoadingProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Hidden at the start of each load so forward navigation is never offered for a
                // page still loading; onPageFinished shows it again when canGoForward holds.
                appbarLayout.setRightButtonVisible(false);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only reveals the failure row; the progress bar and forward button are left to
                // the other callbacks.
                loadingFailedRow.setVisibility(View.VISIBLE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        // JavaScript is switched on both through the base class helper and directly on the
        // settings, and DOM storage is enabled too.
        setJavascriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    private void setupToolbar() {
        appbarLayout.setLeftButtonVisible(true);
        appbarLayout.setLeftButtonImageWithResourceId(R.drawable.arrow_grey_left);
        // The handler sits on the whole right-button layout, so a tap anywhere in it steps
        // forward.
        appbarLayout.getRightBtnLayout().setOnClickListener(this::goForward);

    }

    private void goForward(@SuppressWarnings("unused") View view) {
        webView.goForward();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // valueOf throws if the stored name matches no AdPageFcn constant. The fragment must be
        // built with the three-argument newInstance so the argument exists.
        adPage = AdPageFcn.valueOf(getArguments().getString("extra_ad_page"));
        // The status bar padding and the minimum header height are applied to the view hierarchy
        // the base class returns, before the toolbar is configured.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        StatusBarUtil.INSTANCE.addStatusBarHeightAsPaddingTop(v.findViewById(com.galvimex.andnuremberg.R.id.c));
        HeaderBackgroundUtils.INSTANCE.applyMinHeight(v);

        setupToolbar();

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, not just the first, so coming back to this screen announces its
        // ad page again.
        Bus.post(new PageSelectedEvent(0, adPage));
    }

    @Override
    protected void trackOnResume() {
        super.trackOnResume();
    }
}
