/*
 * Binds one ranked ticker row in the fractional-share guide list and opens that ticker's detail
 * page when the row is tapped. The tap listener is installed once in init and reads currentItem at
 * click time, so each rebind only has to replace currentItem. Which text goes in the symbol and
 * name views depends on a preference-service flag that is read on every bind. The colour of the
 * change ratio comes from the parsed ratio, while its text comes from the raw string.
 */
package com.talvidor.marketmodule.fractionalshare.viewholder

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ColorUtils
import com.talvidor.marketmodule.databinding.ItemFractionalShareTickerRankBinding
import com.talvidor.marketmodule.fractionalshare.item.FractionalShareDataHolder

class FractionalShareGuideTickerRankViewHolder(view: View) : BaseViewHolder(view) {
    private val binding = ItemFractionalShareTickerRankBinding.bind(view)

    /**
     * Set only by bindItem; while it is null or has no ticker, taps report nothing and navigate
     * nowhere.
     */
    private var currentItem: FractionalShareDataHolder? = null

    init {
        binding.root.setOnClickNotDoubleListener {
            val ticker = currentItem?.data?.ticker ?: return@setOnClickNotDoubleListener
            val tickerId = ticker.tickerId

            TalvidorReportManager.reportPageWithExtra(
                "fragileStock_introduce",
                "click",
                ReportParams.from("click_ticker", tickerId.orEmpty())
            )
            JumpRouter.jump(
                itemView.context,
                ActionCollection.tickerDetailUrl(TickerData(ticker))
            )
        }
    }

    fun bindItem(holder: FractionalShareDataHolder) {
        currentItem = holder

        // Falls back to false when the service or its result is null; the flag is fetched on each
        // bind, not cached.
        val isSymbolReady = getService(PreferenceService::class.java)?.isReady().orElse(false)

        holder.data?.ticker?.let { ticker ->
            binding.tvTickerSymbol.text = if (isSymbolReady) ticker.name else ticker.disSymbol
            binding.tvTickerName.text = if (isSymbolReady) {
                "${ticker.disExchangeCode}:${ticker.disSymbol}"
            } else {
                ticker.name
            }
        }
        holder.data?.values?.let { values ->
            binding.tvShare.text = NumberUtils.formatNumber(values.shares)
            binding.tvPrice.text = NumberUtils.formatNumber(values.close)
            // A missing or unparsable ratio becomes 0.0 and only affects the colour; the text
            // below still formats the raw string.
            val changeRatio = values.changeRatio?.toDoubleOrNull().orElse(0.0)
            binding.tvPriceChangeRatio.setTextColor(ColorUtils.getChangeColor(itemView.context, changeRatio))
            binding.tvPriceChangeRatio.text = NumberUtils.formatPercent(values.changeRatio)
        }
    }
}
