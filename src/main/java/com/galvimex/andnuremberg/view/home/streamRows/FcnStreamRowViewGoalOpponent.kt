/*
 * A goal row for the opponent side, built the same way as the local variant but with the opponent
 * layout. Inflation binds the layout and exposes its title text as descriptionTextView.
 * setDescription hands off to the shared bindDescription, which fills that view asynchronously.
 */
package com.galvimex.andnuremberg.view.home.streamRows

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.galvimex.andnuremberg.databinding.RowStreamItemGoalOpponentBinding

import de.galvovio.core.network.model.stream.StreamItemGoalEventSource
import de.galvovio.core.view.home.streamRows.StreamRowViewGoalOpponent

class FcnStreamRowViewGoalOpponent : StreamRowViewGoalOpponent, IFcnStreamRowViewGoal {
    constructor (context: Context, attrs: AttributeSet) : super(context, attrs)

    private lateinit var binding: RowStreamItemGoalOpponentBinding
    public override lateinit var descriptionTextView: TextView


    override fun onFinishInflate() {
        super.onFinishInflate()
        // The opponent binding is bound onto this view itself. Its titleText becomes the target
        // for the asynchronous description.
        binding = RowStreamItemGoalOpponentBinding.bind(this)
        descriptionTextView = binding.titleText

    }
    override fun setDescription(data: StreamItemGoalEventSource) {
        bindDescription(data)
    }


}
