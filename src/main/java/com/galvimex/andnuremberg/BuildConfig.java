package com.galvimex.andnuremberg;

public final class BuildConfig {
}
