package de.galvovio.core.network.model.stream;

import androidx.annotation.Nullable;

/**
 * The payload of a stream item, chosen by the item's type.
 */
public interface IStreamItemSource {

    @Nullable
    String getId();

    @Nullable
    String getComment();
}
