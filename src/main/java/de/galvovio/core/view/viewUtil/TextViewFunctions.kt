/*
 * TextView extensions for dates, scores and compound drawables. Two relative-time setters split
 * the elapsed time into days, hours and minutes using the millisecond constants below. Either one
 * falls back to an absolute date once more than two days have passed. Score helpers print "-" for
 * missing scores.
 */
package de.galvovio.core.view.viewUtil

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.widget.TextView
import androidx.annotation.DrawableRes
import de.galvovio.core.R
import kotlin.math.max
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter


class TextViewFunctions {
  companion object {
    internal val DEFAULT_DATE_FORMATTER = DateTimeFormat.forPattern("dd.MM.yyyy, HH:mm")

    /**
     * DAY_MS is 86,400,000 and TWO_DAYS_MS is 172,800,000.
     */
    const val MINUTE_MS = 1000 * 60L
    const val HOUR_MS = MINUTE_MS * 60L
    const val DAY_MS = HOUR_MS * 24L
    const val TWO_DAYS_MS = DAY_MS * 2L
  }
}

/**
 * A null time yields an empty string.
 */
private fun getDefaultDateString(time: DateTime?) = time?.let { TextViewFunctions.DEFAULT_DATE_FORMATTER.print(it) } ?: ""

private fun getNewsDateFormatter(view: TextView): DateTimeFormatter {
    val context = view.context
    return DateTimeFormat.forPattern(context.getString(R.string.newsRow_date_format))
}


fun TextView.getNewsDateText(time: DateTime?): String =
        time?.let {
            // Converts the time to the device's default zone before printing, so the pattern shows
            // local time.
            val localTime = it.withZone(DateTimeZone.getDefault())
            val formatter = getNewsDateFormatter(this)
            formatter.print(localTime)
        } ?: ""

fun TextView.setNewsDateText(time: DateTime?) {
    text = getNewsDateText(time)
}

/**
 * For example, (2, null) gives "2 : -".
 */
fun getScoreText(firstScore: Int?, secondScore: Int?) = "${firstScore ?: "-"} : ${secondScore ?: "-"}"

fun TextView.setScoreText(firstScore: Int?, secondScore: Int?) {
    text = getScoreText(firstScore, secondScore)
}

@SuppressLint("SetTextI18n")
fun TextView.setSpacedScoreText(firstScore: Int?, secondScore: Int?) {
    // Dashes carry an extra space, so (null, null) gives "-  :  -".
    text = "${firstScore ?: "- "} : ${secondScore ?: " -"}"
}

@SuppressLint("SetTextI18n")
fun TextView.setScoreTextInParenthesis(firstScore: Int?, secondScore: Int?) {
    text = "( ${getScoreText(firstScore, secondScore)} )"
}


fun TextView.setDrawableColor(color: Int) {
    // compoundDrawables holds four slots and empty ones are skipped; SRC_IN tints only the
    // drawable's non-transparent pixels.
    for(drawable in compoundDrawables) {
        drawable?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
}

fun TextView.setLeftCompoundDrawableWithIntrinsicBounds(@DrawableRes drawable: Int) {
    setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0)
}

fun TextView.setStreamItemDateString(context: Context, timeStamp: DateTime) {
    // A future timestamp gives a negative difference, which is clamped to 0 and shows the
    // last-minute text.
    val diff = max(0, System.currentTimeMillis() - timeStamp.millis)
    if (diff > TextViewFunctions.TWO_DAYS_MS) {
        // Prints in the timestamp's own zone, unlike getNewsDateText, which converts to the
        // default zone first.
        text = getNewsDateFormatter(this).print(timeStamp)
        return
    }
    // For example, 5h 30m gives days 0, hours 5 and the hours-ago text; exactly two days is not
    // over the limit and gives days 2.
    val days = (diff / TextViewFunctions.DAY_MS).toInt()
    val hours = (diff % TextViewFunctions.DAY_MS / TextViewFunctions.HOUR_MS).toInt()
    val minutes = (diff % TextViewFunctions.HOUR_MS / TextViewFunctions.MINUTE_MS).toInt()
    if (days >= 1) {
        text = if (days == 1) context.getString(R.string.stream_date_last_day) else context.getString(R.string.stream_date_days_ago, days)
        return
    }
    if (hours > 0) {
        text = if (hours == 1) context.getString(R.string.stream_date_last_hour) else context.getString(R.string.stream_date_hours_ago, hours)
        return
    }
    // 0 or 1 minute both use the last-minute text.
    text = if (minutes > 1) context.getString(R.string.stream_date_minutes_ago, minutes) else context.getString(R.string.stream_date_last_minute)
}

fun TextView.setSocialStreamDateText(time: DateTime?) {
    // A null time compares against epoch 0, but the guard below leaves the text empty.
    val diff = Math.max(0, System.currentTimeMillis() - (time?.millis ?: 0))
    var text = ""
    if (time != null)
        if (diff > TextViewFunctions.TWO_DAYS_MS) {
            text = getDefaultDateString(time)
        } else {
            val days = (diff / TextViewFunctions.DAY_MS).toInt()
            val hours = (diff % TextViewFunctions.DAY_MS / TextViewFunctions.HOUR_MS).toInt()
            val minutes = (diff % TextViewFunctions.HOUR_MS / TextViewFunctions.MINUTE_MS).toInt()
            // Parts are appended in order, e.g. 1d 2h 5m gives "1d 2h 5'", and a gap under one
            // minute yields an empty string.
            if (days > 0)
                text += days.toString() + "d "
            if (hours > 0)
                text += hours.toString() + "h "
            if (minutes > 0)
                text += minutes.toString() + "'"
        }
    this.text = text
}
