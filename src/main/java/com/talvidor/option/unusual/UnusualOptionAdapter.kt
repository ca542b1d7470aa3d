/*
 * Binds the rows of the unusual options card. It picks a layout for each view type and fills rows
 * of type 172 from an UnusualOptionItem. Tapping one of those rows navigates to that ticker's
 * option page. init registers a pair of header strings for each rank type, and header rows of type
 * 53 get a smaller text size in their second column.
 */
package com.talvidor.option.unusual

import android.content.Context
import com.talvidor.commonmodule.route.RouteRegistry
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.databinding.ItemMarketUnusualOptionLayoutBinding
import com.talvidor.marketmodule.list.view.title.tab.BaseTabCardAdapter
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import java.net.URLEncoder

class UnusualOptionAdapter(context: Context?) :
    BaseTabCardAdapter<CommonBaseMarketViewModel>(context) {

    private val defaultText = ""

    /**
     * Unknown view types fall back to the common default layout instead of failing.
     */
    override fun getItemLayout(viewType: Int): Int {
        return when (viewType) {
            52 -> R.layout.item_market_tab_layout
            53 -> R.layout.item_market_header_layout
            172 -> R.layout.item_market_unusual_option_layout
            else -> com.talvidor.commonmodule.R.layout.item_common_default
        }
    }

    /**
     * Returns null both for a null model and for any model that is not an UnusualOptionItem, such
     * as header rows.
     */
    override fun getTicker(viewModel: CommonBaseMarketViewModel?): TickerQuote? {
        val item = (viewModel as? UnusualOptionItem)
        return item?.ticker
    }

    override fun init() {
        super.init()
        // Each entry maps a rank type to two string resource ids, and all three entries share the
        // same second id.
        headerColumnWidths["activity.both"] = intArrayOf(
            R.string.Unusual_Options_Activity_1002,
            R.string.Unusual_Options_Activity_1005
        )
        headerColumnWidths["activity.call"] = intArrayOf(
            R.string.Unusual_Options_Activity_1003,
            R.string.Unusual_Options_Activity_1005
        )
        headerColumnWidths["activity.put"] = intArrayOf(
            R.string.Unusual_Options_Activity_1004,
            R.string.Unusual_Options_Activity_1005
        )
    }

    override fun bindItem(helper: CommonViewHolder, viewType: Int, position: Int) {
        super.bindItem(helper, viewType, position)
        when (viewType) {
            172 -> {
                val binding = ItemMarketUnusualOptionLayoutBinding.bind(helper.itemView)
                val item = (getItem(position) as UnusualOptionItem?)
                item?.let {
                    binding.tickerNameView.setData(it.ticker)
                    binding.secondValueTv.text = NumberUtils.formatNumber(it.pulseIndex)
                    binding.thirdValueTv.text = it.volOpenIntRatio

                    // The listener is set on every bind and replaces the one left from the view's
                    // previous position.
                    helper.rootView.setOnClickListener { view ->
                        val param = "{\"tickerId\":${it.ticker?.tickerId}}"
                        // Encoding keeps the JSON's braces, quotes and colon from breaking the
                        // query string: {"tickerId":913} becomes %7B%22tickerId%22%3A913%7D. A
                        // null ticker puts the literal null into the JSON.
                        val encodedParam = URLEncoder.encode(param, "UTF-8")
                        RouteRegistry.navigate(
                            view,
                            context,
                            "talvidor://talvidor/tickerDetail?selectPage=option&ticker=$encodedParam",
                            ""
                        )
                    }
                }
            }

            53 -> {
                helper.setTextSize(R.id.tv_header_col_two, 0, dpToFloat(10))
            }
        }

    }

}
