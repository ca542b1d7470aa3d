/*
 * Binds fund history rows, each with a formatted date and the bean's return10K value, using a
 * single view type and a binding holder that does the drawing.
 */
package com.talvidor.ticker.detail.tab.funds.net.adapter

import android.view.ViewGroup
import androidx.core.view.isVisible
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.NetWorthHistoryListBean
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.core.framework.baseui.adapter.AppBaseAdapter
import com.talvidor.core.framework.baseui.adapter.AppBaseBindingViewHolder
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.ItemFund10kHistoryBinding

class Fund10kHistoryAdapter : AppBaseAdapter<NetWorthHistoryListBean, BaseViewHolder>(ArrayList()) {
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return object : AppBaseBindingViewHolder<ItemFund10kHistoryBinding, NetWorthHistoryListBean>(
            parent, R.layout.item_fund_10k_history
        ) {
            override fun bindData(data: NetWorthHistoryListBean) {
                // The divider is hidden only on the last row: with 3 items, positions 0 and 1 show
                // it and position 2 does not.
                binding.dividerView.isVisible = bindingAdapterPosition < itemCount - 1
                // A missing date shows as an empty string.
                binding.dateTv.text = data.date?.let { DateUtils2.formatDate(it) }.orElse("")
                binding.historyValueTv.text = data.return10K()
            }
        }
    }

    override fun getDefItemViewType(position: Int): Int {
        return 0
    }

    /**
     * Holders that are not binding holders are left unbound.
     */
    override fun bindItem(
        holder: BaseViewHolder,
        item: NetWorthHistoryListBean,
        position: Int
    ) {
        (holder as? AppBaseBindingViewHolder<*, *>)?.bindData(item)
    }
}
