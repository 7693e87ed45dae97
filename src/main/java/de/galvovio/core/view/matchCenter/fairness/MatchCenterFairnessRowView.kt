/*
 * Binds one fairness team to a table row: club emblem and name, yellow, yellow-red and red card
 * counts, points, and a rank with a trailing dot. Views are looked up by id on every bind.
 * Whenever no emblem will be shown, Glide's request on the image view is cleared and its drawable
 * removed, so an earlier load cannot fill the emblem afterwards.
 */
package de.galvovio.core.view.matchCenter.fairness

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.AttrRes

import com.bumptech.glide.Glide

import de.galvovio.core.R
import de.galvovio.core.network.model.FairnessTeam
import de.galvovio.core.view.viewUtil.DataBindableView

import java.text.DecimalFormat
import java.text.NumberFormat

class MatchCenterFairnessRowView(context: Context, attrs: AttributeSet?, @AttrRes defStyle: Int) : LinearLayout(context, attrs, defStyle), DataBindableView<FairnessTeam> {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private val positionFormat: DecimalFormat

    init {
        // The integer instance uses the default locale, and the "." positive suffix makes rank 3
        // format as "3."; negative numbers keep the default suffix.
        positionFormat = NumberFormat.getIntegerInstance() as DecimalFormat
        positionFormat.positiveSuffix = "."
    }

    private fun valueString(integer: Int?): String {
        // A missing count shows as "." rather than an empty cell.
        return integer?.toString() ?: "."
    }

    override fun bind(data: FairnessTeam) {
        val clubData = data.club
        if (clubData == null) {
            Glide.with(findViewById<ImageView>(R.id.tableClubEmblem)).clear(findViewById<ImageView>(R.id.tableClubEmblem))
            findViewById<ImageView>(R.id.tableClubEmblem).setImageDrawable(null)
            findViewById<TextView>(R.id.tableClubName).text = ""
        } else {
            val emblemData = clubData.emblem
            // An emblem object with a null or empty small image URL is treated the same as having
            // no emblem.
            if (emblemData != null && !TextUtils.isEmpty(emblemData.smallImageUrl)) {
                Glide.with(findViewById<ImageView>(R.id.tableClubEmblem)).load(emblemData.smallImageUrl).into(findViewById<ImageView>(R.id.tableClubEmblem))
            } else {
                Glide.with(findViewById<ImageView>(R.id.tableClubEmblem)).clear(findViewById<ImageView>(R.id.tableClubEmblem))
                findViewById<ImageView>(R.id.tableClubEmblem).setImageDrawable(null)
            }
            // The name comes from the team entry itself, not from the club object.
            findViewById<TextView>(R.id.tableClubName).text = data.name
        }
        findViewById<TextView>(R.id.tableYellowCards).text = valueString(data.yellowCards)
        findViewById<TextView>(R.id.tableYellowRedCards).text = valueString(data.yellowRedCards)
        findViewById<TextView>(R.id.tableRedCards).text = valueString(data.redCards)
        findViewById<TextView>(R.id.tablePoints).text = valueString(data.points)
        // The rank goes through Long for the formatter, so 12 prints as "12." in the rank cell.
        findViewById<TextView>(R.id.tableRankNumber).text = positionFormat.format(data.rank.toLong())
    }
}
