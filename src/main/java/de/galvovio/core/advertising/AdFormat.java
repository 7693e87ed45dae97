package de.galvovio.core.advertising;

/**
 * The ad formats an EbSASBannerView can show, with their format ids (see FormatId).
 */
public enum AdFormat {
    MOBILE_BANNER(FormatId.MOBILE_BANNER),
    HEADER_PRESENTER(FormatId.HEADER_PRESENTER),
    SPLASH_PRESENTER(FormatId.SPLASH_PRESENTER),
    MOBILE_RECTANGLE(FormatId.MOBILE_RECTANGLE),
    CATEGORY_PRESENTER(FormatId.CATEGORY_PRESENTER);

    public final Integer formatId;

    AdFormat(int formatId) {
        this.formatId = formatId;
    }
}
