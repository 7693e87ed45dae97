package de.galvovio.core.view.matchCenter

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import de.galvovio.core.view.ICarouselPage
import de.galvovio.core.view.ViewPagerMatchFragment

class CarouselPage(@StringRes private var pageTitleResource: Int, private val fragFactory: IFragmentFactory): ICarouselPage {

    override fun getPageTitleResource() = pageTitleResource

    override fun setPageTitleResource(titleResource: Int) { pageTitleResource = titleResource }

    /**
     * Each access creates a new fragment from the factory. If that fragment is itself a carousel
     * page or a match page, it receives this page's title.
     */
    override fun getFragment(): Fragment {
            val frag = fragFactory.createFragment()
            if (frag is ICarouselPage) {
                frag.setPageTitleResource(pageTitleResource)
            }
            (frag as? ViewPagerMatchFragment)?.pageTitleResource = pageTitleResource
            return frag
        }

}
