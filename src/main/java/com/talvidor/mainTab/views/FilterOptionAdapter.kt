/*
 * Lists SquareFeedFilterOption rows, showing each option's quickType as text; it starts with an
 * empty list that SquareFeedFilterFooter fills.
 */
package com.talvidor.mainTab.views

import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.SquareFeedFilterOption
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ItemFeedFilterOptionLayoutBinding

internal class FilterOptionAdapter :
    BaseQuickAdapter<SquareFeedFilterOption, BaseViewHolder>(R.layout.item_feed_filter_option_layout, mutableListOf()) {
    /**
     * The binding is stored in the item view's tag under Int.MIN_VALUE, so bind runs once per view
     * and recycled views reuse it; a different binding type under that key would fail the final
     * cast.
     */
    override fun convert(holder: BaseViewHolder, item: SquareFeedFilterOption) {
        // 复用缓存在 itemView tag 中的 ViewBinding
        val binding = (holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
            ?: ItemFeedFilterOptionLayoutBinding.bind(holder.itemView).also {
                holder.itemView.setTag(Int.MIN_VALUE, it)
            }) as ItemFeedFilterOptionLayoutBinding
        binding.optionTv.text = item.quickType
    }
}
