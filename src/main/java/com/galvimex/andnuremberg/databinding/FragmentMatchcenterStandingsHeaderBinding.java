/*
 * ViewBinding without view fields; each getRoot call throws UnsupportedOperationException, so no
 * root view is returned.
 */
package com.galvimex.andnuremberg.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentMatchcenterStandingsHeaderBinding implements ViewBinding {

  @Override
  @NonNull
  public View getRoot() {
    throw new UnsupportedOperationException();
  }
}
