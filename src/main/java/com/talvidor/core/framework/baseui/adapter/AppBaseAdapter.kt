/*
 * Adapter base with one item view type: every data position reports type 0, and convert hands each
 * item with its holder's type to the subclass's bindItem.
 */
package com.talvidor.core.framework.baseui.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class AppBaseAdapter<T, VH : BaseViewHolder>(data: MutableList<T>) :
    BaseQuickAdapter<T, VH>(0, data) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int) =
        createBaseViewHolder(parent, 0)

    override fun convert(holder: VH, item: T) {
        // For data rows viewType is 0, because getDefItemViewType returns 0 for every position.
        bindItem(holder, item, holder.itemViewType)
    }

    override fun getDefItemViewType(position: Int) = 0

    abstract fun bindItem(holder: VH, item: T, viewType: Int)

}
