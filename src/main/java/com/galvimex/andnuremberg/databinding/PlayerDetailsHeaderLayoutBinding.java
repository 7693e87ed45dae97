/*
 * Binds a LinearLayout root and its single required TextView. inflate creates R.layout.p, attaches
 * it to the parent on request and calls bind, which returns the binding or throws when the child
 * is absent.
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

public final class PlayerDetailsHeaderLayoutBinding implements ViewBinding {

  private final LinearLayout rootLayout;
  public final TextView titleView;

  private PlayerDetailsHeaderLayoutBinding(LinearLayout rootLayout, TextView titleView) {
    this.rootLayout = rootLayout;
    this.titleView = titleView;
  }

  /**
   * With only one child there is no running id: R.id.p0 is used directly in the error message. The
   * root must be a LinearLayout for the cast to succeed.
   */
  public static PlayerDetailsHeaderLayoutBinding bind(View view) {
    TextView titleView = ViewBindings.findChildViewById(view, R.id.p0);
    if (titleView == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(R.id.p0)));
    }
    return new PlayerDetailsHeaderLayoutBinding((LinearLayout) view, titleView);
  }

  public static PlayerDetailsHeaderLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToRoot) {
    View view = inflater.inflate(R.layout.p, parent, false);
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
