/*
 * Formats dates like SimpleDateFormat, but with two additions: weekday names come from an app
 * string array, and quoted segments of the form 'operation{pattern}' get extra handling. Each such
 * segment is formatted with its inner pattern and then passed through a named operation. The
 * segments are found once in the pattern at construction. On each format call they are formatted
 * by a nested instance and spliced into the normal output.
 */
package de.galvovio.core.text

import android.annotation.SuppressLint
import android.content.Context
import de.galvovio.core.R
import java.text.FieldPosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class EbSimpleDateFormat : SimpleDateFormat {
    /**
     * Lazy sequence, so the regex is run over the pattern again each time format iterates it.
     */
    private val specialStringsMatchResults: Sequence<MatchResult>
    private val context: Context
    /**
     * Passed on to the nested formatters in format. In the first constructor it stays at the
     * default locale.
     */
    var locale: Locale = Locale.getDefault()

    @SuppressLint("SimpleDateFormat")
    constructor(context: Context, pattern: String?) : super(pattern) {
        specialStringsMatchResults = SPECIAL_HARD_CODED_STRINGS_PATTERN.findAll(this.toPattern())
        this.context = context
        init(context)
    }

    constructor(context: Context, pattern: String?, locale: Locale) : super(pattern, locale) {
        specialStringsMatchResults = SPECIAL_HARD_CODED_STRINGS_PATTERN.findAll(this.toPattern())
        this.context = context
        this.locale = locale
        init(context)
    }

    /**
     * Replaces the weekday names with R.array.general_weekdays. DateFormatSymbols indexes weekdays
     * by Calendar.SUNDAY (1) through SATURDAY (7), so the array has to follow that layout.
     */
    private fun init(context: Context) {
        val dateFormatSymbols = this.dateFormatSymbols
        val weekDays = context.resources.getStringArray(R.array.general_weekdays)
        dateFormatSymbols.weekdays = weekDays
        this.setDateFormatSymbols(dateFormatSymbols)
    }

    override fun format(date: Date?, sb: StringBuffer?, pos: FieldPosition?): StringBuffer {
        // The quoted segment is printed literally here, e.g. 'allCaps{EEEE}' yields allCaps{EEEE},
        // and it is overwritten below.
        var resultString = super.format(date, sb, pos)
        // Each quoted "operation{pattern}" segment is formatted on its own and the operation applied to it
        specialStringsMatchResults.forEach { matchResult ->
            val operationInURL = matchResult.value.slice(IntRange(matchResult.value.indexOf("{") + 1, matchResult.value.indexOf("}") - 1))
            val dateFormatOperator = matchResult.value.slice(IntRange(1, matchResult.value.indexOf("{") - 1))

            // The inner pattern holds only letters, so the nested instance finds no segments and
            // does not recurse. For example, 'allCaps{EEEE}' gives the pattern EEEE and the
            // operator allCaps.
            val newSimpleDateFormat = EbSimpleDateFormat(context, operationInURL, locale)
            val formattedDateString = newSimpleDateFormat.format(date)
            val operatedDateString = formatWithSpecialOperation(formattedDateString, dateFormatOperator)

            // The positions come from the match in the pattern and are applied to the formatted
            // output.
            resultString = resultString.replace(matchResult.range.first, matchResult.range.last - 1, operatedDateString)
        }
        return resultString
    }

    /**
     * Only allCaps is recognised, and it uppercases with the default locale rather than the locale
     * field; any other operator returns the string unchanged.
     */
    private fun formatWithSpecialOperation(dateString: String, operation: String): String {
        when (operation) {
            allCaps -> return dateString.uppercase(Locale.getDefault())
        }
        return dateString
    }

    companion object {
        const val allCaps = "allCaps"
        private val SPECIAL_HARD_CODED_STRINGS_PATTERN = "'\\w*\\{[a-zA-Z]*\\}'".toRegex()
    }
}
