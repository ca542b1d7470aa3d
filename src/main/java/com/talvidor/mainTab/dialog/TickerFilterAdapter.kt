/*
 * Lists feed filters as rows with a tick icon, toggling codes in a set of switched-off codes that
 * the caller owns and reads later. A row's icon is selected when its code is absent from that set.
 * Each click flips the code, then undoes the change if the set would hold as many codes as there
 * are filters, so at least one filter stays on.
 */
package com.talvidor.mainTab.dialog

import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.SquareFeedFilter
import com.talvidor.core.framework.baseui.adapter.AppBaseAdapter
import com.talvidor.core.ktx.resource.inflateFromView
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ItemTickerFilterLayoutBinding

class TickerFilterAdapter(
    private val filterList: MutableSet<String>,
    private val allTypes: List<SquareFeedFilter>
) : AppBaseAdapter<SquareFeedFilter, BaseViewHolder>(allTypes.toMutableList()) {

    /**
     * The layout id also serves as the view type: a null or empty description uses the plain
     * layout, and any other uses the subtitle layout.
     */
    override fun getDefItemViewType(position: Int): Int = when {
        getItemOrNull(position)?.description.isNullOrEmpty() -> R.layout.item_ticker_filter_layout
        else -> R.layout.item_ticker_filter_sub_layout
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(parent.inflateFromView(viewType))
    }

    override fun bindItem(holder: BaseViewHolder, item: SquareFeedFilter, position: Int) {
        // The binding is cached in the view tag under Int.MIN_VALUE. Both layouts are bound as
        // ItemTickerFilterLayoutBinding, so each must contain its views.
        val binding = (holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding ?: ItemTickerFilterLayoutBinding.bind(holder.itemView).also {
            holder.itemView.setTag(Int.MIN_VALUE, it)
        }) as ItemTickerFilterLayoutBinding
        binding.apply {
            typeTitleTv.text = item.name
            selectTypeIcon.isSelected = !filterList.contains(item.code)
            root.setOnClickListener {
                if (filterList.contains(item.code)) {
                    filterList.remove(item.code)
                } else {
                    filterList.add(item.code)
                }
                // For example, with 3 filters, switching off the third brings the set to 3, so
                // that code is put back and a toast is shown.
                if (filterList.size == allTypes.size){
                    filterList.remove(item.code)
                    ToastHelper.showToast(R.string.Community_Home_Nvgt_1016)
                }
                // Redraws only this row so it shows the new icon state.
                convert(holder, item)
            }
            // Only the subtitle layout has this view; in the plain layout this returns null and
            // the step is skipped.
            holder.getViewOrNull<TextView>(R.id.typeSubTitleTv)?.apply {
                text = item.description
            }
        }
    }
}
