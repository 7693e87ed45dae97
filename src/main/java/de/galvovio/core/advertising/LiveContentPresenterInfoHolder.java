package de.galvovio.core.advertising;

import androidx.annotation.NonNull;

/**
 * A stream item payload that tells how its live content presenter is shown.
 */
public interface LiveContentPresenterInfoHolder {
    @NonNull
    LiveContentPresenterInfo getLiveContentPresenterInfo(boolean forComment);
}
