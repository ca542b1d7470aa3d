/*
 * Reuses the index ETF card holder and, after the base binding, overwrites the tile with the tab
 * name and the first ticker's symbol and change ratio.
 */
package com.talvidor.etf.card.industry

import android.view.View
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.etf.card.index.ItemIndexETFCardViewHolder
import com.talvidor.etf.card.index.model.ETFCardTabItem

class ItemIndustryETFCardViewHolder(view: View) : ItemIndexETFCardViewHolder(view) {
    override fun bindViewData(baseViewModel: ListItem) {
        super.bindViewData(baseViewModel)
        // Rows that are not ETFCardTabItem keep whatever the base binding set.
        if (baseViewModel !is ETFCardTabItem)
            return

        with(binding) {
            tvIndexName.text = baseViewModel.etfCardTab?.name
            // Only the first ticker is shown. An empty or null list gives a blank symbol and an
            // empty change value to format and colour.
            val etfCardTicker = baseViewModel.etfCardTab?.data?.firstOrNull()
            val symbol = etfCardTicker?.ticker?.disSymbol.orEmpty()
            val changeValue = etfCardTicker?.values?.changeRatio.orEmpty()
            val changeRatioStr = NumberUtils.formatPercent(changeValue)
            tvETFName.text = symbol
            tvETFChange.text = changeRatioStr
            // The colour is derived from the same raw change string that was formatted above.
            tvETFChange.setTextColor(com.talvidor.core.utils.toPixels(changeValue, itemView.context))
        }
    }
}
