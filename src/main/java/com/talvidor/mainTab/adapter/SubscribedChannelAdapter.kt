/*
 * Shows subscribed channel tabs, making the label bold and selected when the item's uiSelect is
 * true. The adapter has no click handling, so the caller must change uiSelect and then notify the
 * adapter for the look to update.
 */
package com.talvidor.mainTab.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.UserSelectedLabelResponse
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ItemFeedSubscribedChannelBinding

class SubscribedChannelAdapter : BaseQuickAdapter<UserSelectedLabelResponse, BaseViewHolder>(R.layout.item_feed_subscribed_channel) {

    override fun convert(holder: BaseViewHolder, item: UserSelectedLabelResponse) {
        ItemFeedSubscribedChannelBinding.bind(holder.itemView).apply {
            tabNameTv.text = item.name
            tabNameTv.setBold(item.uiSelect)
            tabNameTv.isSelected = item.uiSelect

            tabNameTv.textDelegate.applyTextColors()
            tabNameTv.delegate.updateBackground()
        }
    }
}
