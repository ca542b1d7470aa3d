package com.talvidor.core.framework.service.services.json.convert

import com.talvidor.core.framework.bean.TickerBase

/**
 * TickerBeanMapper.convert(ticker) entry; it does what PortfolioTicker.convert() of this package
 * does.
 */
object TickerBeanMapper {

    @JvmStatic
    fun convert(ticker: PortfolioTicker): TickerBase? = ticker.convert()
}
