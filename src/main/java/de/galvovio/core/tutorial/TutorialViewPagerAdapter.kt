/*
 * Feeds the tutorial pager one newly built TutorialFragment per page. FragmentStatePagerAdapter
 * may destroy off-screen fragments and keep only their saved state.
 */
package de.galvovio.core.tutorial

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class TutorialViewPagerAdapter(fm: FragmentManager,
                               var pages: ArrayList<TutorialPage>) : FragmentStatePagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return TutorialFragment.newInstance(pages[position])
    }

    override fun getCount() = pages.size
    }
