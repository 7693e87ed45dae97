/*
 * View binding for a FrameLayout-rooted layout with an app bar, a content LinearLayout, a header
 * ImageView and a RecyclerView. It has no inflate method, so callers inflate the layout themselves
 * and pass the root to bind. bind resolves the four children by id in order and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.galvimex.andnuremberg.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvimex.andnuremberg.R;

import de.galvovio.core.view.viewUtil.genericViews.AppBarCustomLayout;

public final class FragmentDerClubBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final AppBarCustomLayout appBarLayout;

  public final LinearLayout contentLayout;

  public final ImageView headerImage;

  public final RecyclerView recyclerView;

  private FragmentDerClubBinding(FrameLayout rootView,
      AppBarCustomLayout appBarLayout, LinearLayout contentLayout,
      ImageView headerImage, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.contentLayout = contentLayout;
    this.headerImage = headerImage;
    this.recyclerView = recyclerView;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentDerClubBinding bind(View rootView) {
    int id;
    // id is set again before every lookup, so the failure path after the block reports exactly the
    // view that ended the search.
    missingId: {
      id = R.id.c;
      AppBarCustomLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.q;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.G;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.X;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast only here, after all four children were found; a root that is not a
      // FrameLayout therefore fails with ClassCastException.
      return new FragmentDerClubBinding((FrameLayout) rootView, appBarLayout, contentLayout,
          headerImage, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
