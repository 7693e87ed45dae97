/*
 * Implements ViewBinding without holding any views; getRoot throws UnsupportedOperationException
 * on every call instead of returning one.
 */
package com.galvimex.andnuremberg.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RowLineupsSubstituteBenchPlayerBinding implements ViewBinding {

  @Override
  @NonNull
  public View getRoot() {
    throw new UnsupportedOperationException();
  }
}
