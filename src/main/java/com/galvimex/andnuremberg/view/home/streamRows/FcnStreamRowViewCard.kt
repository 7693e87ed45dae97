/*
 * A stream row for card events that uses this app's own drawables for the card icons and fills in
 * the description line. The drawables are resolved once, during construction. The binding is
 * created in onFinishInflate. setDescription then loads the club asynchronously and writes the
 * text into the first line only when the club info arrives.
 */
package com.galvimex.andnuremberg.view.home.streamRows

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.content.res.AppCompatResources

import com.galvimex.andnuremberg.R
import com.galvimex.andnuremberg.databinding.RowStreamItemCardLocalBinding

import de.galvovio.core.dataprovider.Data
import de.galvovio.core.network.IRequestCallback
import de.galvovio.core.network.model.FullClubInfo
import de.galvovio.core.network.model.stream.StreamItemCardEventSource
import de.galvovio.core.util.L
import de.galvovio.core.view.home.streamRows.StreamRowViewCard

class FcnStreamRowViewCard : StreamRowViewCard {
    constructor (context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * These overrides return the Drawable fields below, not resource ids. Because the fields are
     * initialised during construction, they are ready before any base-class call.
     */
    override fun getRedCardResId() = redCardDrawable

    override fun getYellowCardResId() = yellowCardDrawable

    override fun getYellowRedCardResId() = yellowRedCardDrawable

    private lateinit var binding: RowStreamItemCardLocalBinding
    /**
     * The !! makes construction fail at once if a drawable cannot be resolved, rather than
     * yielding a row with no icon.
     */
    private val yellowCardDrawable = AppCompatResources.getDrawable(context, R.drawable.k)!!
    private val redCardDrawable = AppCompatResources.getDrawable(context, R.drawable.j)!!
    private val yellowRedCardDrawable = AppCompatResources.getDrawable(context, R.drawable.l)!!


    /**
     * The binding exists only after inflation finishes, so setDescription must not run before
     * this.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = RowStreamItemCardLocalBinding.bind(this)
    }
    override fun setDescription(data: StreamItemCardEventSource) {
        // A null clubId is sent as 0. Whatever that lookup returns decides the text.
        Data.club().getInfoById(data.clubId ?: 0, object: IRequestCallback<FullClubInfo> {
            override fun onResponse(loadedData: FullClubInfo) {
                // The player name is shown only when both parts are present, giving e.g. "A B,
                // Club". Otherwise only the club name is shown.
                if (data.playerFirstName != null && data.playerLastName != null) {
                    binding.firstLine.text = "${data.playerFirstName} ${data.playerLastName}, ${loadedData.name}"
                } else {
                    binding.firstLine.text = loadedData.name
                }
            }

            // On failure the error is only logged and the first line keeps its previous text.
            override fun onFailure(e: Throwable) {
                L.e("Couldn't get club info for id = ${data.clubId}", e)
            }

        })
    }
}
