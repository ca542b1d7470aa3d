/*
 * Shows a fund's dividend history as a table with a header row and dividend rows. The item's own
 * viewType selects between the header and row layouts. Both layouts expose the same three text
 * columns, which bindItem fills either with fixed column titles or with a DividendItem's record
 * date, ex-dividend date and plan description.
 */
package com.talvidor.ticker.detail.tab.funds.summary.adapter

import android.text.TextUtils
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.core.framework.baseui.adapter.AppBaseAdapter
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.ktx.resource.inflateFromView
import com.talvidor.ticker.R
import com.talvidor.ticker.detail.tab.stock.announce.viewmodel.DividendItem

class FundDividendAdapter(private val list: MutableList<ListItem>) : AppBaseAdapter<ListItem, BaseViewHolder>(list) {


    override fun getDefItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            // 707 is the header row view type
            707 -> BaseViewHolder(parent.inflateFromView(R.layout.fund_dividend_header))
            else -> BaseViewHolder(parent.inflateFromView(R.layout.fund_dividend_item))
        }
    }

    override fun bindItem(holder: BaseViewHolder, item: ListItem, position: Int) {
        // The three TextViews are looked up before branching, so both layouts must contain all
        // three ids.
        val tvLeft = holder.getView<TextView>(R.id.tv_fund_dividend_left)
        val tvMid = holder.getView<TextView>(R.id.tv_fund_dividend_mid)
        val tvRight = holder.getView<TextView>(R.id.tv_fund_dividend_right)
        if (position == 707) {
            tvLeft.setText(R.string.Funds_Trd_Prf_1060)
            tvMid.setText(R.string.Funds_Trd_Prf_1061)
            tvRight.setText(R.string.Funds_Trd_Prf_1062)
        } else {
            item as DividendItem
            val recordDate = item.dividendRecordDate
            // Empty or null dates show "--" instead of reaching the formatter. The plan
            // description below has no such placeholder and is shown as given.
            tvLeft.text = if (TextUtils.isEmpty(recordDate)) "--" else DateUtils2.formatDate(recordDate)
            val fraction = item.exDividendDate
            tvMid.text = if (TextUtils.isEmpty(fraction)) "--" else DateUtils2.formatDate(fraction)
            val costTotal = item.planDesc
            tvRight.text = costTotal

        }
    }

}
