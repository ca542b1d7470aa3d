/*
 * Holds one ticker row of the ETF index list: the quote used for navigation, the ticker used for
 * the name cell and the table data, and four preformatted cell texts. handleShowValues fills the
 * cells in column order, and getValue and getColor read them back with fallbacks for a missing
 * index.
 */
package com.talvidor.etf.sublist.index

import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.ColorUtils
import com.talvidor.etf.network.pojo.ETFCardTicker
import com.talvidor.marketmodule.list.viewmodel.MarketBlockViewModel
import com.talvidor.resource.R

class EtfTickerItem(
    id: String
) : MarketBlockViewModel(id) {
    var tickerTupleV5: TickerQuote? = null
    var ticker:TickerBase?=null
    val showValues by lazy {
        mutableListOf<ShowValue>()
    }

    init {
        // ticker row view type of the ETF index list
        this.viewType = 169
    }

    /**
     * Appends rather than replaces, so calling it twice leaves eight entries while the adapter
     * still shows only the first four.
     */
    fun handleShowValues(data: ETFCardTicker) {
        showValues.add(ShowValue(NumberUtils.formatNumberAddUnit(data.values?.volume)))
        showValues.add(ShowValue(NumberUtils.formatPercentAddPlus(data.values?.changeRatio), ColorUtils.getChangeColor(data.values?.changeRatio)))
        showValues.add(ShowValue(NumberUtils.formatNumber(data.values?.close)))
        showValues.add(ShowValue(NumberUtils.formatPercent(data.values?.vibrateRatio)))
    }

    fun getValue(position: Int): String {
        return showValues.getOrNull(position)?.value.orElse("")
    }


    fun getColor(position: Int): Int {
        return showValues.getOrNull(position)?.color.orElse(R.attr.zx001.resolveColor())
    }
}
