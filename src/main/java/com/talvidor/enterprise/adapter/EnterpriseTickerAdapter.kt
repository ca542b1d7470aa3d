/*
 * Shows ticker quotes in trend card views built in code, sizing each card from how many quotes the
 * adapter holds.
 */
package com.talvidor.enterprise.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.core.framework.baseui.adapter.AppBaseTrackingAdapter
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.enterprise.views.EnterpriseTickerWithMicroTrendItemView

class EnterpriseTickerAdapter(private var list: MutableList<TickerQuote> = mutableListOf()) :
    AppBaseTrackingAdapter<TickerQuote, BaseViewHolder>(list) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = EnterpriseTickerWithMicroTrendItemView(context)
        // Width is chosen when a holder is created, from itemCount at that moment: with 2 or more
        // quotes each card is 313dp wide; with 0 or 1 it fills the parent. Existing holders keep
        // their width if the count later changes.
        val width = if (itemCount > 1) {
            313.dpToPx()
        }else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
        // Height is 85dp in both cases.
        view.layoutParams = ViewGroup.LayoutParams(width, 85.dpToPx())
        return BaseViewHolder(view)
    }

    override fun bindItem(holder: BaseViewHolder, item: TickerQuote, position: Int) {
        (holder.itemView as? EnterpriseTickerWithMicroTrendItemView)?.setData(item)
    }

}
