/*
 * Serializable so a page can travel in fragment arguments.
 */
package de.galvovio.core.tutorial

import java.io.Serializable

data class TutorialPage(
    var title: String,
    var text: String,
    var imageDrawable: Int,
    var pagerPosition: Int
) : Serializable {
    constructor(imageDrawable: Int, pagerPosition: Int) : this("", "", imageDrawable, pagerPosition)
}
