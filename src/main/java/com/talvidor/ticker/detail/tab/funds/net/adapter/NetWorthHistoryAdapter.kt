/*
 * Renders fund net worth history as a table with two row kinds, chosen by each bean's viewType.
 * Type 0 gives a data row with date, net value and change, and any positive type gives a header
 * row titled with headerText. The adapter keeps the list it was given as its items, so the owner
 * changes rows by editing that same list and then calling a notify method.
 */
package com.talvidor.ticker.detail.tab.funds.net.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.NetWorthHistoryListBean
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ColorUtils
import com.talvidor.ticker.R
import com.talvidor.views.table.adapter.TableViewHolder

class NetWorthHistoryAdapter(private val items: List<NetWorthHistoryListBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The header title starts from a string resource and changes only through setHeaderText.
     */
    private var headerText: String = getFormattedString(R.string.Funds_Trd_Prf_1011)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemHolder(parent, viewType)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int
    ) {
        bindHolder(holder as TableViewHolder, position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Positions outside the list fall back to the data row type 0.
        return items.getOrNull(position)?.viewType ?: 0
    }

    fun setHeaderText(value: String) {
        // Skips the full redraw when the text is unchanged.
        if (headerText == value) return
        headerText = value
        notifyDataSetChanged()
    }

    fun createItemHolder(parent: ViewGroup, viewType: Int): TableViewHolder {
        // Any viewType above 0 inflates the header layout, while 0 and negative values inflate the
        // data row layout.
        val holder: TableViewHolder = if (viewType > 0) {
            TableViewHolder.inflate3(
                parent.context, R.layout.item_fund_net_worth_header, parent
            )
        } else {
            TableViewHolder.inflate3(
                parent.context, R.layout.item_fund_net_worth_history, parent
            )
        }
        return holder
    }

    fun bindHolder(holder: TableViewHolder, position: Int) {
        // A position with no bean binds nothing.
        val item = items.getOrNull(position) ?: return
        when (getItemViewType(position)) {
            0 -> {
                var change = "--"
                var rate: Double? = null
                if (item.date == null) {
                    (holder.findViewCached(R.id.tv_fund_net_worth_history_date) as TextView).text =
                        "--"
                } else {
                    (holder.findViewCached(R.id.tv_fund_net_worth_history_date) as TextView).text =
                        DateUtils2.formatDate(item.date!!)
                }
                (holder.findViewCached(R.id.tv_fund_net_worth_history_net) as TextView).text =
                    NumberUtils.formatWithScale(item.fundValue, 4)
                // A ratio text that is not a number leaves rate null, so the row shows "--" and
                // the change color for 0.0, the same as a null changeRatio.
                try {
                    rate = item.changeRatio?.toDouble()
                } catch (e: NumberFormatException) {
                    // an unparsable ratio is shown as "--"
                }
                if (rate != null) {
                    // Only positive rates get a "+". For changeRatio "0.0123" the text is "+" plus
                    // NumberUtils.formatNumber(1.23) plus "%", while zero and negative rates get
                    // no added prefix.
                    val pre = if (rate > 0) "+" else ""
                    change = pre + NumberUtils.formatNumber(rate * 100) + "%"
                }
                (holder.findViewCached(R.id.tv_fund_net_worth_history_increase) as TextView).text =
                    change
                (holder.findViewCached(R.id.tv_fund_net_worth_history_increase) as TextView).setTextColor(
                    ColorUtils.getChangeColor(holder.context, rate ?: 0.0)
                )
            }
            else -> {
                // If the lookup throws, titleTv is null and the header keeps whatever text it
                // already had.
                val titleTv = kotlin.runCatching {
                    holder.itemView.findViewById<TextView>(R.id.navTitleTv)
                }.getOrNull()
                titleTv?.text = headerText
            }
        }
    }
}
