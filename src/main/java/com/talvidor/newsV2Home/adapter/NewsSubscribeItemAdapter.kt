/*
 * Renders collection entries as subscribe rows in a BaseQuickAdapter, showing each entry's name
 * and description. Each entry's selected flag drives three views at once, and the row's view
 * binding is reused across rebinds.
 */
package com.talvidor.newsV2Home.adapter

import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ItemNewsSubscribeLayoutBinding
import com.talvidor.newsV2Home.model.CollectionEditInfo

class NewsSubscribeItemAdapter(list: MutableList<CollectionEditInfo>) :
    BaseQuickAdapter<CollectionEditInfo, BaseViewHolder>(R.layout.item_news_subscribe_layout, list) {

    override fun convert(holder: BaseViewHolder, item: CollectionEditInfo) {
        // The binding is cached in the item view's tag so it is only created once per view.
        val binding = (holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding ?: run {
            val tempBinding = ItemNewsSubscribeLayoutBinding.bind(holder.itemView)
            holder.itemView.setTag(Int.MIN_VALUE, tempBinding)
            tempBinding
        }) as ItemNewsSubscribeLayoutBinding

        binding.itemNewsSubscribeTitle.text = item.collName
        binding.itemNewsSubscribeContent.text = item.description
        // A selected row shows the check icon and selected background and hides the divider; an
        // unselected row shows only the divider.
        binding.itemNewsSubscribeSelectIcon.isVisible = item.selected
        binding.itemNewsSubscribeRootView.isSelected = item.selected
        binding.itemNewsSubscribeDiv.isVisible = !item.selected
    }
}
