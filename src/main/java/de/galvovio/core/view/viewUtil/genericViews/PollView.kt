/*
 * Displays one poll: its question, posted-at date, status label and a list of choices rendered by
 * an inner RecyclerView adapter. The constructors inflate the layout and read XML attributes.
 * onFinishInflate configures the list and spinner, and setData binds a PollData by building a
 * fresh adapter. The adapter reads the outer voted and highestVoteVisible at bind time to decide
 * whether to show percentages and highlight the leader. Taps on a running, not-yet-voted poll send
 * the poll id and choice id to onVoteListener.
 */
package de.galvovio.core.view.viewUtil.genericViews

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.galvovio.core.R
import de.galvovio.core.network.model.polls.PollChoiceItemSource
import de.galvovio.core.network.model.polls.PollSource
import de.galvovio.core.util.UserPreference
import de.galvovio.core.view.viewUtil.DateTextView

open class PollView : FrameLayout {

    interface OnVoteListener {
        fun onVote(pollId: Int, choiceId: Int)
    }

    private var choicesAdapter: PollChoicesAdapter? = null

    /**
     * The setter looks up pollProgress, so it only works after the layout has been inflated in
     * init.
     */
    var inProgress: Boolean = false
        set(inProgress) {
            field = inProgress

            findViewById<View>(R.id.pollProgress).visibility = if (inProgress) View.VISIBLE else View.GONE
        }
    var onVoteListener: OnVoteListener? = null
    var voted: Boolean = false

    /**
     * The safe call lets a layout without the share button still accept the value; only the field
     * changes then.
     */
    open var shareButtonVisible: Boolean = true
        set(shareButtonVisible) {
            field = shareButtonVisible

            val shareButton: View? = findViewById(R.id.pollShareButton)
            shareButton?.visibility = if (shareButtonVisible) View.VISIBLE else View.GONE
        }

    /**
     * Set only from the XML attribute; the adapter checks it to choose the highlight drawable for
     * the most-voted choice.
     */
    private var highestVoteVisible: Boolean = true

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    /**
     * Without attrs, the defaults (true) stay. The attribute values are assigned after inflation,
     * so the shareButtonVisible setter can already find its button.
     */
    fun init(context: Context, attrs: AttributeSet? = null) {
        View.inflate(context, R.layout.poll_item_layout, this)

        if (attrs == null) return

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PollView)
        try {
            shareButtonVisible = typedArray.getBoolean(R.styleable.PollView_shareButtonVisible, true)
            highestVoteVisible = typedArray.getBoolean(R.styleable.PollView_highestVoteVisible, true)
        } finally {
            // In finally, so the TypedArray is recycled even if reading an attribute throws.
            typedArray.recycle()
        }
    }

    /**
     * The framework calls this only when the view comes from XML; a view built in code does not
     * get this list and spinner setup.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        val recyclerView = findViewById<RecyclerView>(R.id.pollChoicesRecyclerView)
        recyclerView.setHasFixedSize(false)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.isNestedScrollingEnabled = false

        val progressBar = findViewById<ProgressBar>(R.id.pollProgress)
        progressBar.isIndeterminate = true
        progressBar.visibility = View.GONE
    }

    open fun setData(pollData: PollData) {
        when (pollData.pollSource.status) {
            "running" -> {
                val statusTextView = findViewById<TextView>(R.id.pollStatusTextView)
                statusTextView.visibility = View.VISIBLE
                statusTextView.setText(R.string.matchCenter_polls_status_running)
            }
            "closed" -> {
                val statusTextView = findViewById<TextView>(R.id.pollStatusTextView)
                statusTextView.visibility = View.VISIBLE
                statusTextView.setText(R.string.matchCenter_polls_status_closed)
            }

            else -> {
                // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift
                // for unknown statuses.
                val statusTextView = findViewById<View>(R.id.pollStatusTextView)
                statusTextView.visibility = View.INVISIBLE
            }
        }

        val poll = pollData.pollSource

        findViewById<TextView>(R.id.pollQuestionTextView).text = poll.question
        // A missing start time becomes 0L.
        findViewById<DateTextView>(R.id.pollPostedAtTextView).date = poll.startsAt?.millis ?: 0L

        voted = pollData.voted
        // A new adapter on each call captures this poll and computes its leading choice once, at
        // construction.
        choicesAdapter = PollChoicesAdapter(context, poll)

        val recyclerView = findViewById<RecyclerView>(R.id.pollChoicesRecyclerView)
        recyclerView.adapter = choicesAdapter
    }

    class PollData(
        userPreference: UserPreference,
        val pollSource: PollSource
    ) {
        /**
         * Starts from the stored preference but stays writable, so a caller can mark the poll
         * voted.
         */
        var voted: Boolean = userPreference.hasVotedForPoll(pollSource.idAsInt)
    }

    private inner class PollChoicesAdapter(private val context: Context, private val poll: PollSource) : RecyclerView.Adapter<PollChoiceHolder>() {
        var itemHighestVotesCount : PollChoiceItemSource?=null
        init {
            // maxByOrNull returns the first maximum on ties (votes 3, 7, 7 picks the first 7) and
            // null for a null or empty list.
            itemHighestVotesCount=poll.choices?.maxByOrNull { item -> item.votesCount }
        }
        private fun isValidPos(i:Int, list:List<Any>):Boolean{
            return i>= 0&&i<list.size
        }

        override fun getItemCount(): Int {
            return poll.choices?.size ?:0
        }

        override fun onBindViewHolder(holder: PollChoiceHolder, i: Int) {
            val choices = poll.choices ?: return
            // Results appear once the user has voted or the poll is closed, so open polls do not
            // reveal the tally.
            val showPercentage = voted || poll.status == "closed"

            val choice = choices[i]
            holder.textView.text = choice.text
            // toInt truncates, so 42.7 becomes "42%" and 5.0 becomes " 5%" (padded to two digits).
            holder.percentageTextView.text =
                (if (showPercentage)
                    String.format("%2d%%", choice.percentage.toInt())
                else
                    (""))

            val progressBar = holder.percentageBar
            if (showPercentage) {
                progressBar.progress = choices[i].percentage.toInt()
                progressBar.visibility = View.VISIBLE

                if(highestVoteVisible){
                    // The choice is compared to the leader with equals.
                    if(itemHighestVotesCount!=null&&choice==itemHighestVotesCount){
                        progressBar.progressDrawable = progressBar.resources.getDrawable(R.drawable.custom_progressbar_poll_high_voted)
                        holder.textView.setTextColor(Color.WHITE)
                    }else{
                        progressBar.progressDrawable = progressBar.resources.getDrawable(R.drawable.custom_progressbar)
                        holder.textView.setTextColor(progressBar.resources.getColor(R.color.pollsItemTextColor))
                    }
                }else{
                    // Every branch resets the drawable and text colour because recycled holders
                    // keep the previous row's styling.
                    progressBar.progressDrawable = progressBar.resources.getDrawable(R.drawable.custom_progressbar)
                    holder.textView.setTextColor(progressBar.resources.getColor(R.color.pollsItemTextColor))
                }

            } else {
                progressBar.progress = 0
                progressBar.visibility = View.INVISIBLE
            }

            // The position is read again inside the click, because it may change after binding.
            // isValidPos then rejects NO_POSITION (-1) or a stale index before choices is indexed.
            if (!voted && poll.status == "running" && holder.adapterPosition != RecyclerView.NO_POSITION) {
                holder.itemView.setOnClickListener {
                    if (isValidPos(holder.adapterPosition, choices) && onVoteListener != null) {
                        onVoteListener!!.onVote(poll.idAsInt, choices[holder.adapterPosition].id)
                    }
                }
            } else {
                // Clearing the listener keeps a recycled row from carrying over an earlier vote
                // handler.
                holder.itemView.isClickable = false
                holder.itemView.setOnClickListener(null)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): PollChoiceHolder {
            // Inflating with a null parent drops the layout_ parameters of the item's root.
            val view = View.inflate(context, R.layout.poll_choice_item, null)
            return PollChoiceHolder(view)
        }
    }

    /**
     * Caches the three child views so binding does not repeat findViewById lookups.
     */
    private class PollChoiceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val textView: TextView = itemView.findViewById(R.id.pollChoiceTextView)
        val percentageBar: ProgressBar = itemView.findViewById(R.id.pollChoicePercentageBar)
        val percentageTextView: TextView = itemView.findViewById(R.id.pollChoicePercentageTextView)

    }
}
