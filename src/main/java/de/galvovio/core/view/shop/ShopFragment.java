/*
 * Shows the club fan shop in a web view and tracks shop visits on resume. Once the view exists, it
 * turns on JavaScript, sets up the toolbar and installs a web view client that drives the progress
 * bar and the load-failure row. Only then does it load the shop URL from the club configuration.
 */
package de.galvovio.core.view.shop;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import de.galvovio.core.EbApplication;
import de.galvovio.core.R;
import de.galvovio.core.util.tracking.EbAnalyticsTracking;
import de.galvovio.core.view.viewUtil.WebViewFragment;

import org.jetbrains.annotations.NotNull;

public class ShopFragment extends WebViewFragment {


    public static Fragment newInstance() {
        return new ShopFragment();
    }

    @Override
    protected String getToolbarTitle() { return getString(R.string.shop_title_fanshop); }

    @Override
    protected String getUrl() { return EbApplication.getInstance().getClubConfiguration().getShopUrl(); }

    @Override
    @NonNull
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void trackOnResume() {
        EbAnalyticsTracking.instance().trackShop();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setJavascriptEnabled(true);
        setToolbar();

        // This is the single client for the web view. It hides the failure row when any page
        // starts loading. When a page finishes, it hides the progress bar, and also the failure
        // row unless the page failed to load. A failed load shows the failure row.
        webView.setWebViewClient(new WebViewClient() {
            // Records whether the current load hit an error. onPageStarted clears it, so a failure
            // on an earlier page does not keep the row showing.
            private boolean loadingFailed;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingFailed = false;
                loadingFailedRow.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadingFailed = true;
                loadingFailedRow.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                webLoadingProgressBar.setVisibility(View.GONE);
                // onPageFinished can also follow a failed load. In that case the flag keeps the
                // failure row visible, while the progress bar is still hidden.
                if (!loadingFailed) {
                    loadingFailedRow.setVisibility(View.GONE);
                }
            }
        });

        // Loaded only after the client is installed, so the callbacks of this first load reach it.
        webView.loadUrl(getUrl());
    }

}
