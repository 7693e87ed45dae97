package com.galvimex.andnuremberg.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Holds no views and no bind or inflate factory, only the ViewBinding type.
 */
public final class FragmentZoomableImageBinding implements ViewBinding {}
