package de.galvovio.core.view.viewUtil.genericViews;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

/**
 * CompassNavigationArrayAdapter class.
 * Adapter Implementation to be used with the Compass Navigation View.
 * Basically a more direct cut implementation of the ArrayAdapter class
 * and its' array and object based data.
 *
 * @param <T> Data type for this adapter.
 */
public abstract class CompassNavigationArrayAdapter<T> implements CompassNavigationView.ICompassNavigationViewAdapter {

    /**
     * Kept for subclasses; this class never reads it.
     */
    protected final Context mContext;

    private final DataSetObservable mObservable = new DataSetObservable();

    // The implementation is delegated to the specific implementations:
    @NonNull
    @Override
    public abstract View getNavigationView(int position, @Nullable View convertView, @NonNull ViewGroup parent);

    // The implementation is delegated to the specific implementations:
    @NonNull
    @Override
    public abstract View getSelectionIndicatorView(ViewGroup parent);

    /**
     * Starts empty rather than null, so getItemCount returns 0 before setData is called.
     */
    @Nullable
    private List<T> data = Collections.emptyList();

    public CompassNavigationArrayAdapter(Context context) {
        mContext = context;
    }

    // The implementation is delegated to the specific implementations:
    @Override
    public abstract void scrollToPage(int position);

    // The implementation is delegated to the specific implementations:
    @Override
    public abstract void scrollToTop(int position);

    // ---------------
    // > Data methods
    // ---------------

    /**
     * Returns the data item with given position.
     *
     * If the position is less than zero null is given back. The index is calculated based on a
     * modulo calculation. This means the data set can be not large enough and the resulting data
     * item might not be the expected one. A simple dataset is: {0, 1, 2, 3} and an access to {5, 7}
     * would end up with {1, 3}.
     *
     * This was done to have an infinite scroll or looping scroll.
     *
     * @param position Position to receive data from. Negative values will result in null data being
     *                 returned.
     * @return Data item with given position.
     */
    @Nullable
    public T getItem(int position) {
        if (position < 0) {
            return null;
        }
        // Null or empty data gives null for every position, so callers must handle null even for
        // non-negative positions.
        if (data != null && !data.isEmpty()) {
            position = position % data.size();

            return data.get(position);
        } else {
            return null;
        }
    }

    /**
     * Returns number of elements in the current data set.
     *
     * @return Number of items stored, or -1 if there is no data.
     */
    @Override
    public int getItemCount() {
        // Callers using this as a size must handle -1, which appears only when data is null.
        if (data == null) {
            return -1;
        }

        return data.size();
    }

    /**
     * This method
     * <UL>
     * <LI>tells the associated view that the data has changed and
     * <LI>tells the adapter to acquire the new data.
     * </UL>
     *
     * The first bullet is important because the view might need to repaint itself.
     */
    public void notifyDataSetChanged() {
        // Calls onChanged on every registered observer, synchronously on the calling thread.
        mObservable.notifyChanged();
    }

    /**
     * Register an observer.
     *
     * @param observer Observer to register.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // DataSetObservable throws on a null observer and on one that is already registered.
        mObservable.registerObserver(observer);
    }

    /**
     * Setter on the data object this adapter uses.
     *
     * Override this method to perform the desired repetitive work. After that call it with super
     * (this) on the overwritten version.
     *
     * @param data Data to set. Null values are not allowed.
     */
    public void setData(@NonNull List<T> data) {
        // The list is kept as given, not copied. Later changes to it show through getItem but
        // reach observers only after notifyDataSetChanged.
        this.data = data;

        notifyDataSetChanged();
    }

    /**
     * Unregister an observer.
     *
     * @param observer Observer to unregister.
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // DataSetObservable throws if the observer is null or not registered.
        mObservable.unregisterObserver(observer);
    }

}
