package com.galvimex.andnuremberg.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Declares no view fields or bind method; it only carries the ViewBinding type.
 */
public final class RowStreamItemGalleryBinding implements ViewBinding {}
