/*
 * Declares a ViewBinding with no fields or factory methods, and its getRoot always throws
 * UnsupportedOperationException.
 */
package com.galvimex.andnuremberg.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RowMatchcenterGoalgettersOpponentBinding implements ViewBinding {

  @Override
  @NonNull
  public View getRoot() {
    throw new UnsupportedOperationException();
  }
}
