/*
 * Ad setup made of a site id plus per-page ad information, both declared non-null.
 */
package de.galvovio.core.advertising;

import androidx.annotation.NonNull;

import java.util.Map;

public interface IAdConfiguration {

    @NonNull
    Map<AdPage, AdPageInformation> getPages();

    @NonNull
    Long getSiteId();

}
