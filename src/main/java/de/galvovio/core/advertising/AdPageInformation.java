/*
 * Describes one ad page by its page id and which ad formats to show on it.
 */
package de.galvovio.core.advertising;

public interface AdPageInformation {

    Long getPageId();

    boolean showCategoryPresenter();

    boolean showHeaderPresenter();

    boolean showInterstitial();

    boolean showMobileBanner();

    boolean showSplashPresenter();

}
