package de.galvovio.core.view.matchCenter

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import de.galvovio.core.view.ICarouselPage

class CarouselPage(@StringRes override var pageTitleResource: Int, private val fragFactory: IFragmentFactory): ICarouselPage {

    /**
     * Each access creates a new fragment from the factory. If that fragment is itself a carousel
     * page, it receives this page's title.
     */
    override val fragment: Fragment
        get() {
            val frag = fragFactory.createFragment()
            if (frag is ICarouselPage) {
                frag.pageTitleResource = pageTitleResource
            }
            return frag
        }

}
