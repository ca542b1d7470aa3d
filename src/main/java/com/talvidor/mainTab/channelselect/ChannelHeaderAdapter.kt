/*
 * Binds a section header showing firstData's name. The isUserSub flag shows the tips text and
 * hides the spacer for the user's section, and does the reverse for the other section.
 */
package com.talvidor.mainTab.channelselect

import androidx.core.view.isVisible
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ProviderChannelChooseHeaderBinding

class ChannelHeaderAdapter : BaseItemProvider<ChannelSortAdapter.ChannelItem>() {
    override val layoutId: Int get() {
        return R.layout.provider_channel_choose_header
    }

    override fun convert(helper: BaseViewHolder, item: ChannelSortAdapter.ChannelItem) {
        val itemBinding = ProviderChannelChooseHeaderBinding.bind(helper.itemView)
        itemBinding.spaceView.isVisible = !item.isUserSub
        itemBinding.nameTv.text = item.firstData?.name
        itemBinding.tipsTv.isVisible = item.isUserSub
    }

    override val itemViewType: Int get() = 0
}
