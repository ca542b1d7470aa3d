/*
 * Shows per-price deal statistics, each row with the price, its share as a percentage and a bar
 * split into buy, sell and neutral parts. setVolumeBean loads the rows and takes topVolume from
 * the last row's volume. bindProportion sizes each bar against that value, so bars reflect the
 * bean most recently set.
 */
package com.talvidor.library.broker.talvidor.option.detail.adapter

import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionDealVolumeBean
import com.talvidor.commonmodule.views.ProportionView
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.ColorUtils
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.library.trade.R

class OptionDealStatisticsAdapter(recyclerView: RecyclerView) : LoadMoreRecyclerAdapter<OptionDealVolumeBean.PriceVolume, SimpleViewHolder>(recyclerView, null, R.layout.item_option_deal_statistics) {

    private var maxCount = 0
    private var volumeBean: OptionDealVolumeBean? = null
    private var topVolume = 0.0

    override fun bindItem(holder: SimpleViewHolder, item: OptionDealVolumeBean.PriceVolume?, position: Int) {
        item?.let {
            val ratio = ColorUtils.parseDouble(item.ratio)
            // An unparseable ratio shows "--"; a ratio of 0.25 is passed to formatNumber as 25.0
            // and followed by "%".
            holder.setText(R.id.tv_ratio, if (ratio == null) "--" else NumberUtils.formatNumber(ratio * 100) + "%")
            holder.findView<TalvidorTextView>(R.id.tv_price).text = item.price
            bindProportion(holder, item)
        }
    }

    private fun bindProportion(holder: SimpleViewHolder, item: OptionDealVolumeBean.PriceVolume) {
        val contribution = item.volume ?: 0.0
        var buyR = 0f
        var sellR = 0f
        var neutralR = 0f
        val buy = item.buy ?: 0.0
        val sell = item.sell ?: 0.0
        // Neutral is whatever volume is not counted as buy or sell.
        val neutral = (item.volume?:0.0) - (item.buy?:0.0) - (item.sell?:0.0)
        // A zero volume divides by 1 instead, so every part becomes 0.
        val total = if(contribution == 0.0) 1.0 else contribution
        val ratio = contribution / (if (topVolume == 0.0) 1.0 else topVolume)
        // Example: volume 50, buy 20, sell 10, topVolume 100 gives ratio 0.5 and parts 0.2, 0.1
        // and 0.2, which add up to the row's share of the top volume.
        buyR = (buy / total * ratio).toFloat()
        sellR = (sell / total * ratio).toFloat()
        neutralR = (neutral / total * ratio).toFloat()

        holder.findView<ProportionView>(R.id.rl_proportion).setRatios(buyR, sellR, neutralR)

    }

    override fun getItemCount(): Int {
        return if(maxCount <= 0) data.size else maxCount
    }

    fun setMaxCount(maxCount: Int) {
        this.maxCount = maxCount
        if(maxCount >= data.size) {
            notifyItemRangeInserted(data.size, maxCount - data.size)
        } else {
            notifyItemRangeRemoved(maxCount, data.size - maxCount)
        }

    }
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun setVolumeBean(volumeBean: OptionDealVolumeBean?) {
        this.volumeBean = volumeBean
        // A null bean or null datas is stored without touching the rows.
        volumeBean?.datas?.let { datas ->
            data = datas
            this.topVolume = datas.lastOrNull()?.volume.orElse(0.0)
            notifyItemRangeChanged(0, data.size)
        }
    }

}
