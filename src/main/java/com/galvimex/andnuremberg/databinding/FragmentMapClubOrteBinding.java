/*
 * View binding for a map screen laid out in a FrameLayout: an app bar, an included header
 * background with its own binding, a map container and four image buttons. inflate builds the
 * layout and passes it to bind, which resolves the children by id in a fixed order. The header is
 * found as a plain View and then bound through ViewHeaderBackgroundImageBinding, so its inner
 * views can be reached as well. The first id not found stops the chain and is reported as a
 * NullPointerException carrying that resource name.
 */
package com.galvimex.andnuremberg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvimex.andnuremberg.R;

import de.galvovio.core.view.viewUtil.genericViews.AppBarCustomLayout;

public final class FragmentMapClubOrteBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final AppBarCustomLayout appBarLayout;

  /**
   * A nested binding rather than a view; the header's own views are reached through it.
   */
  public final ViewHeaderBackgroundImageBinding headerBackground;

  public final FrameLayout mapContainer;

  public final AppCompatImageButton firstButton;

  public final AppCompatImageButton secondButton;

  public final AppCompatImageButton thirdButton;

  public final AppCompatImageButton fourthButton;

  private FragmentMapClubOrteBinding(FrameLayout rootView,
      AppBarCustomLayout appBarLayout,
      ViewHeaderBackgroundImageBinding headerBackground,
      FrameLayout mapContainer, AppCompatImageButton firstButton,
      AppCompatImageButton secondButton, AppCompatImageButton thirdButton,
      AppCompatImageButton fourthButton) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.headerBackground = headerBackground;
    this.mapContainer = mapContainer;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentMapClubOrteBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root, not parent, because false is passed; attachment happens
    // separately and only when attachToParent is true.
    View root = inflater.inflate(R.layout.h, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentMapClubOrteBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.c;
      AppBarCustomLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.J;
      // Found as a plain View because only the nested bind below needs it.
      View headerBackground = ViewBindings.findChildViewById(rootView, id);
      if (headerBackground == null) {
        break missingId;
      }
      // Bound before the remaining lookups, so anything this call throws surfaces ahead of a
      // missing map container or button.
      ViewHeaderBackgroundImageBinding binding_headerBackground = ViewHeaderBackgroundImageBinding.bind(headerBackground);

      id = R.id.M;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.N;
      AppCompatImageButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.S;
      AppCompatImageButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.T;
      AppCompatImageButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.U;
      AppCompatImageButton fourthButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }

      // rootView is cast to FrameLayout only after every child has been resolved.
      return new FragmentMapClubOrteBinding((FrameLayout) rootView, appBarLayout,
          binding_headerBackground, mapContainer, firstButton, secondButton, thirdButton,
          fourthButton);
    }
    // Reached only through a break, with id still holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
