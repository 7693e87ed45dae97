package com.galvimex.andnuremberg.databinding;

import androidx.viewbinding.ViewBinding;

public final class FragmentHomeFilterBinding implements ViewBinding {}
