/*
 * Contract for a view that fills itself from one non-null data object passed to bind.
 */
package de.galvovio.core.view.viewUtil;

import androidx.annotation.NonNull;

public interface DataBindableView<Data> {
    void bind(@NonNull Data data);
}
