/*
 * Binds the technical card's rows and routes row taps to ticker detail. init registers the same
 * pair of header text ids for each of the three term tabs, getItemLayout picks a layout per view
 * type, and bindItem fills ticker rows and tags each row with its item. The shared click listener
 * reads that tag, reports the tap under pageName, opens ticker detail and posts a sticky chart
 * toggle event.
 */
package com.talvidor.marketmodule.list.view.technical

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.ticker.chart.common.color.ChartToggleState
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.framework.bean.Ticker
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.databinding.ItemMarketCardTechnicalItemBinding
import com.talvidor.marketmodule.list.view.active.ActiveCardData
import com.talvidor.marketmodule.list.view.title.tab.BaseTabCardAdapter
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import org.greenrobot.eventbus.EventBus

class TechnicalTabAdapter(context: Context?) : BaseTabCardAdapter<CommonBaseMarketViewModel>(context) {

    /**
     * Set by MarketTechnicalCardView.setData; used as the page name of row-click reports.
     */
    var pageName: String = ""

    override fun init() {
        super.init()
        // All three tabs share the same header texts
        val textResIds = intArrayOf(R.string.TC_List_1010, R.string.SC_Rank_411_1051)
        headerColumnWidths["technicalEvents.tcShort"] = textResIds
        headerColumnWidths["technicalEvents.tcMiddle"] = textResIds
        headerColumnWidths["technicalEvents.tcLong"] = textResIds
    }

    /**
     * 168 is the viewType that TechnicalTickerItem sets; unlisted types fall back to the common
     * default layout.
     */
    override fun getItemLayout(type: Int): Int = when (type) {
        52 -> R.layout.item_market_tab_layout
        53 -> R.layout.item_market_technical_header_layout
        168 -> R.layout.item_market_card_technical_item
        else -> com.talvidor.commonmodule.R.layout.item_common_default
    }

    override fun bindItem(viewHolder: CommonViewHolder, viewType: Int, pos: Int) {
        super.bindItem(viewHolder, viewType, pos)
        when (viewType) {
            168 -> {
                val viewBinding = ItemMarketCardTechnicalItemBinding.bind(viewHolder.itemView)
                // Only rows of type 168 are bound here; a null item leaves the recycled row's
                // views, tag and listener unchanged.
                val item = getItem(pos) as TechnicalTickerItem?
                if (item != null) {
                    // The shared click listener reads this tag, so it must be set on every bind to
                    // point at the current item.
                    viewHolder.rootView.tag = item
                    viewBinding.tickerNameView.setData(item.tickerTupleV5)
                    viewBinding.tvVolume.text = item.volume
                    viewBinding.tvLastestSignal.setMinTextSize(5.dpToFloat())
                    viewBinding.tvLastestSignal.text = item.lastestSignal.orElse("")
                    viewHolder.rootView.setOnClickListener(clickListener)
                }
            }
        }
    }

    /**
     * Lazy, so one listener instance is created once and shared by all rows.
     */
    private val clickListener by lazy {
        View.OnClickListener {
            // Taps on a view without a TechnicalTickerItem tag do nothing.
            val item = (it.tag as? TechnicalTickerItem) ?: return@OnClickListener
            // Reports the ticker id as content_value, or an empty string when the item has no
            // ticker.
            TalvidorReportManager.reportPageWithSource(
                pageName, SuperBaseActivity.lastPageName, "click",
                ReportParams.from("content_type", "ticker_id")
                    .addKeyMap("content_value", item.tickerTupleV5?.tickerId ?: ""))
            val tickerData = TickerData(item.tickerTupleV5).apply {
                initPage = "TOOL_KITS"
            }
            JumpRouter.jump(
                it, this@TechnicalTabAdapter.context,
                ActionCollection.tickerDetailUrl(tickerData)
            )
            // Sticky, so a subscriber that registers after this post still receives the last
            // ChartToggleState.
            EventBus.getDefault().postSticky(ChartToggleState().apply {
                selected = true
            })
        }
    }

    override fun getTicker(data: CommonBaseMarketViewModel?): TickerQuote? {
        return (data as? ActiveCardData.ActiveTickerItem)?.tickerTupleV5
    }

}
