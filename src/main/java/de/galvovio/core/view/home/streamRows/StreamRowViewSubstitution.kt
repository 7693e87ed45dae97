/*
 * Fills a substitution stream row. The replacing player goes into the fields ending in 1 and the
 * original player into those ending in 2. Each number view is shown only when its number is
 * non-null. Each name joins first and last name with a space, turning nulls into empty text.
 * onFinishInflate caches the item and minute views declared by the base class. Two empty open
 * hooks let subclasses add player images after the text is set.
 */
package de.galvovio.core.view.home.streamRows

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.AttrRes
import de.galvovio.core.R
import de.galvovio.core.network.model.stream.StreamItemModel
import de.galvovio.core.network.model.stream.StreamItemSubstitutionEventSource
import de.galvovio.core.util.L

open class StreamRowViewSubstitution : AbstractStreamRowRelativeLayout {

    constructor(context: Context, attrs: AttributeSet, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Both properties are assigned in onFinishInflate and must not be read before inflation
     * finishes.
     */
    override lateinit var itemTextView: TextView
    override lateinit var minuteTextView: TextView

    protected open fun setSubstitutingPlayerImage(substitution: StreamItemSubstitutionEventSource) {
    }

    @SuppressLint("SetTextI18n")
    private fun setSubstitutedPlayerName(firstName: String?, lastName: String?) {
        // A missing first name leaves a leading space, so null and "Meyer" give " Meyer", and two
        // nulls give a single space.
        findViewById<TextView>(R.id.streamRowComment_subtext2).text = "${firstName ?: ""} ${lastName ?: ""}"
    }

    private fun setSubstitutedPlayerNumber(uniformNumber: Int?) {
        if (uniformNumber != null) {
            // A number of 9 is shown as "9"; a null number removes the view from layout with GONE.
            findViewById<View>(R.id.streamRowChangeplayerNumber2).visibility = View.VISIBLE
            findViewById<TextView>(R.id.streamRowChangeplayerNumber2).text = String.format("%d", uniformNumber)
        } else {
            findViewById<View>(R.id.streamRowChangeplayerNumber2).visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setSubstitutingPlayerName(firstName: String?, lastName: String?) {
        findViewById<TextView>(R.id.streamRowComment_subtext1).text = "${firstName ?: ""} ${lastName?: ""}"
    }

    private fun setSubstitutingPlayerNumber(number: Int?) {
        if (number != null) {
            findViewById<View>(R.id.streamRowChangeplayerNumber1).visibility = View.VISIBLE
            findViewById<TextView>(R.id.streamRowChangeplayerNumber1).text = String.format("%d", number)
        } else {
            findViewById<View>(R.id.streamRowChangeplayerNumber1).visibility = View.GONE
        }
    }

    /**
     * The lookups require the inflated layout to contain both ids; findViewById returning null
     * would fail on these non-null lateinit properties.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        itemTextView = findViewById(R.id.streamRowComment_txt)
        minuteTextView = findViewById(R.id.streamRowComment_minute)
    }

    protected open fun setSubstitutedPlayerImage(substitution: StreamItemSubstitutionEventSource) {
    }

    override fun bind(data: StreamItemModel) {
        super.bind(data)
        if (context == null) {
            L.w(this, "Tried to bind out of lifecycle. Aborted. Investigate.")
            return
        }
        val substitutionEvent = data.substitutionEventPayload
        // Without a substitution payload nothing below runs, and the row keeps the values it
        // already showed.
        if (substitutionEvent != null) {
            setSubstitutingPlayerNumber(substitutionEvent.replacingPlayerUniformNumber)
            setSubstitutedPlayerNumber(substitutionEvent.originalPlayerUniformNumber)
            setSubstitutingPlayerName(substitutionEvent.replacingPlayerFirstName, substitutionEvent.replacingPlayerLastName)
            setSubstitutedPlayerName(substitutionEvent.originalPlayerFirstName, substitutionEvent.originalPlayerLastName)
            // The image hooks run after numbers and names are set, so overrides see a fully filled
            // row.
            setSubstitutingPlayerImage(substitutionEvent)
            setSubstitutedPlayerImage(substitutionEvent)
        }
    }
}
