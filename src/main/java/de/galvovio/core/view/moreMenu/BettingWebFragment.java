/*
 * Shows a betting web page. newInstance puts the URL into the fragment arguments, onCreate reads
 * it into a field, and the base class obtains it through getUrl. JavaScript is switched on once
 * the view exists, and each resume reports a betting visit to analytics.
 */
package de.galvovio.core.view.moreMenu;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import de.galvovio.core.R;
import de.galvovio.core.util.tracking.EbAnalyticsTracking;
import de.galvovio.core.view.viewUtil.WebViewFragment;

import org.jetbrains.annotations.NotNull;

public class BettingWebFragment extends WebViewFragment {
	public static String EXTRA_URL = "url";
	private String bettingURL;

	public static Fragment newInstance(String url) {
		Fragment fragment = new BettingWebFragment();

		Bundle args = new Bundle();
		// Arguments survive the system recreating the fragment, which a constructor parameter
		// would not.
		args.putString(EXTRA_URL, url);
		fragment.setArguments(args);

		return fragment;
	}

	@Nullable
	@Override
	protected Integer getBackgroundResource() {
		return R.color.web_alternative_background;
	}

	@Override
	protected String getToolbarTitle() {
		return getString(R.string.more_betting);
	}

	@Override
	protected String getUrl() {
		return bettingURL;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			bettingURL = getArguments().getString(EXTRA_URL);
		}
	}

	@Override
	public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setJavascriptEnabled(true);
	}

	/**
	 * The incoming flag is replaced by true, so the base always receives true and the left toolbar
	 * button is shown on every call.
	 */
	@Override
	public void setCanGoBack(boolean canGoBack) {
		canGoBack = true;
		super.setCanGoBack(canGoBack);

		appbarLayout.setLeftButtonVisible(true);
	}

	@Override
	protected void trackOnResume() {
		EbAnalyticsTracking.instance().trackBetting();
	}
}
