/*
 * Hosts the home screen carousel, a ViewPager of five stream pages with a compass navigation bar.
 * onCreateView builds the pager adapter and a listener that maps the selected page to an ad page
 * and posts it on the Bus. onViewCreated creates the compass adapter and hooks the compass view to
 * the pager, and onResume then hands the page list to both. The lateinit fields rely on that
 * lifecycle order, and onDestroyView removes the compass hook.
 */
package com.galvimex.andnuremberg.view.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.galvimex.andnuremberg.R
import de.galvovio.core.advertising.AdPageShared
import de.galvovio.core.util.Bus
import de.galvovio.core.util.L
import de.galvovio.core.view.EbFragment
import de.galvovio.core.view.ICarouselPage
import de.galvovio.core.view.events.PageSelectedEvent
import de.galvovio.core.view.matchCenter.CarouselContentAdapter
import de.galvovio.core.view.matchCenter.CarouselPage
import de.galvovio.core.view.matchCenter.CompassNavigationAdapter
import de.galvovio.core.view.streams.galleries.GalleryStreamFragment
import de.galvovio.core.view.streams.news.NewsStreamFragment
import de.galvovio.core.view.streams.videos.VideoStreamFragment
import de.galvovio.core.view.viewUtil.genericViews.CompassNavigationView

class FcnActivitiesCarouselFragment: EbFragment() {

    companion object {
        /**
         * These pages are shared across fragment instances. Each one takes a title string and a
         * lambda that creates a new fragment for it.
         */
        private val activitiesPage = CarouselPage(R.string.A) {
            FcnActivitiesStreamFragment.createInstance()
        }

        /**
         * No getter is exposed for this page, so selecting it falls to the else branch and gives
         * HOME_NEWS.
         */
        private val newsPage = CarouselPage(de.galvovio.core.R.string.home_pageTitle_news) {
            NewsStreamFragment.newInstance()
        }

        private val videoPage = CarouselPage(R.string.D) {
            VideoStreamFragment.newInstance()
        }

        private val galleryPage = CarouselPage(R.string.B) {
            GalleryStreamFragment.newInstance()
        }

        private val socialPage = CarouselPage(de.galvovio.core.R.string.home_pageTitle_social_news) {
            FcnSocialStreamFragment.newInstance()
        }

        fun getActivitiesPage() = activitiesPage

        fun getGalleryPage() = galleryPage

        fun getSocialPage() = socialPage

        fun getVideoPage() = videoPage


        fun createInstance(): FcnActivitiesCarouselFragment {
            return FcnActivitiesCarouselFragment()
        }
    }


    private lateinit var compassNavigationView: CompassNavigationView

    private lateinit var viewPagerAdapter: CarouselContentAdapter

    private lateinit var viewPager: ViewPager

    private lateinit var compassNavigationAdapter: CompassNavigationAdapter

    private lateinit var rootView: View

    /**
     * Updates the pager adapter first, then reports its currentItem to the compass view and the
     * adapter. It then refills and reattaches the compass adapter, and posts notifyDataSetChanged
     * so it runs after this call returns.
     */
    private fun updatePages(pagesList: List<CarouselPage>) {
        viewPagerAdapter.updatePages(pagesList)
        compassNavigationView.onPageSelected(viewPagerAdapter.currentItem)
        viewPagerAdapter.onPageSelected(viewPagerAdapter.currentItem)
        compassNavigationAdapter.setData(pagesList)
        compassNavigationView.setAdapter(compassNavigationAdapter)

        viewPager.post {
            viewPagerAdapter.notifyDataSetChanged()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.e, container, false)

        compassNavigationView = rootView.findViewById(R.id.o)

        viewPager = rootView.findViewById(R.id.b)

        viewPagerAdapter = CarouselContentAdapter(childFragmentManager, compassNavigationView.isCircular)
        viewPagerAdapter.attachToPager(viewPager)

        viewPager.addOnPageChangeListener(object: ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                val iCarouselPage = viewPagerAdapter.selectedPage

                // when compares selectedPage with the shared page instances using equals. Any page
                // without its own branch, or null, gives HOME_NEWS.
                val adPageShared = with(Companion) {
                    when(iCarouselPage) {
                        getActivitiesPage() -> AdPageShared.HOME_KOMPAKT
                        getVideoPage() -> AdPageShared.HOME_CLUBTV
                        getGalleryPage() -> AdPageShared.HOME_GALLERY
                        getSocialPage() -> AdPageShared.HOME_SOCIAL
                        else -> AdPageShared.HOME_NEWS
                    }
                }

                Bus.post(PageSelectedEvent(0, adPageShared))
            }
        })

        return rootView
    }

    override fun onDestroyView() {
        // Pairs with the addOnPageChangeListener call in onViewCreated.
        viewPager.removeOnPageChangeListener(compassNavigationView)

        super.onDestroyView()
    }

    /**
     * Overridden with an empty body, which replaces the base class behaviour here.
     */
    override fun trackOnResume() {
    }

    override fun onResume() {
        super.onResume()

        // A new list is built on each resume. Its order is activities, news, videos, galleries,
        // social, which becomes the page order at positions 0 to 4.
        val pagesList = arrayListOf<CarouselPage>().apply {
            add(activitiesPage)
            add(newsPage)
            add((videoPage))
            add(galleryPage)
            add(socialPage)
        }

        updatePages(pagesList)

        L.d("news pages " + pagesList.size)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapterList = arrayListOf<ICarouselPage>()
        // The ViewPager keeps two pages on each side of the current one alive.
        viewPager.offscreenPageLimit = 2

        // Starts with an empty list; updatePages fills it with the real pages in onResume.
        compassNavigationAdapter = CompassNavigationAdapter(requireActivity(), adapterList, viewPagerAdapter)
        viewPager.addOnPageChangeListener(compassNavigationView)
    }
}
