/*
 * Binds a layout whose root is itself the only bound view, an ImageView, so backgroundImage and
 * the root are the same object. bind checks for null, casts, and passes that one reference to the
 * constructor twice.
 */
package com.galvimex.andnuremberg.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewHeaderBackgroundImageBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView backgroundImage;

  private ViewHeaderBackgroundImageBinding(@NonNull ImageView rootView,
      @NonNull ImageView backgroundImage) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHeaderBackgroundImageBinding bind(@NonNull View rootView) {
    // Rejects null explicitly with a NullPointerException whose message is "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup takes place, so a missing-id error cannot happen. A root that is not an
    // ImageView throws ClassCastException here.
    ImageView backgroundImage = (ImageView) rootView;

    return new ViewHeaderBackgroundImageBinding((ImageView) rootView, backgroundImage);
  }
}
