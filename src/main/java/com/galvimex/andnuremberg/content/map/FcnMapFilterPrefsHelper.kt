/*
 * Keeps one on/off flag per map category in a private preferences file, keyed by the category id,
 * with every category enabled until it is switched off. The dialog reads and writes these flags
 * and posts the empty FcnMapFiltersChangedEvent when they change.
 */
package com.galvimex.andnuremberg.content.map

import android.content.Context
import android.content.SharedPreferences

class FcnMapFilterPrefsHelper {
    class FcnMapFiltersChangedEvent

    companion object {
        // Category ids, in the order the enabled filters are listed
        private val categoryOrder = arrayOf(1, 2, 3, 7, 4, 5, 8, 6)

        private fun getPreferences(context: Context): SharedPreferences = context.getSharedPreferences("MapFilterPreferences", Context.MODE_PRIVATE)

        /**
         * Walks categoryOrder, so the result order never depends on storage; with 7 and 4 switched
         * off it returns [1, 2, 3, 5, 8, 6].
         */
        fun getEnabledFilters(context: Context): List<Int> {
            val enabledIds = mutableListOf<Int>()
            categoryOrder.forEach {
                if (isFilterEnabled(context, it)) {
                    enabledIds.add(it)
                }
            }
            return enabledIds
        }

        fun isFilterEnabled(context: Context, categoryId: Int): Boolean = getPreferences(context).getBoolean("MapFilter_$categoryId", true)


        /**
         * apply writes to disk in the background, but the new value is readable at once, so a
         * getEnabledFilters call right after sees it.
         */
        fun setFilterEnabled(context: Context, categoryId: Int, isEnabled: Boolean) {
            getPreferences(context)
                    .edit()
                    .putBoolean("MapFilter_$categoryId", isEnabled)
                    .apply()
        }
    }
}
