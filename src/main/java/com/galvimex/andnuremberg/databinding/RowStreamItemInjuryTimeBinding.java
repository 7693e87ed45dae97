/*
 * Implements ViewBinding but holds no views; getRoot always throws UnsupportedOperationException
 * instead of returning a root.
 */
package com.galvimex.andnuremberg.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RowStreamItemInjuryTimeBinding implements ViewBinding {

  @Override
  @NonNull
  public View getRoot() {
    throw new UnsupportedOperationException();
  }
}
