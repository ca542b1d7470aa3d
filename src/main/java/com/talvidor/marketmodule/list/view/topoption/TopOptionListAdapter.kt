/*
 * Adapter for a list of option rows with tab and header rows: it maps view types to layouts,
 * registers pairs of header string resources under "topOption.*" keys, and binds each option row's
 * name and two values. Every holder's root view gets this adapter as its click listener when
 * created. Binding an option row stores its position in the root view's tag, so onClick can find
 * the item, send click reports, and open either a ticker detail page or an option detail page.
 */
package com.talvidor.marketmodule.list.view.topoption

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.utils.TrackUtils
import com.talvidor.commonmodule.widget.TickerNameView
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.framework.bean.Ticker
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.handler.ActivityTracker
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.marketmodule.list.view.option.OptionMainActivity
import com.talvidor.marketmodule.list.view.title.tab.BaseTabCardAdapter
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel

class TopOptionListAdapter(context: Context) : BaseTabCardAdapter<CommonBaseMarketViewModel>(context), View.OnClickListener {

    /**
     * Any view type other than 52, 53 or 141 falls back to the common default layout.
     */
    override fun getItemLayout(viewType: Int): Int {
        // 52: tab row, 53: header row, 141: top option row
        return when (viewType) {
            141 -> com.talvidor.marketmodule.R.layout.item_market_top_option_layout
            52 -> com.talvidor.marketmodule.R.layout.item_market_tab_layout
            53 -> com.talvidor.marketmodule.R.layout.item_market_header_layout
            else -> R.layout.item_common_default
        }
    }

    override fun getTicker(item: CommonBaseMarketViewModel?): TickerQuote? {
        // Only option rows yield a quote; tab rows, header rows and null items give null.
        return (item as? TopOptionListItem.TopOptionRowItem)?.ticker
    }

    override fun init() {
        super.init()
        // Each key maps to two string resource ids. Because these puts run after super.init(),
        // they replace any entries with the same key that the base class added.
        headerColumnWidths["topOption.totalVolume"] = intArrayOf(com.talvidor.marketmodule.R.string.Options_Rank_List_1009, com.talvidor.marketmodule.R.string.Options_Rank_List_1010)
        headerColumnWidths["topOption.totalPosition"] = intArrayOf(com.talvidor.marketmodule.R.string.Options_Rank_List_1011, com.talvidor.marketmodule.R.string.Options_Rank_List_1012)
        headerColumnWidths["topOption.volume"] = intArrayOf(com.talvidor.marketmodule.R.string.Options_Rank_List_1015, com.talvidor.marketmodule.R.string.Options_Rank_List_1016)
        headerColumnWidths["topOption.turnover"] = intArrayOf(com.talvidor.marketmodule.R.string.Options_Rank_List_1023, com.talvidor.marketmodule.R.string.Options_Rank_List_1015)
        headerColumnWidths["topOption.position"] = intArrayOf(com.talvidor.marketmodule.R.string.Options_Rank_List_1016, com.talvidor.marketmodule.R.string.Options_Rank_List_1015)
        headerColumnWidths["topOption.posIncrease"] = intArrayOf(com.talvidor.marketmodule.R.string.Options_Rank_List_1020, com.talvidor.marketmodule.R.string.Options_Rank_List_1015)
        headerColumnWidths["topOption.posDecrease"] = intArrayOf(com.talvidor.marketmodule.R.string.Options_Rank_List_1021, com.talvidor.marketmodule.R.string.Options_Rank_List_1015)
        headerColumnWidths["topOption.impVol"] = intArrayOf(com.talvidor.marketmodule.R.string.Options_Rank_List_1022, com.talvidor.marketmodule.R.string.Options_Rank_List_1015)
    }

    override fun bindItem(viewHolder: CommonViewHolder, itemViewType: Int, position: Int) {
        super.bindItem(viewHolder, itemViewType, position)
        if (itemViewType == 141) {
            // The cast assumes every item with type 141 is a TopOptionRowItem. showValues needs at
            // least two entries, or the indexing below throws.
            val item = getItem(position) as TopOptionListItem.TopOptionRowItem
            val nameView = viewHolder.findView(com.talvidor.marketmodule.R.id.tickerNameView) as TickerNameView
            // Symbol-name support is turned on only when a ticker exists. Without one, the row
            // shows the derivative's data instead.
            nameView.setSupportSymbolName(item.ticker != null)
            if (item.ticker != null) {
                nameView.setData(item.ticker)
            } else {
                nameView.setData(item.derivative)
            }
            viewHolder.setText(com.talvidor.marketmodule.R.id.secondValueTv, item.showValues[0].value)
            viewHolder.setText(com.talvidor.marketmodule.R.id.thirdValueTv, item.showValues[1].value)
            // onClick reads this tag to recover the item. This method sets the tag only on option
            // rows.
            viewHolder.rootView.tag = position
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CommonViewHolder {
        val holder = super.onCreateViewHolder(viewGroup, viewType) as CommonViewHolder
        // A single listener, the adapter itself, serves every holder regardless of view type.
        holder.rootView.setOnClickListener(this)
        return holder
    }

    override fun onClick(v: View?) {
        // A missing tag, or a tag that is not an Int, makes the click do nothing.
        val position = v?.tag as? Int
        if (position != null) {
            val item = getItem(position) as TopOptionListItem.TopOptionRowItem
            // The list is tracked before any report or navigation, with an empty second argument.
            TrackUtils.trackList(buildTickerDataList(), "")
            if (item.ticker != null) {
                // runCatching keeps an exception in the report calls from stopping the jump that
                // follows.
                kotlin.runCatching {
                    if(ActivityTracker.getTopActivity() is OptionMainActivity) {
                        // tab_name joins the tab name and region id with a dot, e.g. "A" and 7
                        // give "A.7".
                        TalvidorReportManager.reportPageWithExtra("OptionsLandingPage", "click", ReportParams.from("card_name","TopOptions").addKeyMap("tab_name",(tabName + "." + regionId)).addKeyMap("content_type",(item.ticker?.tickerId)))
                    } else {
                        reportSymbolClick(item.ticker!!.tickerId)
                    }
                }
                // The ticker branch passes the clicked view to the router. The derivative branch
                // below passes only the context.
                JumpRouter.jump(v, context, ActionCollection.tickerDetailUrl(TickerData(item.ticker!!)))
            } else {
                kotlin.runCatching {
                    if(ActivityTracker.getTopActivity() is OptionMainActivity) {
                        TalvidorReportManager.reportPageWithExtra("OptionsLandingPage", "click", ReportParams.from("card_name","TopOptions").addKeyMap("tab_name",(tabName + "." + regionId)).addKeyMap("content_type",(item.derivative?.tickerId)))
                    } else {
                        // If the derivative is null, the click is reported with an empty id.
                        reportSymbolClick(item.derivative?.tickerId ?: "")
                    }
                }
                // When both ticker and derivative are null, the click is reported but no
                // navigation happens. The final URL argument is always an empty string.
                item.derivative?.let { derivative ->
                    JumpRouter.jump(context, ActionCollection.optionDetailUrl(derivative.tickerId, derivative.belongTickerId, derivative.subTitle, derivative.title, derivative.expireDate, ""))
                }
            }
        }
    }
}
