/*
 * Binds each OptionCallPutProfile row of the option profile list: the strike text, the calls, puts
 * and total volume formatted with units, and a ratio bar fed both ratios. colorScheme picks the
 * text colors and is passed to the ratio layout. Under it, calls and puts swap between fz008 and
 * fz021 in the same way the call and put bid colors do in the flow charts.
 */
package com.talvidor.ticker.detail.tab.option.statistic

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.statistic.OptionCallPutProfile
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.ticker.R

class OptionProfileAdapter(private var colorScheme: Int) :
    BaseQuickAdapter<OptionCallPutProfile, BaseViewHolder>(R.layout.item_option_profile_layout, ArrayList()) {
    override fun convert(holder: BaseViewHolder, item: OptionCallPutProfile) {
        holder.setText(R.id.tvStrikes, item.strikes)
        holder.setText(R.id.tvCalls, NumberUtils.formatNumberAddUnit(item.calls))
        holder.setTextColor(
            R.id.tvCalls,
            resolveColor(if (colorScheme == 1) com.talvidor.resource.R.attr.fz008 else com.talvidor.resource.R.attr.fz021)
        )
        val layout = holder.getView<OptionProfileRatioLayout>(R.id.optionProfileRatioLayout)
        layout.updateRatios(item.callsRatio, item.putsRatio, colorScheme)
        holder.setText(R.id.tvPuts, NumberUtils.formatNumberAddUnit(item.puts))
        holder.setTextColor(
            R.id.tvPuts,
            resolveColor(if (colorScheme == 1) com.talvidor.resource.R.attr.fz021 else com.talvidor.resource.R.attr.fz008)
        )
        holder.setText(R.id.tvTotalVolume, NumberUtils.formatNumberAddUnit(item.totalVolume))
    }
}
