package com.galvimex.andnuremberg.databinding;

import androidx.viewbinding.ViewBinding;

public final class FragmentMatchcenterFairnessHeaderBinding implements ViewBinding {}
