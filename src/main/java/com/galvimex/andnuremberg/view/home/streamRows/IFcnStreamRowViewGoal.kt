/*
 * Shared description logic for goal rows. Each implementer supplies descriptionTextView, and
 * bindDescription fills it asynchronously from the club lookup.
 */
package com.galvimex.andnuremberg.view.home.streamRows

import android.widget.TextView

import de.galvovio.core.dataprovider.Data
import de.galvovio.core.network.IRequestCallback
import de.galvovio.core.network.model.FullClubInfo
import de.galvovio.core.network.model.stream.StreamItemGoalEventSource
import de.galvovio.core.util.L

interface IFcnStreamRowViewGoal {

    /**
     * Implementers must set this before bindDescription's callback fires.
     */
    val descriptionTextView: TextView

    fun bindDescription(data: StreamItemGoalEventSource) {
        // A null clubId is looked up as 0. On success the text is "First Last, Club" when both
        // name parts exist and just the club name otherwise. On failure it only logs and leaves
        // the text unchanged.
        Data.club().getInfoById(data.clubId?:0, object: IRequestCallback<FullClubInfo> {
            override fun onResponse(loadedData: FullClubInfo) {
                if (data.playerFirstName != null && data.playerLastName != null) {
                    descriptionTextView.text = "${data.playerFirstName} ${data.playerLastName}, ${loadedData.name}"
                } else {
                    descriptionTextView.text = loadedData.name
                }
            }

            override fun onFailure(e: Throwable) {
                L.e("Couldn't get club info for id = ${data.clubId}", e)
            }

        })
    }
}
