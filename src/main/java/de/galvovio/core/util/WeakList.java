/*
 * Holds elements through weak references and drops entries whose objects have been collected
 * whenever add, contains, remove, size or a visit walks the list. Every walk runs from the end, so
 * removing index i does not shift the entries still to be visited. Membership is decided by
 * identity (==), not equals, and add ignores an element that is already present. postRunPerElement
 * defers a visit through a Handler.
 */
package de.galvovio.core.util;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A simple list holding its elements through {@link WeakReference}s such that if the underlying object
 * is garbage collected the {@link WeakList} will forget about it.
 */
public final class WeakList<T> {

    private final ArrayList<WeakReference<T>> list = new ArrayList<>();

    /**
     * A Handler created without a Looper argument binds to the Looper of the constructing thread,
     * so deferred visits run on that thread.
     */
    private Handler handler = new Handler();

    public void add(@Nullable T element) {
        for (int i = list.size() - 1; i >= 0; i--) {
            T value = list.get(i).get();
            if (value == null) {
                list.remove(i);
            } else if (value == element) {
                return;
            }
        }

        // Adding null never matches an existing entry; it stores a reference that reads as null
        // and is pruned on the next walk.
        list.add(new WeakReference<>(element));
    }

    public void clear() {
        list.clear();
    }

    public boolean contains(@NonNull T element) {
        for (int i = list.size() - 1; i >= 0; i--) {
            T value = list.get(i).get();
            if (value == null) {
                list.remove(i);
            } else if (value == element) {
                return true;
            }
        }

        return false;
    }

    public void postRunPerElement(final IVisitor<T> visitor) {
        // After a 1 ms delay, the visitor runs over whichever elements are still alive at that
        // time.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runPerElement(visitor);
            }
        }, 1);
    }

    public void remove(T element) {
        for (int i = list.size() - 1; i >= 0; i--) {
            T value = list.get(i).get();
            if (value == null) {
                list.remove(i);
            } else if(value == element){
                // Scanning continues after a match, so every entry identical to the element is
                // removed.
                list.remove(i);
            }

        }
    }

    public void runPerElement(@NonNull IVisitor<T> visitor) {
        for (int i = list.size() - 1; i >= 0; i--) {
            T value = list.get(i).get();

            if (value == null) {
                list.remove(i);
            } else {
                // Because the walk runs backward, the most recently added element is visited
                // first.
                visitor.execute(value);
            }
        }
    }

    public int size() {
        int count = 0;

        // Only live entries are counted, so the result can be smaller than the backing list was
        // before the call.
        for (int i = list.size() - 1; i >= 0; i--) {
            T value = list.get(i).get();

            if (value == null) {
                list.remove(i);
            } else {
                count++;
            }
        }

        return count;
    }

    public interface IVisitor<T> {
        void execute(T element);
    }

}
