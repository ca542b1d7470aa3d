package com.talvidor.option.unusual

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.ColorUtils
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import com.talvidor.option.unusual.detail.pojo.UnusualOptionServerItem

/**
 * One unusual-options row (view type 172): the ticker, the option contract when the server sends
 * one, and the shown column texts in the order of the table headers.
 */
class UnusualOptionItem(id: String?) : CommonBaseMarketViewModel(id) {
    var ticker: TickerQuote? = null
    var tickerOptionBean: TickerOptionBean? = null
    var pulseIndex: String? = null
    var volOpenIntRatio: String? = null
    var rankId: String? = null
    val showValues: MutableList<TextColor> by lazy { ArrayList() }

    init {
        viewType = 172
    }

    /**
     * Takes the ticker, its id and the raw values of the entry; the option contract only comes
     * with server items of the detail list.
     */
    fun updateFrom(data: MarketCommonItemBean) {
        ticker = data.ticker
        data.ticker?.tickerId?.let { id = it }
        pulseIndex = data.values?.get("pulseIndex")
        volOpenIntRatio = data.values?.get("volOpenIntRatio")
        tickerOptionBean = (data as? UnusualOptionServerItem)?.derivative
    }

    /**
     * Columns 0 to 6 follow the sort keys of the headers: pulse index, volume/open interest,
     * call/put volume ratio, the contract (drawn from tickerOptionBean), volume, close and change
     * ratio, the last one in the change colour.
     */
    fun handleShowValues(data: MarketCommonItemBean, rankId: String?) {
        this.rankId = rankId
        val values = data.values
        showValues.clear()
        showValues.add(TextColor(NumberUtils.formatNumber(values?.get("pulseIndex"))))
        showValues.add(TextColor(values?.get("volOpenIntRatio").orElse("--")))
        showValues.add(TextColor(values?.get("volumeCallPutRatio").orElse("--")))
        showValues.add(TextColor())
        showValues.add(TextColor(NumberUtils.formatNumberAddUnit(values?.get("volume"))))
        showValues.add(TextColor(NumberUtils.formatNumber(values?.get("close"))))
        val changeRatio = values?.get("changeRatio")
        showValues.add(
            TextColor(
                NumberUtils.formatPercentAddPlus(changeRatio),
                ColorUtils.getChangeColor(BaseApplication.instance, changeRatio)
            )
        )
    }

    fun getValue(position: Int): String {
        return showValues.getOrNull(position)?.value.orElse("")
    }

    fun getColor(position: Int): Int {
        return showValues.getOrNull(position)?.color ?: TextColor().color
    }
}
