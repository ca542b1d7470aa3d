/*
 * Shows one ETF corner row and opens its ticker when tapped. bindViewData fills in the name, the
 * three-year earning with its change color, a star rating and a rating label from a
 * ServerTickerViewData. The click handler reads the same viewData, reports the click with the
 * enclosing fragment's tab name, and routes to the ticker detail page built from the server
 * fields.
 */
package com.talvidor.etf.card.corner

import android.view.View
import androidx.fragment.app.FragmentManager
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ColorUtils
import com.talvidor.etf.card.BaseETFCardViewHolder
import com.talvidor.etf.card.corner.fragment.ItemETFCornerCardFragment
import com.talvidor.etf.card.corner.model.ServerTickerViewData
import com.talvidor.etf.card.corner.model.mapModuleCode
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.databinding.ItemItemEtfCornerCardBinding

class ItemItemETFCornerViewHolder(view: View) : BaseETFCardViewHolder(view) {
    private val binding = ItemItemEtfCornerCardBinding.bind(view)

    init {
        // The listener is set once per holder and reads viewData only at click time, so it acts on
        // the item bound last. It does nothing while that item has no server data.
        itemView.setOnClickNotDoubleListener {
            val serverData = (viewData as? ServerTickerViewData)?.serverData
            if (serverData != null) {
                var tabname = ""
                // findFragment throws when the view is not inside a fragment, and runCatching
                // swallows that. In that case, or when the tab module is missing or its code is
                // unmapped, the report gets an empty tab name.
                runCatching {
                    val fragment = FragmentManager.findFragment<ItemETFCornerCardFragment>(it)
                    val tabModule = fragment.tabModule
                    tabModule?.moduleCode?.mapModuleCode()?.let {
                        tabname = it
                    }

                }
                TalvidorReportManager.reportPageWithExtra(
                    "ETF_landPage_etfsCorner",
                    "click",
                    ReportParams.from("tab_name", tabname).addKeyMap("content_type", "symbol_list")
                        .addKeyMap("content_value", serverData.quoteId)
                )

                // The detail route takes a TickerData wrapping a key filled from the server
                // ticker's quote id, template, type, symbol and name.
                val tickerKey = TickerKey()
                tickerKey.tickerId = serverData.quoteId
                tickerKey.template = serverData.template
                tickerKey.tickerType = serverData.tickerType
                tickerKey.symbol = serverData.tickerCode
                tickerKey.name = serverData.tickerName
                val tickerData = TickerData(tickerKey)
                JumpRouter.jump(it, it.context, ActionCollection.tickerDetailUrl(tickerData))
            }
        }
    }

    override fun bindViewData(viewData: ListItem) {
        super.bindViewData(viewData)
        // Items of any other type keep only what the base class binds.
        val cornerViewData = viewData as? ServerTickerViewData ?: return
        val serverData = cornerViewData.serverData
        binding.tvTickerName.text = serverData?.tickerName
        binding.tvTickerPriceCh.text = NumberUtils.formatValue(serverData?.threeYearEarning)
        binding.tvTickerPriceCh.setTextColor(
            ColorUtils.getChangeColor(
                itemView.context,
                serverData?.threeYearEarning
            )
        )

        // The order matters because the rating index picks its entry by position.
        val highRatingStringIds = arrayOf(
            R.string.Funds_Trd_Prf_US_TI_1007,
            R.string.Funds_Trd_Prf_US_TI_1006,
            R.string.Funds_Trd_Prf_US_TI_1005,
            R.string.Funds_Trd_Prf_US_TI_1004,
        )
        val rateLabel = run {
            // A null index becomes -1 and falls back to the server's default label. Index 2 gives
            // the third id above, and an index of 4 or more finds no id and gives an empty label.
            val highRatingIndex = orElse(serverData?.getHighRatingIndex(), -1)
            if (highRatingIndex < 0) {
                serverData?.getDefaultLabel() ?: ""
            } else {
                highRatingStringIds.getOrNull(highRatingIndex)?.let { getFormattedString(it) } ?: ""
            }
        }

        // A null rating is drawn as 0.
        val highRating = orElse(serverData?.highRating, 0)
        binding.ratingBarIntView.setMRating(highRating)
        binding.ratingBarIntView.refresh()
        // The label text carries an unused format placeholder
        binding.tvTickerRateLabel.text = rateLabel.replace(" %1\$s", "")
    }

}
