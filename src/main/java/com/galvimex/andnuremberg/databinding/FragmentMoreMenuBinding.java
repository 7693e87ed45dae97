/*
 * View binding for a menu screen rooted in a FrameLayout, holding an app bar, a header image, a
 * RecyclerView used as the menu list and a footer LinearLayout. Only bind is offered; it resolves
 * these four children in order and throws a NullPointerException with the resource name of the
 * first one missing.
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

public final class FragmentMoreMenuBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final AppBarCustomLayout appBarLayout;

  public final ImageView headerImage;

  public final RecyclerView menuList;

  public final LinearLayout footer;

  private FragmentMoreMenuBinding(FrameLayout rootView,
      AppBarCustomLayout appBarLayout, ImageView headerImage,
      RecyclerView menuList, LinearLayout footer) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.headerImage = headerImage;
    this.menuList = menuList;
    this.footer = footer;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentMoreMenuBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.c;
      AppBarCustomLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.G;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      // The menu list is found by R.id.X, the same id FragmentDerClubBinding uses for its
      // RecyclerView.
      id = R.id.X;
      RecyclerView menuList = ViewBindings.findChildViewById(rootView, id);
      if (menuList == null) {
        break missingId;
      }

      id = R.id.e0;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      // The cast to FrameLayout happens only after all four children were found, so a wrong root
      // type surfaces as ClassCastException.
      return new FragmentMoreMenuBinding((FrameLayout) rootView, appBarLayout, headerImage,
          menuList, footer);
    }
    // id still holds the value of the failed lookup, since each step sets it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
