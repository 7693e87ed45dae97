package de.galvovio.core.advertising;

/**
 * Marker of an ad page key (AdPageShared, the app's AdPageFcn): the keys of
 * IAdConfiguration.getPages().
 */
public interface AdPage {
}
