/*
 * Shows channel labels and toggles their selection on tap. A click changes hasSelected on the
 * adapter's own list items and redraws only that row. convert then maps hasSelected of 1 to the
 * text view's selected state, so the list itself holds the selection for whoever reads it later.
 */
package com.talvidor.mainTab.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.UserSelectedLabelResponse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ItemFeedHotChannelBinding

class HotChannelAdapter(data: MutableList<UserSelectedLabelResponse>?) : BaseQuickAdapter<UserSelectedLabelResponse, BaseViewHolder>(R.layout.item_feed_hot_channel, data) {

    init {
        setOnItemClickListener { adapter, view, position ->
            val data = this@HotChannelAdapter.data
            data[position]?.also { item ->
                if (item.canSelect != 1) {
                    item.name?.also {
                        ToastHelper.showToast(getFormattedString(R.string.Feeds_Content_View_1043, it))
                    }
                    return@setOnItemClickListener
                }
                // Selecting is refused once 15 items already have hasSelected 1; deselecting skips
                // this check, since it runs only for an unselected item.
                if (item.hasSelected == 0 && data.count { it.hasSelected == 1 } >= 15) {
                    ToastHelper.showToast(R.string.Feeds_Content_View_1022)
                    return@setOnItemClickListener
                }
                item.hasSelected = if (item.hasSelected == 0) 1 else 0
                notifyItemChanged(position)
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: UserSelectedLabelResponse) {
        ItemFeedHotChannelBinding.bind(holder.itemView).apply {
            channelNameTv.text = item.name
            channelNameTv.isSelected = item.hasSelected == 1

            channelNameTv.textDelegate.applyTextColors()
            channelNameTv.delegate.updateBackground()
        }
    }
}
