/*
 * Binds a FrameLayout root to one ImageView and two TextViews. inflate builds R.layout.q, adds it
 * to the parent only when attachToRoot is true and calls bind. bind resolves the three children in
 * order and either returns the binding or throws for the first one missing.
 */
package com.galvimex.andnuremberg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvimex.andnuremberg.R;

public final class PlayerDetailsImageLayoutBinding implements ViewBinding {

  private final FrameLayout rootLayout;
  public final ImageView image;
  public final TextView primaryText;
  public final TextView secondaryText;

  private PlayerDetailsImageLayoutBinding(FrameLayout rootLayout, ImageView image,
      TextView primaryText, TextView secondaryText) {
    this.rootLayout = rootLayout;
    this.image = image;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  /**
   * Lookup order is q0, r0, t0. If the image and primary text exist but R.id.t0 does not, id holds
   * R.id.t0 at the throw and the message names it.
   */
  public static PlayerDetailsImageLayoutBinding bind(View view) {
    // holds the id of the view currently looked up, reported if it is missing
    int id = R.id.q0;
    ImageView image = ViewBindings.findChildViewById(view, id);
    if (image != null) {
      id = R.id.r0;
      TextView primaryText = ViewBindings.findChildViewById(view, id);
      if (primaryText != null) {
        id = R.id.t0;
        TextView secondaryText = ViewBindings.findChildViewById(view, id);
        if (secondaryText != null) {
          return new PlayerDetailsImageLayoutBinding((FrameLayout) view, image, primaryText,
              secondaryText);
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: "
        .concat(view.getResources().getResourceName(id)));
  }

  public static PlayerDetailsImageLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToRoot) {
    // Passing false keeps the returned view as the layout root rather than the parent. A true flag
    // with a null parent fails in addView.
    View view = inflater.inflate(R.layout.q, parent, false);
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
