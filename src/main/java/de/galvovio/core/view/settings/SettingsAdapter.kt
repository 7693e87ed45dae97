/*
 * Flattens a tree of settings categories and their nested items into one list and shows it in a
 * RecyclerView, with one row layout for each of four item kinds. The constructor walks the tree
 * depth-first once, and getItemViewType and onBindViewHolder both index that flat list by
 * position. Switch rows read and write boolean settings through Data.settingsData(), radio rows
 * write a string setting and then reset the date-format locale, and button rows forward clicks to
 * the optional PrivacySettingsClickListener. One field, lastCheckedRB, is shared by every radio
 * row so that a new selection unchecks the previous one.
 */
package de.galvovio.core.view.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import de.galvovio.core.EbApplication
import de.galvovio.core.R
import de.galvovio.core.dataprovider.Data
import de.galvovio.core.util.L
import de.galvovio.core.util.LocaleUtils
import de.galvovio.core.view.settings.SettingsFragment.ISettingsItem
import de.galvovio.core.view.settings.SettingsFragment.SettingsButton
import de.galvovio.core.view.settings.SettingsFragment.SettingsCategory
import de.galvovio.core.view.settings.SettingsFragment.SettingsEntry
import de.galvovio.core.view.settings.SettingsFragment.SettingsRadioButton

class SettingsAdapter @JvmOverloads constructor(categories: List<SettingsCategory>, private val privacySettingsClickListener: PrivacySettingsClickListener? = null) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * getItemViewType returns only these four values, and onCreateViewHolder throws for any
         * other.
         */
        private const val VIEW_TYPE_CATEGORY_HEADER = 0
        private const val VIEW_TYPE_SETTINGS_ENTRY = 1
        private const val VIEW_TYPE_SETTINGS_RADIO_BUTTON = 2
        private const val VIEW_TYPE_SETTINGS_BUTTON = 3
    }

    /**
     * The radio button view clicked most recently, shared across all radio rows. It stays null
     * until the first click, and while it is null no slide-in animation runs on bind.
     */
    private var lastCheckedRB: RadioButton? = null

    /**
     * Called only from rows of type SettingsButton.
     */
    interface PrivacySettingsClickListener {
        fun onAdServerTrackingClicked()
    }

    /**
     * Depth-first order: categories [A with entries x (sub entry y) and z] become [A, x, y, z], so
     * every item follows its parent.
     */
    private val data: MutableList<ISettingsItem> = ArrayList<ISettingsItem>()

    init {
        addSettingItems(categories)
    }

    /**
     * Each category is appended before its items, which gives the header row its place above them.
     */
    private fun addSettingItems(list: List<SettingsCategory>) {
        for (category in list) {
            data.add(category)
            addSettingsEntries(category.settingSubEntries)
        }
    }

    /**
     * Recurses once for each level of nesting; an item with no settingSubEntries ends that branch.
     * Items are appended as they come, without any check for duplicates.
     */
    private fun addSettingsEntries(collection: Collection<ISettingsItem>) {
        for (item in collection) {
            data.add(item)

            if (item.settingSubEntries.isNotEmpty()) {
                addSettingsEntries(item.settingSubEntries)
            }
        }
    }

    // An entry with sub entries counts as switched on when any of its sub entries is on.
    private fun getSwitchStateForEntry(entry: SettingsEntry?): Boolean {
        // A null entry reads as off. With sub entries, the entry's own dataEntry is never read,
        // and the loop reads every sub entry without stopping early: stored values false and true
        // give true.
        var state = false
        if (entry == null) {
            return state
        }

        if (entry.subEntries.isNotEmpty()) {
            for (subEntry in entry.subEntries) {
                state =
                    state or Data.settingsData().getBooleanSetting(subEntry.dataEntry)
            }
            return state
        }

        return Data.settingsData().getBooleanSetting(entry.dataEntry)
    }

    private fun saveRadioButtonSelection(button: SettingsRadioButton) {
        // The locale reset runs after the new string is written.
        Data.settingsData().setStringSetting(button.dataEntry)
        LocaleUtils.getInstance().resetDateFormatLocale()
    }

    /**
     * Mirrors getSwitchStateForEntry. A parent writes the same state to each sub entry and not to
     * its own dataEntry, so turning a parent off makes it and all of its children read false.
     */
    private fun switchStateChanged(entry: SettingsEntry, state: Boolean) {
        if (entry.subEntries.isNotEmpty()) {
            for (subEntry in entry.subEntries) {
                Data.settingsData().setBooleanSetting(subEntry.dataEntry, state)
            }
        } else {
            Data.settingsData().setBooleanSetting(entry.dataEntry, state)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The checks run in this order, and anything that is not a category, radio button or button
     * falls through to the entry type. onBindViewHolder then casts that item to SettingsEntry, so
     * it must be one.
     */
    override fun getItemViewType(position: Int): Int {
        return if (data[position] is SettingsCategory) {
            VIEW_TYPE_CATEGORY_HEADER
        } else if (data[position] is SettingsRadioButton) {
            VIEW_TYPE_SETTINGS_RADIO_BUTTON
        } else if (data[position] is SettingsButton) {
            VIEW_TYPE_SETTINGS_BUTTON
        } else {
            VIEW_TYPE_SETTINGS_ENTRY
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each branch casts the holder to the class that onCreateViewHolder built for the same
        // view type.
        when (getItemViewType(position)) {
            VIEW_TYPE_CATEGORY_HEADER -> {
                val category = data[position] as SettingsCategory
                // The category title is resolved through the holder's own context.
                val titleStr: String =
                    holder.itemView.context.getString(category.titleStringId)
                (holder as SettingsCategoryViewHolder).itemView.findViewById<TextView>(R.id.settingsCategoryTitle)
                    .setText(titleStr)
            }
            VIEW_TYPE_SETTINGS_ENTRY -> {
                val container: View = (holder as SettingsSwitchEntryViewHolder).itemView
                val entry = data[position] as SettingsEntry
                container.findViewById<TextView>(R.id.settingsItemTitle)
                    .setText(entry.titleStringId)
                // A subtitle id of 0 means there is no subtitle. The text is set to empty so that
                // a recycled view does not keep the subtitle of the row it showed before.
                if (entry.subtitleStringId != 0) {
                    container.findViewById<TextView>(R.id.settingsItemSubtitle)
                        .setText(entry.subtitleStringId)
                } else {
                    container.findViewById<TextView>(R.id.settingsItemSubtitle).setText("")
                }

                // The padding and the separator are set on every bind because views are recycled.
                // Child entries (parentEntry set) get the child indent and no separator; top-level
                // entries get the parent indent and a visible separator.
                val paddingRight: Int = EbApplication.getInstance().getResources()
                    .getDimension(R.dimen.settings_entry_padding_right).toInt()
                var paddingLeft = 0
                if (entry.parentEntry != null) {
                    paddingLeft = EbApplication.getInstance().getResources()
                        .getDimension(R.dimen.settings_entry_padding_left_child).toInt()
                    container.findViewById<View>(R.id.settingsItemSeparator).visibility = View.GONE
                } else {
                    paddingLeft = EbApplication.getInstance().getResources()
                        .getDimension(R.dimen.settings_entry_padding_left_parent).toInt()
                    container.findViewById<View>(R.id.settingsItemSeparator).visibility =
                        View.VISIBLE
                }
                container.findViewById<View>(R.id.settingsItemContainer)
                    .setPadding(paddingLeft, 0, paddingRight, 0)

                // The state is read once per bind. The click handler negates this captured value,
                // stores it through switchStateChanged and updates only this row's switch.
                val switchState = getSwitchStateForEntry(entry)
                container.findViewById<SwitchCompat>(R.id.settingsItemSwitch)
                    .setChecked(switchState)
                container.findViewById<View>(R.id.settingsItemContainerMaterialRippleLayout)
                    .setOnClickListener(View.OnClickListener {
                        val newStateValue = !switchState

                        switchStateChanged(entry, newStateValue)

                        container.findViewById<SwitchCompat>(R.id.settingsItemSwitch)
                            .setChecked(newStateValue)
                    })

                // Top-level entries always use the enabled text colour. Child entries use it only
                // while their switch reads on; otherwise they use the disabled colour.
                if (entry.parentEntry == null) {
                    container.findViewById<TextView>(R.id.settingsItemTitle).setTextColor(
                        ContextCompat.getColor(
                            EbApplication.getInstance(),
                            R.color.settings_entry_text_enabled
                        )
                    )
                } else if (switchState) {
                    container.findViewById<TextView>(R.id.settingsItemTitle).setTextColor(
                        ContextCompat.getColor(
                            EbApplication.getInstance(),
                            R.color.settings_entry_text_enabled
                        )
                    )
                } else {
                    container.findViewById<TextView>(R.id.settingsItemTitle).setTextColor(
                        ContextCompat.getColor(
                            EbApplication.getInstance(),
                            R.color.settings_entry_text_disabled
                        )
                    )
                }
            }
            VIEW_TYPE_SETTINGS_RADIO_BUTTON -> {
                val container: View = (holder as SettingsRadioButtonEntryViewHolder).itemView
                val button = data[position] as SettingsRadioButton

                container.findViewById<TextView>(R.id.settingsItemTitle)
                    .setText(button.titleStringId)
                // The radio is checked when the value stored for its dataEntry equals its own
                // stringValue.
                var defaultSelectedValue: String =
                    Data.settingsData().getStringSetting(button.dataEntry)
                container.findViewById<AppCompatRadioButton>(R.id.settingsItemRadioButton)
                    .setChecked(button.dataEntry.stringValue == defaultSelectedValue)
                // Tapping anywhere on the row is forwarded to the radio button, so the row and the
                // button share the one handler below.
                container.findViewById<View>(R.id.settingsItemContainerMaterialRippleLayout)
                    .setOnClickListener(View.OnClickListener {
                        container.findViewById<View>(R.id.settingsItemRadioButton).performClick()
                    })
                container.findViewById<AppCompatRadioButton>(R.id.settingsItemRadioButton)
                    .setOnClickListener(View.OnClickListener { v: View? ->
                        val checkedRB: RadioButton = v as RadioButton
                        // A RadioButton click leaves the button checked before this listener runs,
                        // so clicking the remembered button again returns below without saving.
                        // When a different button was remembered, that one is unchecked first. The
                        // clicked button is then remembered and its selection saved.
                        if (lastCheckedRB != null) {
                            if (lastCheckedRB == checkedRB) {
                                if (lastCheckedRB!!.isChecked) {
                                    L.d("checked selection is same, abort selection")
                                    return@OnClickListener
                                } else {
                                    lastCheckedRB!!.setChecked(false)
                                }
                            } else {
                                lastCheckedRB!!.setChecked(false)
                            }
                        }
                        lastCheckedRB = checkedRB
                        // Posting defers the write and the locale reset to the view's message
                        // queue, so they run after this click handling has returned.
                        checkedRB.post(Runnable { saveRadioButtonSelection(button) })
                    })
                // The selector drawable is applied again on every bind of a radio row.
                container.findViewById<AppCompatRadioButton>(R.id.settingsItemRadioButton)
                    .setButtonDrawable(R.drawable.settings_radio_btn_selector)

                // Once any radio in this adapter has been clicked, every later bind of a radio row
                // plays the slide-in animation. The first display does not.
                if (lastCheckedRB != null) {
                    val animation: Animation = AnimationUtils.loadAnimation(
                        EbApplication.getInstance(),
                        R.anim.slide_in
                    )
                    container.findViewById<AppCompatRadioButton>(R.id.settingsItemRadioButton)
                        .startAnimation(animation)
                }
            }
            VIEW_TYPE_SETTINGS_BUTTON -> {
                val container: View = (holder as SettingsButtonEntryViewHolder).itemView
                val button = data[position] as SettingsButton

                container.findViewById<TextView>(R.id.settingsItemTitle)
                    .setText(button.titleStringId)
                // Same rule as the switch subtitle: 0 clears the text so that a recycled view
                // shows none.
                if (button.subTitleStringId != 0) {
                    container.findViewById<TextView>(R.id.settingsItemSubtitle)
                        .setText(button.subTitleStringId)
                } else {
                    container.findViewById<TextView>(R.id.settingsItemSubtitle).setText("")
                }

                // Every SettingsButton row calls onAdServerTrackingClicked, whichever button was
                // tapped. Without a listener the tap does nothing.
                container.findViewById<View>(R.id.settingsItemContainerMaterialRippleLayout)
                    .setOnClickListener(View.OnClickListener {
                        if (privacySettingsClickListener != null) {
                            privacySettingsClickListener.onAdServerTrackingClicked()
                        }
                    })
            }
        }
    }

    /**
     * Layouts are inflated with attachToRoot false because the RecyclerView attaches the rows
     * itself. An unknown view type throws IllegalArgumentException.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(viewGroup.context)
        var viewHolder: RecyclerView.ViewHolder
        when (viewType) {
            VIEW_TYPE_CATEGORY_HEADER -> {
                viewHolder = SettingsCategoryViewHolder(
                    inflater.inflate(
                        R.layout.settings_category_item,
                        viewGroup,
                        false
                    )
                )
            }
            VIEW_TYPE_SETTINGS_ENTRY -> {
                viewHolder = SettingsSwitchEntryViewHolder(
                    inflater.inflate(
                        R.layout.settings_switch_item,
                        viewGroup,
                        false
                    )
                )
            }
            VIEW_TYPE_SETTINGS_RADIO_BUTTON -> {
                viewHolder = SettingsRadioButtonEntryViewHolder(
                    inflater.inflate(
                        R.layout.settings_radio_button_item,
                        viewGroup,
                        false
                    )
                )
            }
            VIEW_TYPE_SETTINGS_BUTTON -> {
                viewHolder = SettingsButtonEntryViewHolder(
                    inflater.inflate(
                        R.layout.settings_button_item,
                        viewGroup,
                        false
                    )
                )
            }
            else -> throw IllegalArgumentException()
        }
        return viewHolder
    }

    /**
     * The holders carry no fields and differ only by class, which lets onBindViewHolder check its
     * casts against the layout. Their child views are looked up by id on each bind.
     */
    class SettingsCategoryViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    class SettingsSwitchEntryViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    class SettingsRadioButtonEntryViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    class SettingsButtonEntryViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)
}
