/*
 * Exposes the banner view a screen holds for each presenter format; each getter may return null.
 */
package de.galvovio.core.advertising;

import androidx.annotation.Nullable;

public interface AdViewHolder {
    @Nullable EbSASBannerView getCategoryPresenterView();
    @Nullable EbSASBannerView getHeaderPresenterView();
    @Nullable EbSASBannerView getMobileBannerView();
    @Nullable EbSASBannerView getSplashPresenterView();
}
