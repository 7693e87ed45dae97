/*
 * A TextView that rebuilds its text from an epoch-millisecond timestamp each time date is set. The
 * format and the skip flags are read once from XML attributes in init. Without attributes it uses
 * the default formatter and no flags. When flags are set, dates from today or yesterday get a
 * relative wording, and all other dates fall back to the absolute format.
 */
package de.galvovio.core.view.viewUtil

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import de.galvovio.core.R
import de.galvovio.core.text.EbSimpleDateFormat
import de.galvovio.core.util.LocaleUtils
import de.galvovio.core.util.Util
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import org.joda.time.format.DateTimeFormat

class DateTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
  : AppCompatTextView(context, attrs, defStyle) {

  companion object {
    const val FLAG_NONE: Int = 0
    /**
     * Bit flags that can be combined in the skipDays attribute, e.g. 3 enables both today and
     * yesterday.
     */
    const val FLAG_TODAY: Int = 1 shl 0
    const val FLAG_YESTERDAY: Int = 1 shl 1
  }

  /**
   * When postfix is true, the %s in format is filled with the general_clock string before the
   * formatter is built; DEFAULT bypasses the pattern and uses the app's default formatter.
   */
  enum class DateFormatString(val format: String, val postfix: Boolean) {
    DEFAULT("DEFAULT", false),
    CAPS_WEEK("'allCaps{EEEE}' '/' dd.MM.yyyy / HH:mm \'%s\'", true),
    FULL_DATE("dd.MM.yyyy, HH:mm", false),
    FULL_DATE_LINE("dd.MM.yyyy / HH:mm \'%s\'", true);
  }

  private val dateFormat: DateFormat
  private val skipDays: Int

  var date: Long = 0
    set(date) {
      field = date
      text = formatDate(date)
    }

  init {
    if (attrs != null) {
      val ta = context.obtainStyledAttributes(attrs, R.styleable.DateTextView)
      // The enum is picked by the attribute's ordinal, defaulting to 0 (DEFAULT); a value past the
      // last entry throws.
      dateFormat = getDateFormatForEnum(context, DateFormatString.values()[ta.getInt(R.styleable.DateTextView_dateFormat, 0)])
      skipDays = ta.getInteger(R.styleable.DateTextView_skipDays, FLAG_NONE)
      ta.recycle()
    } else {
      dateFormat = Util.getDefaultDateFormatter(context)
      skipDays = FLAG_NONE
    }
  }

  /**
   * Infix and binds tighter than ==, so this is true only when every bit of flag is set, e.g.
   * skipDays 3 with flag 2 gives 2 == 2.
   */
  private fun containsFlag(flag: Int): Boolean = skipDays and flag == flag

  private fun getDateFormatForEnum(context: Context, formatString: DateFormatString): SimpleDateFormat {
    if (formatString == DateFormatString.DEFAULT) {
      return Util.getDefaultDateFormatter(context)
    } else {
      val formatFromString = if (formatString.postfix) {
        String.format(formatString.format, context.getString(R.string.general_clock))
      } else {
        formatString.format
      }
      return EbSimpleDateFormat(context, formatFromString, LocaleUtils.getInstance().getDefaultDateFormatLocale())
    }
  }

  fun formatDate(date: Long): String = when (skipDays) {
    FLAG_NONE -> dateFormat.format(date)
    else -> {
      // The localized pattern is printed with Joda, and the printed text then serves as the
      // String.format template for the today or yesterday word.
      val formatterString = context.getString(R.string.newsRow_relative_date_format)
      val formatter = DateTimeFormat.forPattern(formatterString)
      val printedDateString = formatter.print(date)

      when {
        containsFlag(FLAG_TODAY) && DateUtils.isToday(date) ->
          String.format(printedDateString, context.getString(R.string.newsRow_text_today))
        // Yesterday is detected by adding one day and asking whether the result is today, e.g.
        // 23:00 yesterday becomes 23:00 today; the today check runs first.
        containsFlag(FLAG_YESTERDAY) &&
            DateUtils.isToday(Calendar.getInstance().apply {
              timeInMillis = date
              add(Calendar.DAY_OF_YEAR, 1)
            }.timeInMillis) ->
          String.format(printedDateString, context.getString(R.string.newsRow_text_yesterday))
        else -> dateFormat.format(date)
      }
    }
  }
}
