/*
 * Drives a tabbed market list card of option ranking rows: it maps view types to layouts, fills
 * each option row from its row model, and turns a row tap into navigation. Every created view
 * holder gets this adapter as its click listener. Binding stores the row position in the root
 * view's tag, and onClick reads that tag back to find the row model. A tap tracks the ticker list,
 * reports the click, and then opens the option detail page when the row has a derivative, or
 * otherwise the plain ticker detail page.
 */
package com.talvidor.marketmodule.list.view.cboe

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.utils.TrackUtils
import com.talvidor.commonmodule.widget.TickerNameView
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.framework.bean.Ticker
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.list.view.cboe.CboeOptionBlock.CboeRowItem
import com.talvidor.marketmodule.list.view.title.tab.BaseTabCardAdapter
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel

class CboeOptionAdapter(context: Context) : BaseTabCardAdapter<CommonBaseMarketViewModel>(context), View.OnClickListener {

    // 159: CBOE option row, 52: tab row, 53: header row
    override fun getItemLayout(viewType: Int): Int {
        // Any view type not listed, including ones a subclass or base class might add, falls back
        // to the shared default layout.
        return when (viewType) {
            159 -> R.layout.item_market_cboe_layout
            52 -> R.layout.item_market_tab_layout
            53 -> R.layout.item_market_header_layout
            else -> com.talvidor.commonmodule.R.layout.item_common_default
        }
    }

    override fun getTicker(viewModel: CommonBaseMarketViewModel): TickerQuote? {
        // Tab and header rows are not CboeRowItem instances, so they yield no ticker.
        val tmp = viewModel as? CboeRowItem ?: return null
        return tmp.ticker
    }

    override fun init() {
        super.init()
        // Each rank key maps to a pair of header string resources; topGainer and dropGainer share
        // the same pair, while volumes changes only the first entry.
        headerColumnWidths["cboe.topGainer"] = intArrayOf(R.string.SC_RMBK_48_1003, R.string.SC_YJTS_416_1004)
        headerColumnWidths["cboe.dropGainer"] = intArrayOf(R.string.SC_RMBK_48_1003, R.string.SC_YJTS_416_1004)
        headerColumnWidths["cboe.volumes"] = intArrayOf(R.string.Options_Rank_List_1015, R.string.SC_YJTS_416_1004)
    }

    override fun bindItem(viewHolder: CommonViewHolder, viewType: Int, position: Int) {
        super.bindItem(viewHolder, viewType, position)
        // Only option rows are filled here; the code assumes showValues holds at least two
        // entries, and only the first one gets a custom text color.
        if (viewType == 159) {
            val item = getItem(position) as CboeRowItem
            val tickerNameView: TickerNameView = viewHolder.findView(R.id.tickerNameView)
            tickerNameView.setSupportSymbolName(false)
            tickerNameView.setData(item.derivative)
            viewHolder.setText(R.id.secondValueTv, item.showValues[0].value)
            viewHolder.setTextColor(R.id.secondValueTv, item.showValues[0].color)
            viewHolder.setText(R.id.thirdValueTv, item.showValues[1].value)
            // Recycled views are rebound, so the tag always holds the position that was bound most
            // recently, and onClick depends on it.
            viewHolder.rootView.tag = position
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CommonViewHolder {
        return (super.onCreateViewHolder(viewGroup, viewType) as CommonViewHolder).apply {
            // The listener goes on every row type, but this bindItem only tags option rows, so
            // onClick stops early when the tag is missing or is not an Int.
            rootView.setOnClickListener(this@CboeOptionAdapter)
        }
    }

    override fun onClick(v: View?) {
        val position = v?.tag as? Int ?: return

        val item = getItem(position) as CboeRowItem
        val tickers = buildTickerDataList()
        TrackUtils.trackTickers(tickers, "")
        // apply returns its non-null receiver, so the run branch executes only when derivative is
        // null.
        item.derivative?.apply {
            reportSymbolClick(tickerId)
            JumpRouter.jump(
                context,
                ActionCollection.optionDetailUrl(tickerId, belongTickerId, subTitle, title, expireDate, "")
            )
        } ?: kotlin.run {
            // With no ticker, an empty id is still reported, but no navigation happens.
            reportSymbolClick(item.ticker?.tickerId ?: "")
            item.ticker?.let {
                JumpRouter.jump(v, context, ActionCollection.tickerDetailUrl(TickerData(it)))
            }
        }
    }
}
