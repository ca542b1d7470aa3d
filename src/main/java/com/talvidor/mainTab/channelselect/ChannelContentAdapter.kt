/*
 * Binds one channel row: it shows the channel name and an add or remove icon, and wires the row's
 * drag and click handlers. Drag starts through the shared ItemTouchHelper, and clicks go to the
 * onChannelClick callback. Rows are recycled, so every bind either sets or clears each listener.
 */
package com.talvidor.mainTab.channelselect

import androidx.core.view.isVisible
import androidx.recyclerview.widget.ItemTouchHelper
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ProviderChannelChooseContentBinding

class ChannelContentAdapter(private val itemTouchHelper: ItemTouchHelper, private val onChannelClick: ((ChannelSortAdapter.ChannelItem) -> Unit)) : BaseItemProvider<ChannelSortAdapter.ChannelItem>() {
    override val layoutId: Int get() {
        return R.layout.provider_channel_choose_content
    }

    override fun convert(helper: BaseViewHolder, item: ChannelSortAdapter.ChannelItem) {
        val itemBinding = ProviderChannelChooseContentBinding.bind(helper.itemView)
        itemBinding.channelNameTv.text = item.subData?.name
        // The icon hides only when canSelect is exactly 0, so a null subData or canSelect still
        // shows it.
        itemBinding.operateIcon.isVisible = !(item.subData?.canSelect == 0)
        itemBinding.operateIcon.run {
            // The image is only set while the icon is visible, so a hidden icon keeps whatever
            // image it had before.
            if (isVisible) {
                setImageResource(
                    if (item.isUserSub) com.talvidor.resource.R.drawable.ic_vector_market_setting_nc401_remove
                    else R.drawable.ic_vector_market_setting_nc401_add
                )
            }
        }
        // 是否允许操作
        if (item.subData?.canSelect == 1) {
            if (item.isUserSub) {
                itemBinding.channelNameTv.setOnLongClickListener {
                    // The bound holder is passed so that the helper drags this exact row. Only
                    // rows in the user's set with canSelect 1 can be dragged.
                    itemTouchHelper.startDrag(helper)
                    true
                }
                itemBinding.operateBtn.setOnClickNotDoubleListener {
                    onChannelClick.invoke(item)
                }
            } else {
                itemBinding.operateBtn.setOnClickNotDoubleListener {
                    onChannelClick.invoke(item)
                }
                // This clears a drag listener that a recycled view may still carry from a row in
                // the user's set.
                itemBinding.channelNameTv.setOnLongClickListener(null)
            }
        } else {
            // A null canSelect, or any value other than 1, gets no actions, even when the icon
            // still shows.
            itemBinding.channelNameTv.setOnLongClickListener(null)
            itemBinding.operateBtn.setOnClickListener(null)
        }
    }

    /**
     * Type 1 marks content rows, apart from header rows of type 0.
     */
    override val itemViewType: Int get() = 1
}
