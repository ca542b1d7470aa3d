/*
 * Holds one row of a basket list and fills its display fields from whichever source built it: a
 * portfolio ticker through the data setter, a quote, a wealth ticker, or a screener ticker through
 * the update methods. Each path writes over the same ticker, id, symbol, name and price fields, so
 * the last call wins. updateTickerRealtime later refreshes only the prices. Equality and hashing
 * use id alone.
 */
package com.talvidor.commonmodule.wefolio.viewdata

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.EditWefolioPostDataItem
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.WefolioTickerListDataItem
import com.talvidor.commonmodule.networkinterface.wealthapi.pojo.WealthWefolioTicker
import com.talvidor.commonmodule.search.SearchUtils
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.bean.Ticker
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker
import com.talvidor.core.framework.service.services.json.convert.TickerBeanMapper
import java.io.Serializable
import java.math.BigDecimal

/**
 * 篮子item
 */
class WeFolioBasketItemViewData : ListItem(), Serializable {

    var id: String? = null
    var summary: String? = null
    var disSymbol: String? = null
    var showName: String? = null
    var targetType: String? = null
    var postData: EditWefolioPostDataItem? = null
    var serverData: WefolioTickerListDataItem? = null
    var maxPercent: BigDecimal? = null
    /**
     * percent holds a fraction; getShowPercentText multiplies it by 100 before formatting, so 0.25
     * reaches the formatter as 25.
     */
    var percent: BigDecimal? = null
    var isSelected: Boolean = false
    var isUserChanged: Boolean = false
    var direction: Int? = null
    var showDivider: Boolean = true
    var isTipsTextClickable: Boolean = false
    var isAddedToServer = false
    var highlight: List<String>? = null
    var searchText: String? = null
    var isHistory: Boolean = false
    var listStatus: Int = 0
    var lastPrice: String? = ""
    var priceChange: String? = ""
    var priceChangePercent: String? = ""
    var disExchangeCode: String? = ""

    //是否可以交易
    var canTrade = true

    var ticker: TickerBase? = null

    /**
     * Assigning a non-null value maps it into ticker and copies id, names and prices. Assigning
     * null only clears this field and keeps the copied values.
     */
    var data: PortfolioTicker? = null

        set(value) {
            field = value
            if (value != null) {
                val tickerBean = TickerBeanMapper.convert(value)
                ticker = tickerBean
                id = value.tickerId
                disSymbol = value.disSymbol
                showName = value.symbolFullName
                // The full symbol name wins; the short showName is used only when it is null or
                // blank.
                if (showName.isNullOrBlank()) {
                    showName = value.showName
                }
                lastPrice = value.currentPrice
                priceChange = value.priceChange
                priceChangePercent = value.priceChangePercent
                disExchangeCode = value.disExchangeCode
            }
        }

    init {
        viewType = 241
    }

    /**
     * Only id is compared, so rows for the same ticker are equal whatever their percent or
     * selection, and two rows with a null id are equal too; hashCode follows the same rule.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false

        val item = o as WeFolioBasketItemViewData

        if (id != item.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }

    fun getShowPercentText(ignoreEmpty: Boolean = true, isInEdit: Boolean): String {
        // A null percent gives an empty string only when ignoreEmpty is false; otherwise the null
        // product still goes to the formatter. For example, percent 0.1234 becomes 12.34 and is
        // formatted with 2 decimals, in the edit or display form chosen by isInEdit.
        return if (percent == null && !ignoreEmpty) "" else if (isInEdit) NumberUtils.formatForEdit(percent?.multiply(BigDecimal("100")), 2) else NumberUtils.formatForDisplay(
            percent?.multiply(BigDecimal("100")),
            2
        )

    }

    fun updateFrom(paramData: TickerQuote) {
        this.ticker = paramData
        // A null tickerId leaves id null, and isHistory is true only for an explicit true.
        this.id = paramData.tickerId?.toString()
        this.disSymbol = paramData.symbol
        this.showName = paramData.name
        this.targetType = SearchUtils.getTypeLabel(paramData.template)
        this.isHistory = paramData.isHistory == true
        this.listStatus = paramData.listStatus
        this.disExchangeCode = paramData.disExchangeCode
    }

    /**
     * 用实时行情更新价格和涨跌
     */
    fun updateTickerRealtime(data: TickerQuote?) {
        data ?: return
        // Inside apply the bare names refer to the held PortfolioTicker, so its prices and this
        // row's own price fields both change and stay in step.
        this.data?.apply {
            priceChangePercent = data.changeRatio
            currentPrice = data.close
            priceChange = data.change
        }
        priceChangePercent = data.changeRatio
        lastPrice = data.close
        priceChange = data.change
    }

    /**
     * 理财
     */
    fun updateFrom(paramData: WealthWefolioTicker) {
        this.ticker = paramData.ticker
        // The qualified this is needed because the ticker has its own disSymbol and
        // disExchangeCode. If ticker is null, id, symbol, name and exchange code keep their
        // earlier values, while prices are still overwritten.
        paramData.ticker?.apply {
            this@WeFolioBasketItemViewData.id = tickerId
            this@WeFolioBasketItemViewData.disSymbol = disSymbol
            this@WeFolioBasketItemViewData.showName = name
            this@WeFolioBasketItemViewData.disExchangeCode = disExchangeCode
        }
        this@WeFolioBasketItemViewData.priceChange = paramData.change
        this@WeFolioBasketItemViewData.priceChangePercent = paramData.changeRatio
        this@WeFolioBasketItemViewData.lastPrice = paramData.price
        // A null canFract counts as not tradable.
        this@WeFolioBasketItemViewData.canTrade = paramData.canFract == true

    }

    /**
     * 从筛选拿到的数据更新
     */
    fun updateFromScreenData(paramData: Ticker) {
        this.ticker = paramData
        this.id = paramData.tickerId
        this.disExchangeCode = paramData.disExchangeCode
        this.disSymbol = paramData.disSymbol
        this.showName = paramData.name
        this.lastPrice = paramData.close
        this.priceChange = paramData.change
        this.priceChangePercent = paramData.changeRatio
    }

}
