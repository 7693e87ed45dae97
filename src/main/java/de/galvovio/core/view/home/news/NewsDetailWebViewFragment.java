/*
 * Shows a news detail page in the web view of WebViewFragment, supplying its title and URL by
 * overriding that base class's hooks. newInstance stores the URL in the fragment arguments and
 * getUrl reads it back, so instances must come from newInstance. After the base class builds the
 * view, this class tints the toolbar, makes its left button step back through the page history
 * before leaving, and enables JavaScript.
 */
package de.galvovio.core.view.home.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import de.galvovio.core.R;
import de.galvovio.core.view.viewUtil.WebViewFragment;

public class NewsDetailWebViewFragment extends WebViewFragment {

  private static final String EXTRA_URL_TO_OPEN = "EXTRA_URL_TO_OPEN";

  @NonNull
  public static Fragment newInstance(@NonNull String urlToOpen){
    Fragment fragment = new NewsDetailWebViewFragment();

    Bundle args = new Bundle();
    args.putString(EXTRA_URL_TO_OPEN, urlToOpen);
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  protected String getToolbarTitle() {
    return getString(R.string.newsDetails_title);
  }

  @Nullable
  @Override
  protected String getUrl() {
    // Only newInstance sets the arguments, so an instance created any other way has no URL to
    // read.
    return getArguments().getString(EXTRA_URL_TO_OPEN);
  }

  @NonNull
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);

    appbarLayout.setToolbarTintColor(ContextCompat.getColor(view.getContext(), R.color.newsDetails_webview_toolbar_background));

    // Back navigation stays inside the web view while it has history, and only then passes to the
    // activity.
    appbarLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (webView.canGoBack()) {
          webView.goBack();
        } else {
          getActivity().onBackPressed();
        }
      }
    });

    setJavascriptEnabled(true);
    return view;
  }

  @Override
  protected void trackOnResume() {

  }
}
