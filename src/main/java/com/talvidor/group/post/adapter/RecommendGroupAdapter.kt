/*
 * Shows recommended groups by title and reports a tapped group to the optional selection callback
 * given at construction. Each row's view binding is created once and cached in the item view's tag
 * under key Int.MIN_VALUE, so recycled rows reuse it.
 */
package com.talvidor.group.post.adapter

import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ItemGroupRecommendBinding
import com.talvidor.group.bean.GroupBean

class RecommendGroupAdapter(private val list:MutableList<GroupBean>,onGroupSelect: ((GroupBean) -> Unit)?) :
    BaseQuickAdapter<GroupBean, BaseViewHolder>(R.layout.item_group_recommend, list) {

    private var groupSelectListener: ((GroupBean) -> Unit)? = onGroupSelect

    fun getOnGroupSelect() = groupSelectListener

    override fun convert(holder: BaseViewHolder, item: GroupBean) {
        // 绑定对象缓存在 itemView 的 tag 中
        var binding = holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
        if (binding == null) {
            binding = ItemGroupRecommendBinding.bind(holder.itemView)
            holder.itemView.setTag(Int.MIN_VALUE, binding)
        }
        (binding as ItemGroupRecommendBinding).groupTitle.text = item.content.title
        // The listener captures the item being bound and is replaced on every bind, so a recycled
        // row reports its current group; the callback is looked up at tap time.
        holder.itemView.setOnClickNotDoubleListener { getOnGroupSelect()?.invoke(item) }
    }
}
