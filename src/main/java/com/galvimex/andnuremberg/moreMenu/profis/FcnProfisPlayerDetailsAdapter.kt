/*
 * Renders a fixed list of player detail items in three row layouts chosen per item: header rows,
 * image rows and label/value rows. getItemViewType picks the type, onCreateViewHolder inflates the
 * matching binding, and onBindViewHolder casts the holder back by that type to fill its texts.
 * Image rows also load their picture with Picasso. The same list is exposed through getAdapterData
 * for the sticky-header handler.
 */
package com.galvimex.andnuremberg.moreMenu.profis

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler
import com.galvimex.andnuremberg.databinding.PlayerDetailsHeaderLayoutBinding
import com.galvimex.andnuremberg.databinding.PlayerDetailsImageLayoutBinding
import com.galvimex.andnuremberg.databinding.PlayerDetailsItemLayoutBinding
import com.squareup.picasso.Picasso

/**
 * The list is held as given, and no method here replaces it.
 */
class FcnProfisPlayerDetailsAdapter(
    private val adapterData: List<FcnProfisPlayerDetailsFragment.PlayerDetailsItem>
) : RecyclerView.Adapter<ViewHolder>(), StickyHeaderHandler {

    override fun getAdapterData(): List<FcnProfisPlayerDetailsFragment.PlayerDetailsItem> {
        return adapterData
    }

    override fun getItemCount(): Int {
        return adapterData.size
    }

    override fun getItemViewType(position: Int): Int {
        // isHeader is checked first, so an item that is both a header and has an image is drawn as
        // a header.
        return when {
            adapterData[position].isHeader -> TYPE_HEADER_IMAGE
            adapterData[position].hasImage -> TYPE_IMAGE
            else -> TYPE_VALUE
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = adapterData[position]

        when (holder.itemViewType) {
            TYPE_HEADER_IMAGE -> {
                with((holder as HeaderViewHolder).binding) { titleView.text = item.title }
            }

            TYPE_VALUE -> {
                with((holder as PlayerViewHolder).binding) {
                    labelView.text = item.title
                    valueView.text = item.value
                }
            }

            TYPE_IMAGE -> {
                with((holder as ImageViewHolder).binding) {
                    // With a null imageUrl no load starts and the image view is left as it was.
                    item.imageUrl?.let {
                        Picasso.get()
                            .load(item.imageUrl)
                            .into(image)
                    }

                    primaryText.text = item.title
                    secondaryText.text = item.value
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var holder: ViewHolder? = null

        val layoutInflater = LayoutInflater.from(parent.context)

        // getItemViewType only yields these three values, so the else branch is never reached for
        // this adapter's own types.
        holder = when (viewType) {
            TYPE_HEADER_IMAGE -> {
                val binding = PlayerDetailsHeaderLayoutBinding.inflate(layoutInflater, parent, false)
                HeaderViewHolder(binding)

            }
            TYPE_VALUE -> {
                val binding = PlayerDetailsItemLayoutBinding.inflate(layoutInflater, parent, false)
                PlayerViewHolder(binding)
            }
            TYPE_IMAGE -> {
                val binding = PlayerDetailsImageLayoutBinding.inflate(layoutInflater, parent, false)
                ImageViewHolder(binding)
            }
            else -> {
                holder
            }
        }

        return holder!!
    }

    /**
     * Each holder keeps its binding so that onBindViewHolder can reach the views directly after
     * the cast.
     */
    inner class HeaderViewHolder(val binding: PlayerDetailsHeaderLayoutBinding): ViewHolder(binding.root)
    inner class PlayerViewHolder(val binding: PlayerDetailsItemLayoutBinding): ViewHolder(binding.root)
    inner class ImageViewHolder(val binding: PlayerDetailsImageLayoutBinding): ViewHolder(binding.root)

    companion object {
        /**
         * These only need to be distinct, because they serve purely as view type keys.
         */
        private const val TYPE_HEADER_IMAGE = 0
        private const val TYPE_VALUE = 1
        private const val TYPE_IMAGE = 2
    }
}
