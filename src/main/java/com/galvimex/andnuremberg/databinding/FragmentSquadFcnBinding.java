/*
 * Binds a layout whose root is a FrameLayout to typed fields for five required children, among
 * them a RecyclerView and a SwipeRefreshLayout. inflate creates R.layout.l without attaching it,
 * adds it to the parent only when asked and passes it to bind. bind looks each child up and
 * returns the binding only when all five exist; otherwise it throws with the name of the first
 * missing id.
 */
package com.galvimex.andnuremberg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvimex.andnuremberg.R;

import de.galvovio.core.view.viewUtil.genericViews.AppBarCustomLayout;

public final class FragmentSquadFcnBinding implements ViewBinding {

  /**
   * The root is kept private and exposed through getRoot; it is the same view that bind receives.
   */
  private final FrameLayout rootLayout;
  public final FrameLayout contentLayout;
  public final AppBarCustomLayout appBarLayout;
  public final TextView titleView;
  public final RecyclerView recyclerView;
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentSquadFcnBinding(FrameLayout rootLayout, FrameLayout contentLayout,
      AppBarCustomLayout appBarLayout, TextView titleView, RecyclerView recyclerView,
      SwipeRefreshLayout swipeRefreshLayout) {
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.appBarLayout = appBarLayout;
    this.titleView = titleView;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  /**
   * Each step assigns id before its lookup, so when a lookup returns null the shared throw reports
   * exactly that id. With the first three children present and R.id.g1 missing, the message names
   * R.id.g1 and the lookup after it never runs.
   */
  public static FragmentSquadFcnBinding bind(View view) {
    // holds the id of the view currently looked up, reported if it is missing
    int id = R.id.a;
    FrameLayout contentLayout = ViewBindings.findChildViewById(view, id);
    if (contentLayout != null) {
      id = R.id.c;
      AppBarCustomLayout appBarLayout = ViewBindings.findChildViewById(view, id);
      if (appBarLayout != null) {
        id = R.id.k0;
        TextView titleView = ViewBindings.findChildViewById(view, id);
        if (titleView != null) {
          id = R.id.g1;
          RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
          if (recyclerView != null) {
            id = R.id.I1;
            SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(view, id);
            if (swipeRefreshLayout != null) {
              // The unchecked cast requires the root to be a FrameLayout, otherwise
              // ClassCastException is thrown.
              return new FragmentSquadFcnBinding((FrameLayout) view, contentLayout, appBarLayout,
                  titleView, recyclerView, swipeRefreshLayout);
            }
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: "
        .concat(view.getResources().getResourceName(id)));
  }

  public static FragmentSquadFcnBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToRoot) {
    View view = inflater.inflate(R.layout.l, parent, false);
    if (attachToRoot) {
      parent.addView(view);
    }
    return bind(view);
  }

  @Override
  public FrameLayout getRoot() {
    return rootLayout;
  }
}
