package de.galvovio.core.view.events

import androidx.annotation.StringRes
import de.galvovio.core.advertising.AdPage
import de.galvovio.core.advertising.AdPageShared

/**
 * Sent when a page is selected
 */
class PageSelectedEvent(
    @StringRes val pageTitleResId: Int = 0,
    val adPage: AdPage = AdPageShared.NONE
)
