/*
 * Stand-in for the Smart AdServer Display SDK, which is not served: it shows no ads and answers
 * every load as empty (no ad to deliver).
 */
package com.smartadserver.android.library.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.model.SASAdPlacement;

public class SASBannerView extends SASAdView {

    public interface BannerListener {
        void onBannerAdLoaded(SASBannerView bannerView, SASAdElement adElement);

        void onBannerAdFailedToLoad(SASBannerView bannerView, Exception e);

        void onBannerAdClicked(SASBannerView bannerView);

        void onBannerAdExpanded(SASBannerView bannerView);

        void onBannerAdCollapsed(SASBannerView bannerView);

        void onBannerAdResized(SASBannerView bannerView);

        void onBannerAdClosed(SASBannerView bannerView);

        void onBannerAdVideoEvent(SASBannerView bannerView, int videoEvent);
    }

    private BannerListener bannerListener;

    public SASBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    /** There is never an ad to deliver: the listener hears of a failed load. */
    public void loadAd(SASAdPlacement placement) {
        final BannerListener listener = bannerListener;
        answerLater(() -> {
            if (listener != null) {
                listener.onBannerAdFailedToLoad(this, new Exception("No ad to deliver for " + placement));
            }
        });
    }
}
