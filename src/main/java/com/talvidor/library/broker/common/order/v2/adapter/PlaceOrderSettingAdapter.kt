/*
 * Shows broker accounts as selectable rows and highlights the row whose broker id matches the
 * account TradeAccountDataManager currently holds. The useCurrentAccount flag decides which
 * account counts as current: the option account, or the account configured for the ticker's
 * region. Tapping a row saves that broker id through the manager and rebinds every row, so
 * selection lives only in the manager.
 */
package com.talvidor.library.broker.common.order.v2.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.library.trade.R
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.tradenetwork.bean.AccountInfo

class PlaceOrderSettingAdapter(
    private val list: List<AccountInfo>,
    private val tickerBase: TickerBase?,
    private val useCurrentAccount: Boolean
) : RecyclerView.Adapter<SimpleViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        return SimpleViewHolder.create(parent.context, R.layout.item_place_order_settting_layout, parent)
    }

    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
        // An out-of-range position binds nothing, so the recycled view keeps whatever it showed
        // before.
        list.getOrNull(position)?.let { item ->
            val currentAccount = if (useCurrentAccount) {
                TradeAccountDataManager.getInstance().getOptionAccount()
            } else {
                // With no ticker, the lookup falls back to region -1.
                TradeAccountDataManager.getInstance().getAccountByConfigType(tickerBase?.regionId ?: -1)
            }
            val selected = currentAccount?.brokerId == item.brokerId
            holder.findView<TalvidorTextView>(R.id.item_account_name_tv).let {
                it.isSelected = selected
                it.text = "${item.brokerName}\n(${item.brokerAccountId})"
                it.setBold(selected)

            }
            holder.itemView.setOnClickListener {
                // In option mode the choice is saved under the fixed region id 6; otherwise it is
                // saved under the ticker's region, or -1 when there is no ticker.
                val regionId = if (useCurrentAccount) 6 else tickerBase?.regionId ?: -1
                TradeAccountDataManager.getInstance().saveBrokerId(regionId, item.brokerId)
                // A full refresh is needed because the previously selected row must also lose its
                // highlight.
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
