/*
 * Event carrying a string resource id, defaulting to zero.
 */
package de.galvovio.core.view.events

import androidx.annotation.StringRes

class ScrollToTopEvent(@StringRes val fragmentTitleRes: Int = 0)
