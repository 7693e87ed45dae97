/*
 * Binds a layout whose root is a RelativeLayout to typed fields for four required children.
 * inflate creates the R.layout.k view, adds it to the parent only when asked and hands it to bind.
 * bind looks the children up one by one and builds the binding, with final fields, through the
 * private constructor. A missing child aborts with an exception naming its resource.
 */
package com.galvimex.andnuremberg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvimex.andnuremberg.R;

import de.galvovio.core.view.viewUtil.genericViews.AppBarCustomLayout;

public final class FragmentSettingsScreenBinding implements ViewBinding {

  private final RelativeLayout rootLayout;
  public final AppBarCustomLayout appBarLayout;
  public final TextView titleView;
  public final LinearLayout container;
  public final RecyclerView recyclerView;

  private FragmentSettingsScreenBinding(RelativeLayout rootLayout, AppBarCustomLayout appBarLayout, TextView titleView,
      LinearLayout container, RecyclerView recyclerView) {
    this.rootLayout = rootLayout;
    this.appBarLayout = appBarLayout;
    this.titleView = titleView;
    this.container = container;
    this.recyclerView = recyclerView;
  }

  /**
   * Lookups run in a fixed order and stop at the first null, so only the first missing child is
   * reported. For example, if the title view is absent, id has already been set to R.id.C and the
   * message names that resource.
   */
  public static FragmentSettingsScreenBinding bind(View view) {
    // holds the id of the view currently looked up, reported if it is missing
    int id = R.id.c;
    AppBarCustomLayout appBarLayout = ViewBindings.findChildViewById(view, id);
    if (appBarLayout != null) {
      id = R.id.C;
      TextView titleView = ViewBindings.findChildViewById(view, id);
      if (titleView != null) {
        id = R.id.A0;
        LinearLayout container = ViewBindings.findChildViewById(view, id);
        if (container != null) {
          id = R.id.B0;
          RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
          if (recyclerView != null) {
            // The root is cast without a check, so a root that is not a RelativeLayout fails with
            // ClassCastException.
            return new FragmentSettingsScreenBinding((RelativeLayout) view, appBarLayout, titleView,
                container, recyclerView);
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: "
        .concat(view.getResources().getResourceName(id)));
  }

  public static FragmentSettingsScreenBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToRoot) {
    // Inflating with attachToRoot false makes the call return the new layout's own root, which
    // bind needs. The optional attach is then done by hand and needs a non-null parent.
    View view = inflater.inflate(R.layout.k, parent, false);
    if (attachToRoot) {
      parent.addView(view);
    }
    return bind(view);
  }

  @Override
  public RelativeLayout getRoot() {
    return rootLayout;
  }
}
