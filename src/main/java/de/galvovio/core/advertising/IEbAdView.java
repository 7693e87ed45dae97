/*
 * Ad view contract that reports its format and loads an ad for a page and format, optionally with
 * a response handler.
 */
package de.galvovio.core.advertising;

import androidx.annotation.Nullable;

import com.smartadserver.android.library.ui.SASAdView;

public interface IEbAdView {
    Long getAdFormat();

    void load(Long pageId, Long formatId);

    void load(Long pageId, Long formatId, @Nullable SASAdView.AdResponseHandler adResponseHandler);
}
