/*
 * View binding for a check-in layout whose root is a FrameLayout holding an app bar and four
 * LinearLayouts. inflate creates the layout and hands it to bind. bind looks up each child by id
 * in a fixed order and builds the binding only when all are found. The first missing id ends the
 * search with a NullPointerException naming that resource.
 */
package com.galvimex.andnuremberg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvimex.andnuremberg.R;

import de.galvovio.core.view.viewUtil.genericViews.AppBarCustomLayout;

public final class ActivityCheckInBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * Holds the same FrameLayout as rootView; bind passes the one root view to both fields.
   */
  public final FrameLayout root;

  public final AppBarCustomLayout appBarLayout;

  public final LinearLayout firstSection;

  public final LinearLayout secondSection;

  public final LinearLayout thirdSection;

  public final LinearLayout contentLayout;

  private ActivityCheckInBinding(FrameLayout rootView, FrameLayout root,
      AppBarCustomLayout appBarLayout, LinearLayout firstSection,
      LinearLayout secondSection, LinearLayout thirdSection, LinearLayout contentLayout) {
    this.rootView = rootView;
    this.root = root;
    this.appBarLayout = appBarLayout;
    this.firstSection = firstSection;
    this.secondSection = secondSection;
    this.thirdSection = thirdSection;
    this.contentLayout = contentLayout;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityCheckInBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the new root gets no container layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  public static ActivityCheckInBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the inflated root rather than parent; parent still
    // supplies layout parameters, and the root is attached on the next line only when asked.
    View root = inflater.inflate(R.layout.a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityCheckInBinding bind(View rootView) {
    // The cast runs before any lookup, so a root that is not a FrameLayout fails with
    // ClassCastException instead of the missing-id exception.
    final FrameLayout root = (FrameLayout)rootView;
    int id;
    // Each step stores its id before the lookup, so on break id names the absent view; if R.id.F
    // is missing, the search stops there and thirdSection and contentLayout are never looked up.
    missingId: {
      id = R.id.c;
      AppBarCustomLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.k;
      LinearLayout firstSection = ViewBindings.findChildViewById(rootView, id);
      if (firstSection == null) {
        break missingId;
      }

      id = R.id.F;
      LinearLayout secondSection = ViewBindings.findChildViewById(rootView, id);
      if (secondSection == null) {
        break missingId;
      }

      id = R.id.K;
      LinearLayout thirdSection = ViewBindings.findChildViewById(rootView, id);
      if (thirdSection == null) {
        break missingId;
      }

      id = R.id.W;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      return new ActivityCheckInBinding((FrameLayout) rootView, root, appBarLayout, firstSection,
          secondSection, thirdSection, contentLayout);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
