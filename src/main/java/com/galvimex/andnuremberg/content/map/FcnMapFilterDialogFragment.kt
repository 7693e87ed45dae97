/*
 * Shows a dialog of map category toggles, saves each toggle straight to FcnMapFilterPrefsHelper,
 * and tells the rest of the app through Bus only when the set of enabled categories has changed.
 * onCreateDialog takes a snapshot of the enabled ids, then bindFilterRows reveals one row per
 * category and wires its clicks to toggleFilter. The apply button and every dismissal both run
 * notifyFiltersChanged, which compares the stored state with that snapshot. The category set lives
 * in the companion object, so all instances of the dialog share it.
 */
package com.galvimex.andnuremberg.content.map

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import com.galvimex.andnuremberg.R
import de.galvovio.core.util.Bus
import de.galvovio.core.util.tracking.EbAnalyticsTracking
import de.galvovio.core.view.EmptyDummyEvent
import java.util.TreeSet
import org.greenrobot.eventbus.Subscribe

class FcnMapFilterDialogFragment : DialogFragment() {

    companion object {

        /**
         * Shared, mutable set of category ids that decides which optional rows are shown;
         * getCategories hands out the set itself, so callers change it in place.
         */
        private val categories = TreeSet<Int>()

        fun getCategories(): TreeSet<Int> {
            return categories
        }

        /**
         * Stadium (4) always gets a row, other ids get one only if they are in the shared set, and
         * unknown ids are ignored; for example, categories {2, 5} give rows z, y and u.
         */
        private fun createMapShownCategories() = object : HashMap<Int, Int>() {
            init {
                put(R.id.z, 4) // Stadium
                getCategories().forEach {
                    when (it) {
                        1 -> put(R.id.w, 1) // FanStore
                        2 -> put(R.id.y, 2) // Parking
                        3 -> put(R.id.x, 3) // Office
                        5 -> put(R.id.u, 5) // Bar
                        6 -> put(R.id.v, 6) // Event
                        7 -> put(R.id.B, 7) // ClubPlaces
                        8 -> put(R.id.A, 8) // Public transport
                    }
                }
            }
        }

        private fun toggleFilter(filter: SwitchCompat, context: Context, categoryId: Int, v: View) {
            val newChecked = !filter.isChecked
            filter.isChecked = newChecked
            FcnMapFilterPrefsHelper.setFilterEnabled(context, categoryId, newChecked)
        }

        /**
         * Posting happens before dismissing, so the onDismiss call that follows finds the snapshot
         * already updated and posts nothing more.
         */
        private fun applyFilters(fragment: FcnMapFilterDialogFragment, v: View) {
            fragment.notifyFiltersChanged()
            fragment.dismiss()
        }
    }

    /**
     * Enabled ids captured when the dialog is built, and again after each posted change. getEnabledFilters always lists ids in one
     * fixed order, so list equality shows a real change.
     */
    private var initialFilters: List<Int>? = null

    // Maps the filter row view ids to their category ids
    private val categoryViewMap by lazy { createMapShownCategories() }

    private fun notifyFiltersChanged() {
        activity?.let {
            // Example: the snapshot is [1, 2, 3, 7, 4, 5, 8, 6] and turning off 5 gives [1, 2, 3,
            // 7, 4, 8, 6], so the event is posted; switching 5 off and back on before closing
            // posts nothing.
            if (FcnMapFilterPrefsHelper.getEnabledFilters(it) != initialFilters) {
                Bus.post(FcnMapFilterPrefsHelper.FcnMapFiltersChangedEvent())
                // Re-reading moves the snapshot forward, so a later call, such as the one from
                // onDismiss, does not post the same change again.
                initialFilters = FcnMapFilterPrefsHelper.getEnabledFilters(it)
            }
        }
    }

    private fun bindFilterRows(context: Context, view: View) {
        categoryViewMap.forEach { (rowViewId, categoryId) ->
            val viewGroup = view.findViewById<LinearLayout>(rowViewId)
            viewGroup.visibility = View.VISIBLE
            // Each row in the layout must hold a SwitchCompat as its third child, or this cast
            // throws.
            val toggleViewGroup = viewGroup.getChildAt(2) as SwitchCompat
            toggleViewGroup.isChecked = FcnMapFilterPrefsHelper.isFilterEnabled(context, categoryId)

            // The whole row is the click target, and the new state is saved at once rather than
            // held until apply.
            viewGroup.setOnClickListener {
                toggleFilter(toggleViewGroup, context, categoryId, it)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = activity ?: throw RuntimeException("context is null")
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Taken before any row is bound, so it reflects the state at the moment the dialog opened.
        initialFilters = FcnMapFilterPrefsHelper.getEnabledFilters(context)
        val view = inflater.inflate(R.layout.o, null)
        bindFilterRows(context, view)
        view.findViewById<View>(R.id.f).setOnClickListener {
            applyFilters(this, it)
        }

        return AlertDialog.Builder(context)
                .setView(view)
                .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        notifyFiltersChanged()
    }

    override fun onStart() {
        super.onStart()
        Bus.register(this)
        dialog?.window?.let { dialogWindow ->
            // The dialog should not dim its background
            dialogWindow.attributes?.let { attributes ->
                attributes.dimAmount = 0F
            }
            // Assigning the attributes back is what makes the window pick up the changed dim
            // amount.
            dialogWindow.attributes = dialogWindow.attributes

            // Make the dialog match the parent's width
            // but wrap the height around the content
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        EbAnalyticsTracking.instance().trackPage("der club/${context?.getString(R.string.f)}/filter")
    }

    override fun onStop() {
        Bus.unregister(this)
        super.onStop()
    }

    @Subscribe
    fun onEvent(event: EmptyDummyEvent) {
        // Nothing to handle; gives the fragment a subscriber method for the bus
    }
}
