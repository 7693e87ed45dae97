/*
 * A goal row for the local side that takes its description from the shared IFcnStreamRowViewGoal
 * logic. onFinishInflate binds the layout and exposes its title text as descriptionTextView.
 * setDescription then delegates to bindDescription, which writes into that view once the club info
 * loads.
 */
package com.galvimex.andnuremberg.view.home.streamRows

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.galvimex.andnuremberg.databinding.RowStreamItemGoalLocalBinding

import de.galvovio.core.network.model.stream.StreamItemGoalEventSource
import de.galvovio.core.view.home.streamRows.StreamRowViewGoalLocal

class FcnStreamRowViewGoalLocal : StreamRowViewGoalLocal, IFcnStreamRowViewGoal {
    constructor (context: Context, attrs: AttributeSet) : super(context, attrs)

    private lateinit var binding: RowStreamItemGoalLocalBinding
    public override lateinit var descriptionTextView: TextView


    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = RowStreamItemGoalLocalBinding.bind(this)
        // This must be assigned before setDescription, because bindDescription's callback writes
        // to it.
        descriptionTextView = binding.titleText

    }
    override fun setDescription(data: StreamItemGoalEventSource) {
        bindDescription(data)
    }
}
