/*
 * Collects a site id and a page-to-information map through chained calls, then copies both into a
 * new private IAdConfiguration on build. Later builder changes therefore do not alter
 * configurations that were already built.
 */
package de.galvovio.core.advertising;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class AdConfigurationBuilder {

    @NonNull
    private final Map<AdPage, AdPageInformation> pages;
    @NonNull
    private Long siteId;

    public AdConfigurationBuilder() {
        this.pages = new HashMap<>();
    }

    /**
     * Starts from an existing configuration's site id and pages, copied into the builder's own
     * map, so addPage overrides entries without touching the template's map.
     */
    public AdConfigurationBuilder(@NonNull IAdConfiguration templateConfiguration) {
        this.siteId = templateConfiguration.getSiteId();
        this.pages = new HashMap<>();
        pages.putAll(templateConfiguration.getPages());
    }

    public AdConfigurationBuilder addPage(@NonNull AdPage page, @NonNull AdPageInformation information) {
        // Adding the same page twice keeps only the latest information.
        pages.put(page, information);
        return this;
    }

    public IAdConfiguration build() {
        final BuiltAdConfiguration configuration = new BuiltAdConfiguration();
        // build throws IllegalArgumentException when neither siteId nor the template constructor
        // supplied a site id.
        if (siteId == null) {
            throw new IllegalArgumentException("siteId should be initialised using the corresponding builder method.");
        }
        configuration.siteId = this.siteId;
        configuration.pages.putAll(this.pages);
        return configuration;
    }

    public AdConfigurationBuilder siteId(@NonNull Long siteId) {
        this.siteId = siteId;
        return this;
    }

    private static class BuiltAdConfiguration implements IAdConfiguration {

        @NonNull
        private final Map<AdPage, AdPageInformation> pages;
        @NonNull
        private Long siteId;

        BuiltAdConfiguration() {
            this.pages = new HashMap<>();
        }

        @NonNull
        @Override
        public Map<AdPage, AdPageInformation> getPages() {
            // Returns the internal map itself rather than a copy.
            return pages;
        }

        @NonNull
        @Override
        public Long getSiteId() {
            return siteId;
        }

    }

}
