/*
 * Shows fractional-share search results in a RecyclerView, picking a header or row layout from
 * each item's viewType. Rows are filled by handing the item to a root view that implements
 * ItemView, and taps reach the OnItemClickListener through a debounced click listener. setItems
 * replaces the whole list and redraws every row.
 */
package com.talvidor.marketmodule.fractionalshare.search

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.views.DebouncedClickListener
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.interfaces.ItemView
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.marketmodule.R
import com.talvidor.networkapi.logging.CollectionUtils
import android.view.View

class FractionalShareSearchAdapter internal constructor(
    private val context: Context,
    private val listener: OnItemClickListener?
) : RecyclerView.Adapter<CommonViewHolder>() {

    companion object {
        /**
         * Any item whose viewType equals 1 gets the header layout and is never bound; every other
         * value gets the row layout.
         */
        const val TYPE_HEADER = 1
    }

    /**
     * Only setItems changes this list, copying the given elements into it.
     */
    private val items: MutableList<FractionalShareSearchViewData> = mutableListOf()

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        bindItemView(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    private fun createItemViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        return if (viewType == TYPE_HEADER) {
            CommonViewHolder.create(
                context,
                R.layout.item_fractional_share_search_view_header,
                parent
            )
        } else {
            CommonViewHolder.create(
                context,
                R.layout.item_fractional_share_search_view,
                parent
            )
        }
    }

    override fun getItemViewType(position: Int): Int {
        // viewType is read straight from the data, so createItemViewHolder and bindItemView agree
        // on which rows are headers.
        return items[position].viewType
    }

    private fun bindItemView(holder: CommonViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return
        }

        // Only rows whose root view implements ItemView are bound and made clickable.
        if (holder.rootView is ItemView<*>) {
            val item = items[position]

            (holder.rootView as ItemView<FractionalShareSearchViewData>)
                .setData(item)

            // The position comes from holder.adapterPosition at click time, so it reflects the
            // holder's current place, while the item is the one captured at bind time.
            holder.rootView.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    listener?.onItemClick(holder.adapterPosition, item)
                }
            })

            // In isCnLegacy mode bound rows get the theme color nc104 as background, and holders
            // whose root is not an ItemView are reset to transparent.
            if (BaseApplication.instance.isCnLegacy()) {
                holder.rootView.setBackgroundColor(
                    ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc104)
                )
            }
        } else if (BaseApplication.instance.isCnLegacy()) {
            holder.rootView.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * A null or empty argument leaves the adapter empty; notifyDataSetChanged runs in every case,
     * so all rows are redrawn even when nothing changed.
     */
    fun setItems(items: List<FractionalShareSearchViewData>?) {
        this.items.clear()
        if (!CollectionUtils.isEmpty(items)) {
            this.items.addAll(items.orEmpty())
        }
        notifyDataSetChanged()
    }

}
