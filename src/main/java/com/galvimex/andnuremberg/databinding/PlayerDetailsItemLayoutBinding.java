/*
 * Binds a LinearLayout root to a pair of TextViews. inflate creates R.layout.r, optionally
 * attaches it and calls bind, which needs both children and otherwise throws naming the missing
 * id.
 */
package com.galvimex.andnuremberg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvimex.andnuremberg.R;

public final class PlayerDetailsItemLayoutBinding implements ViewBinding {

  private final LinearLayout rootLayout;
  public final TextView labelView;
  public final TextView valueView;

  private PlayerDetailsItemLayoutBinding(LinearLayout rootLayout, TextView labelView,
      TextView valueView) {
    this.rootLayout = rootLayout;
    this.labelView = labelView;
    this.valueView = valueView;
  }

  /**
   * R.id.n0 is checked before R.id.o0, so when both are missing only R.id.n0 appears in the
   * message.
   */
  public static PlayerDetailsItemLayoutBinding bind(View view) {
    // holds the id of the view currently looked up, reported if it is missing
    int id = R.id.n0;
    TextView labelView = ViewBindings.findChildViewById(view, id);
    if (labelView != null) {
      id = R.id.o0;
      TextView valueView = ViewBindings.findChildViewById(view, id);
      if (valueView != null) {
        // The root cast assumes a LinearLayout and throws ClassCastException for any other view
        // type.
        return new PlayerDetailsItemLayoutBinding((LinearLayout) view, labelView, valueView);
      }
    }
    throw new NullPointerException("Missing required view with ID: "
        .concat(view.getResources().getResourceName(id)));
  }

  public static PlayerDetailsItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToRoot) {
    // Inflates unattached so bind gets the layout root; the parent is only touched when
    // attachToRoot is true.
    View view = inflater.inflate(R.layout.r, parent, false);
    if (attachToRoot) {
      parent.addView(view);
    }
    return bind(view);
  }

  @Override
  public LinearLayout getRoot() {
    return rootLayout;
  }
}
