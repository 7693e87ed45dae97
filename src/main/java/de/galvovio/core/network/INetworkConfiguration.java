package de.galvovio.core.network;

import java.util.Locale;

/**
 * Public methods with project specific information needed from http client module.
 */

public interface INetworkConfiguration {

    /**
     * Flag describing if all request and responses should be logged.
     * @return Debug enabled or not?
     */
    boolean shouldLogRequests();

    /**
     * Flag describing if mock data should be returned.
     * @return Flag.
     */
    boolean shouldUseMockData();

    /**
     * Returns current locale which should be used for requesting content in current app language.
     * @return Current locale.
     */
    Locale getLocale();
}
