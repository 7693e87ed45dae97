/*
 * Callback interface reporting whether a data refresh succeeded.
 */
package de.galvovio.core.dataprovider;

public interface IRefreshCallback {
    void refreshFinished(boolean success);
}
