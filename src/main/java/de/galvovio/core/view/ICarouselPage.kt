package de.galvovio.core.view

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

/**
 * Interface for controlling a single page of PagerCarousel.
 */
interface ICarouselPage {

  /**
   * Get the fragment instance associated with this carousel page.
   * @return
   * A [Fragment], representing the instance associated with this carousel page.
   */
  fun getFragment(): Fragment

  /**
   * Get the resource id of the fragment title. This value is needed by the PagerCarousel
   * to determine the title when scrolling through the pages.
   * @return
   * The title String resource id.
   */
  @StringRes
  fun getPageTitleResource(): Int

  /**
   * Set the resource id of the fragment title. This value is needed by the PagerCarousel
   * to determine the title when scrolling through the pages.
   * @param titleResource
   * The title String resource id.
   */
  fun setPageTitleResource(titleResource: Int)
}
