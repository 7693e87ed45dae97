/*
 * Shows a corner-kick row. The base binding runs first, then the team name is set from the corner
 * payload. The club emblem is looked up among the live clubs in `Data.matchDayData()` and loaded
 * into the image view with Glide, using a fallback drawable when no emblem URL is available.
 */
package de.galvovio.core.view.home.streamRows

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import com.bumptech.glide.Glide
import de.galvovio.core.R
import de.galvovio.core.dataprovider.Data
import de.galvovio.core.network.model.stream.StreamItemCornerSource
import de.galvovio.core.network.model.stream.StreamItemModel

class StreamRowViewCorner : AbstractStreamRowRelativeLayout {

    override lateinit var itemTextView: TextView
    override lateinit var minuteTextView: TextView

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        itemTextView = findViewById(R.id.streamRowCorner_txt)
        minuteTextView = findViewById(R.id.streamRowCorner_minute)
    }

    override fun bind(data: StreamItemModel) {
        super.bind(data)
        setTeamName(data.cornerPayload)
        setTeamImage(data.cornerPayload)
    }

    private fun setTeamImage(source: StreamItemCornerSource?) {
        val clubs = Data.matchDayData().liveClubs
        // If several clubs share the id, `findLast` picks the last one. With a null payload the
        // comparison is against null, so only a club whose id is null could match.
        val club = clubs.findLast { it.id == source?.clubId }
        val clubImage = club?.emblem?.mediumImageUrl
        // A missing club, emblem or URL loads `ic_no_image` instead, so the image view is replaced
        // on every bind.
        if (clubImage != null) {
            Glide.with(findViewById<View>(R.id.streamRowCornerImage)).load(clubImage)
                    .into(findViewById<ImageView>(R.id.streamRowCornerImage))
        } else {
            Glide.with(findViewById<View>(R.id.streamRowCornerImage)).load(R.drawable.ic_no_image)
                    .into(findViewById<ImageView>(R.id.streamRowCornerImage))
        }
    }

    private fun setTeamName(source: StreamItemCornerSource?) {
        // A null payload or a null team name both show empty text.
        findViewById<TextView>(R.id.streamRowCornerClubName).text = source?.teamName ?: ""
    }

}
