package de.galvovio.core.advertising;

/**
 * Value of the adType XML attribute of EbSASBannerView (by ordinal); target is the keyword
 * targeting passed with the ad placement.
 */
public enum AdType {
    not_specified("");

    public final String target;

    AdType(String target) {
        this.target = target;
    }
}
