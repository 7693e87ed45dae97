/*
 * Supplies a Fragment on demand through its single method, createFragment.
 */
package de.galvovio.core.view.matchCenter;

import androidx.fragment.app.Fragment;

public interface IFragmentFactory {
    Fragment createFragment();
}
