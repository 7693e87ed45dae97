package de.galvovio.core.view.viewUtil

import org.joda.time.format.DateTimeFormat

class TextViewFunctions {
  companion object {
    internal val DEFAULT_DATE_FORMATTER = DateTimeFormat.forPattern("dd.MM.yyyy, HH:mm")

    /**
     * Long millisecond durations, e.g. DAY_MS = 86,400,000.
     */
    const val MINUTE_MS = 1000 * 60L
    const val HOUR_MS = MINUTE_MS * 60L
    const val DAY_MS = HOUR_MS * 24L
    const val TWO_DAYS_MS = DAY_MS * 2L
  }
}
