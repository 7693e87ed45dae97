package com.galvimex.andnuremberg.databinding;

import androidx.viewbinding.ViewBinding;

public final class FragmentMatchdayPollsBinding implements ViewBinding {}
