/*
 * Row model for one ticker in the technical card, holding the quote, formatted volume, score,
 * latest signal and change ratio, plus a positional list of formatted values read through getValue
 * and getColor.
 */
package com.talvidor.marketmodule.list.view.technical

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import com.talvidor.resource.R

class TechnicalTickerItem(id: String?) : CommonBaseMarketViewModel(id) {

    var tickerTupleV5: TickerQuote? = null
    var volume: String? = null
    var score: String? = null
    var lastestSignal: String? = null
    var changeRatio: String? = null
    var direction: String = "bullish"
    var rankId: String? = null
    val showValues: MutableList<ColoredValue> by lazy { ArrayList() }

    init {
        viewType = 168
    }

    /**
     * Out-of-range positions return an empty string; getColor likewise falls back to the theme
     * color zx001.
     */
    fun getValue(position: Int): String {
        return showValues.getOrNull(position)?.value.orElse("")
    }

    fun getColor(position: Int): Int {
        return showValues.getOrNull(position)?.color.orElse(resolveColor(R.attr.zx001))
    }

    /**
     * Appends in a fixed order, so position 0 is volume, 1 close, 2 change, 3 change ratio, 4
     * changeRatioMs and 5 market value; each call appends again, and convertTicker calls it once
     * per new item.
     */
    fun handleShowValues(data: MarketCommonItemBean, tabId: String?) {
        val values = data.values
        showValues.add(ColoredValue(NumberUtils.formatNumberAddUnit(values?.get("volume"))))
        showValues.add(ColoredValue(NumberUtils.formatNumber(values?.get("close"))))
        showValues.add(ColoredValue(NumberUtils.formatNumberAddPlus(values?.get("change"))))
        showValues.add(ColoredValue(NumberUtils.formatPercentAddPlus(values?.get("changeRatio"))))
        showValues.add(ColoredValue(NumberUtils.formatPercentAddPlus(values?.get("changeRatioMs"))))
        showValues.add(ColoredValue(NumberUtils.formatNumberAddUnit(values?.get("marketValue"))))
        showValues.add(ColoredValue(NumberUtils.formatNumber(values?.get(""))))
    }
}
