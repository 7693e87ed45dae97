/*
 * Stores one int bitmask of display flags and answers each AdPageInformation show query by testing
 * a single bit, leaving getPageId to subclasses.
 */
package de.galvovio.core.advertising;

public abstract class AbstractAdPageInformation implements AdPageInformation {

    /**
     * The flags are distinct powers of two and can be OR-ed together; for example 0x4 | 0x1 = 5
     * enables the header presenter and the mobile banner.
     */
    @SuppressWarnings("WeakerAccess")
    public static final int FLAG_SHOW_HEADER_PRESENTER = 0x4;
    @SuppressWarnings("WeakerAccess")
    public static final int FLAG_SHOW_INTERSTITIAL = 0x2;
    @SuppressWarnings("WeakerAccess")
    public static final int FLAG_SHOW_MOBILE_BANNER = 0x1;
    @SuppressWarnings("WeakerAccess")
    public static final int FLAG_SHOW_SPLASH_PRESENTER = 0x8;
    public static final int FLAG_SHOW_CATEGORY_PRESENTER = 0x10;

    private final int flags;

    /**
     * Package-private, so only subclasses in this package can pass flags, which then stay fixed
     * for the object's lifetime.
     */
    AbstractAdPageInformation(int flags) {
        this.flags = flags;
    }

    private boolean isFlagPresent(int flag) {
        // Every bit of flag must be set: with flags 5 and flag 0x4, 5 & 4 = 4, so the check
        // passes.
        return (this.flags & flag) == flag;
    }

    @Override
    public boolean showCategoryPresenter() {
        return isFlagPresent(FLAG_SHOW_CATEGORY_PRESENTER);
    }

    @Override
    public boolean showHeaderPresenter() {
        return isFlagPresent(FLAG_SHOW_HEADER_PRESENTER);
    }

    @Override
    public boolean showInterstitial() {
        return isFlagPresent(FLAG_SHOW_INTERSTITIAL);
    }

    @Override
    public boolean showMobileBanner() {
        return isFlagPresent(FLAG_SHOW_MOBILE_BANNER);
    }

    @Override
    public boolean showSplashPresenter() {
        return isFlagPresent(FLAG_SHOW_SPLASH_PRESENTER);
    }

}
