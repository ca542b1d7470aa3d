/*
 * Shows feedback categories as single-select chips in a flexbox list. A click sets or clears
 * selectedPosition, and that re-binds every item, so each chip restyles itself from the shared
 * position.
 */
package com.talvidor.commonmodule.feedback.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayoutManager
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.feedback.network.model.FeedBackCategory
import com.talvidor.core.framework.baseui.views.state.StateTextView

class FeedBackCategoryAdapter(list: MutableList<FeedBackCategory>) :
    BaseQuickAdapter<FeedBackCategory, BaseViewHolder>(R.layout.feed_back_category_item_layout, list) {
    /**
     * -1 means nothing is selected. Every assignment refreshes the whole list, which both
     * highlights the new chip and clears the old one.
     */
    var selectedPosition: Int = -1
            set(value) {
                field = value
                notifyDataSetChanged()
            }

    override fun convert(holder: BaseViewHolder, item: FeedBackCategory) {
        (holder.itemView.layoutParams as? FlexboxLayoutManager.LayoutParams)?.setFlexGrow(1.0f)
        val tv = holder.getViewOrNull<StateTextView>(R.id.feedBackCategoryTv) ?: return
        // Bold text follows the selected state, so the chosen chip reads heavier.
        tv.isSelected = selectedPosition == holder.bindingAdapterPosition
        tv.setBold(tv.isSelected)
        tv.text = item.name
        tv.setOnClickListener {
            // Clicking the chip that is already selected sets -1 and clears the choice; clicking
            // any other chip moves the selection to it.
            selectedPosition = if (tv.isSelected) {
                -1
            } else {
                holder.bindingAdapterPosition
            }
        }
    }
}
