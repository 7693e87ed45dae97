/*
 * Pager adapter over a list of ICarouselPage entries that remembers the selected index, so it can
 * return to that page after the list is replaced. onPageSelected stores the pager's current item,
 * and updatePages notifies the pager and then moves it back to that index.
 */
package de.galvovio.core.view.matchCenter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import de.galvovio.core.view.ICarouselPage
import de.galvovio.core.view.viewUtil.genericViews.CircularFragmentPagerAdapter

class CarouselContentAdapter(fm: FragmentManager, circular: Boolean) : CircularFragmentPagerAdapter(fm, circular) {

    private var pages = arrayListOf<ICarouselPage>()
    /**
     * Must stay within pages; selectedPage throws while the list is empty.
     */
    private var selectedPagePosition = 0

    override fun getItem(position: Int): Fragment {
        // For a CarouselPage, this builds a new fragment from its factory on every call.
        return pages[position].getFragment()
    }

    override fun getItemCount(): Int = pages.size

    val selectedPage: ICarouselPage
        get() {
            return pages[selectedPagePosition]
        }

    override fun onPageSelected(position: Int) {
        if (currentItem != selectedPagePosition) {
            // Reads the base class currentItem rather than the position argument.
            selectedPagePosition = currentItem
        }
        getItem(selectedPagePosition)
    }

    fun updatePages(pages: List<ICarouselPage>) {
        // The stored list is replaced only when the new list differs.
        if (this.pages != pages) {
                this.pages.clear()
                this.pages.addAll(pages)
        }
        // Notifies even when the list is unchanged, then jumps back to the remembered index.
        notifyDataSetChanged()
        currentItem = selectedPagePosition
    }
}
