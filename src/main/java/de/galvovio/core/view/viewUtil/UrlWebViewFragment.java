package de.galvovio.core.view.viewUtil;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import de.galvovio.core.util.tracking.EbAnalyticsTracking;

public class UrlWebViewFragment extends WebViewFragment {
    protected static final String EXTRA_TITLE = "extra_title";
    protected static final String EXTRA_URL = "extra_url";

    private String url;
    private String title;

    /**
     * The title is stored as a string resource id and resolved in onCreateView.
     */
    public static UrlWebViewFragment newInstance(@StringRes int titleResId, String url) {
        UrlWebViewFragment fragment = new UrlWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TITLE, titleResId);
        bundle.putString(EXTRA_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        return title;
    }

    @Nullable
    @Override
    protected String getUrl() {
        return this.url;
    }

    @NonNull
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Must be set before super.onCreateView, which calls setToolbar() and reads these fields.
        // A missing or null URL becomes "".
        this.url = getArguments().getString(EXTRA_URL, "");
        // A missing title argument reads as 0, which is not a valid string resource.
        this.title = getString(getArguments().getInt(EXTRA_TITLE));

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void trackOnResume() {
        if (this.title != null) {
            EbAnalyticsTracking.instance().trackPage("/" + this.title);
        }
    }
}
