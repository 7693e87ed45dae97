package de.galvovio.core.view.viewUtil.genericViews;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Objects;

/**
 * CircularFragmentPagerAdapter class.
 * Implementation of {@link androidx.viewpager.widget.PagerAdapter} that
 * represents each page as a {@link androidx.fragment.app.Fragment} managed by the
 * {@link androidx.fragment.app.FragmentManager}.
 *
 * This version of the pager does not retain the fragment state. However, it will accept and provide
 * saved instance state for recreated fragments. Use this for UI-only fragments that must not retain information.
 *
 * When using this adapter in circular mode, this class attaches to the supplied ViewPager.
 */
public abstract class CircularFragmentPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private static final boolean DEBUG = false;

    /**
     * Circular mode shows 2 * PAGE_PADDING + 1 copies of the items. With 3 items that is 15 pages,
     * and the middle copy (pages 6 to 8) leaves two full copies of room on each side.
     */
    private static final int PAGE_PADDING = 2;

    @NonNull
    protected final FragmentManager fragmentManager;
    private final boolean circular;
    private ViewPager pager;
    private FragmentTransaction curTransaction = null;
    private Fragment currentPrimaryItem = null;
    String lastObjectClassName = "";
    /**
     * Both lists are indexed by pager position, which is the padded position in circular mode.
     * They are grown with nulls on demand.
     */
    private final ArrayList<Fragment.SavedState> savedState = new ArrayList<>();
    private final ArrayList<Fragment> fragments = new ArrayList<>();

    public CircularFragmentPagerAdapter(@NonNull FragmentManager fragmentManager, boolean circular) {
        this.fragmentManager = fragmentManager;
        this.circular = circular;
    }

    /**
     * Jumps without animation to the same item in the middle copy. Requires attachToPager to have
     * run.
     */
    private void backToSafety() {
        if (!circular) return;
        pager.setCurrentItem(getSafeEquivalentPosition(pager.getCurrentItem()), false);
    }

    /**
     * Maps a logical index to the pager position reachable in the fewest steps from the current
     * page. With 5 items on page 10, target 4 gives diff 4, turned into -1, so the result is 9
     * instead of 14. On page 14, target 0 gives diff -4, turned into 1, so the result is 15.
     */
    private int getClosestEquivalentPosition(int position) {
        int itemCount = getItemCount();
        if (itemCount < 1) return 0;

        // The pager is not read here, so this branch works before attachToPager.
        if (!circular) {
            return position % getItemCount();
        }

        int firstPos = pager.getCurrentItem();
        int firstRem = firstPos % itemCount;

        int diff = (position % itemCount) - firstRem;
        if (Math.abs(diff) > itemCount / 2) {
            diff = diff < 0 ? (diff + itemCount) % itemCount : diff - itemCount;
        }

        position = firstPos + diff;

        // Keeps the result within 0 to getCount() - 1.
        if (position < 0) {
            position += itemCount;
        } else if (position >= getCount()) {
            position -= itemCount;
        }

        return position;
    }

    /**
     * Always lands in the middle copy. For example, with 3 items, position 13 gives 1 + 6 = 7.
     * With no items the count is taken as 1, to avoid a modulo by zero.
     */
    private int getSafeEquivalentPosition(int position) {
        int itemCount = Math.max(getItemCount(), 1);
        return (position % itemCount) + itemCount * PAGE_PADDING;
    }

    /**
     * True whenever the pager is outside the middle copy.
     */
    private boolean needsPositionResetting() {
        return getSafeEquivalentPosition(pager.getCurrentItem()) != pager.getCurrentItem();
    }

    /**
     * Attaches to a pager. This method should be called right after constructing the object whenever
     * this adapter is constructed in circular mode.
     *
     * @param pager ViewPager to attach this adapter to.
     */
    public void attachToPager(ViewPager pager) {
        // Detaches from the previous pager so it no longer calls back into this adapter.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(this);
        }
        this.pager = pager;
        pager.setAdapter(this);
        this.pager.addOnPageChangeListener(this);
        // Posted so the jump happens on a later UI-thread pass, after setAdapter has been handled.
        pager.post(this::backToSafety);
    }

    @Override
    @SuppressLint("CommitTransaction")
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // State is keyed by pager position, so in circular mode each copy of an item keeps its own
        // saved state.
        Fragment fragment = (Fragment) object;

        // One transaction collects all changes of an update and is committed in finishUpdate.
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }

        // Make sure that the savedState array is big enough:
        while (savedState.size() <= position) {
            savedState.add(null);
        }

        // This does the saving:
        Fragment.SavedState fragmentSavedState = fragment.isAdded() ? fragmentManager.saveFragmentInstanceState(fragment) : null;

        // Add the saved state for the fragment:
        savedState.set(position, fragmentSavedState);

        // Remove the fragment:
        fragments.set(position, null);

        // Queue the fragment in the current transaction:
        curTransaction.remove(fragment);
    }

    /**
     * Subclasses need to implement this - Return fragments here.
     *
     * @param position Position to get the fragment from.
     * @return Return the fragment that is in position.
     */
    @NonNull
    public abstract Fragment getItem(int position);

    /**
     * Helper function to get the number of items actually supported by this adapter.
     * In circular mode getCount returns (PAGE_PADDING * 2 + 1) times this value instead.
     *
     * @return Number of fragments that this adapter supports.
     */
    public abstract int getItemCount();

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (curTransaction != null) {
            // When this check on fragmentManager fails, the transaction stays pending for a later
            // finishUpdate.
            if (!fragmentManager.isDestroyed()) {
                curTransaction.commitAllowingStateLoss();
                curTransaction = null;
            }
        }
    }

    @Override
    public final int getCount() {
        // For example, 4 items give 20 pages in circular mode.
        return circular ? getItemCount() * (PAGE_PADDING * 2 + 1) : getItemCount();
    }

    // Returns the current item index without padding.
    public int getCurrentItem() {
        // Returns the logical index: with 3 items and the pager on page 7, this returns 1.
        int itemCount = getItemCount();
        if (itemCount < 1) return 0;
        return pager.getCurrentItem() % itemCount;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager destroy and re-create every page on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    @SuppressLint("CommitTransaction")
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Reuses the fragment already created for this exact pager position.
        if (fragments.size() > position) {
            Fragment currentFragment = fragments.get(position);
            if (currentFragment != null) {
                return currentFragment;
            }
        }

        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }

        // Subclasses only see logical indexes 0 to getItemCount() - 1. The max avoids a modulo by
        // zero.
        final Fragment fragment = getItem(position % Math.max(1, getItemCount()));

        Fragment.SavedState currentSavedState = savedState.size() > position ? savedState.get(position) : null;

        // Initial saved state is only accepted before the fragment is added.
        if (currentSavedState != null) {
            fragment.setInitialSavedState(currentSavedState);
        }
        // Ensure the list has the required dimensions:
        while (fragments.size() <= position) {
            fragments.add(null);
        }

        // Stays hidden until setPrimaryItem makes it the primary page.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);

        fragments.set(position, fragment);
        // Prevents adding an instance twice when getItem returns the same fragment for several
        // positions.
        if (!fragment.isAdded()) {
            curTransaction.add(container.getId(), fragment);
        }

        return fragment;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return Objects.equals(((Fragment) object).getView(), view);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Resets only once scrolling has settled, so the jump never interrupts a drag or an
        // animation.
        if (state == ViewPager.SCROLL_STATE_IDLE && needsPositionResetting()) {
            pager.post(this::backToSafety);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    public void scrollToNextPage() {
        if (circular) {
            // Clamped to the last padded page. The idle reset then moves the pager back to the
            // middle copy.
            pager.setCurrentItem(Math.min(pager.getCurrentItem() + 1, getCount() - 1));
        } else {
            if (pager.getCurrentItem() < getItemCount())
                pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
    }

    public void scrollToPreviousPage() {
        if (circular) {
            pager.setCurrentItem(Math.max(pager.getCurrentItem() - 1, 0));
        } else {
            if (pager.getCurrentItem() > 0)
                pager.setCurrentItem(pager.getCurrentItem() - 1);
        }
    }

    /**
     * Takes a logical index. Does nothing before a pager is attached, unlike the two-argument
     * version.
     */
    public void setCurrentItem(int position) {
        if (pager != null)
            pager.setCurrentItem(getClosestEquivalentPosition(position));
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Skip when the primary object has not changed:
        String objectClassName = object.getClass().getName();
        if (objectClassName.equals(lastObjectClassName) && object == currentPrimaryItem) return;
        lastObjectClassName = objectClassName;

        // Acquire Fragment and compare to current element:
        Fragment fragment = (Fragment) object;
        if (currentPrimaryItem == null) {
            currentPrimaryItem = fragment;
            currentPrimaryItem.setUserVisibleHint(true);
            currentPrimaryItem.setMenuVisibility(true);
        } else if (fragment != currentPrimaryItem) {
            currentPrimaryItem.setMenuVisibility(false);
            currentPrimaryItem.setUserVisibleHint(false);
            currentPrimaryItem = fragment;
            currentPrimaryItem.setUserVisibleHint(true);
            currentPrimaryItem.setMenuVisibility(true);
        }
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        // Fragments are added to the container by its id, so the container needs one.
        if (container.getId() == View.NO_ID)
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
    }

    public void setCurrentItem(int position, boolean smoothScroll) {
        pager.setCurrentItem(getClosestEquivalentPosition(position), smoothScroll);
    }

}
