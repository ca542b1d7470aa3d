/*
 * Declares the quote operations a strategy screen relies on: access to the archives repository
 * view model, building a TickerQuote request object, checking and pricing an OptionLeg, finding a
 * neighbouring strike, and loaders that return a TickerOptionBean or a strike-price list for a
 * ticker, strike and expiry. Every argument is nullable, so implementations have to cope with a
 * missing id, strike or date.
 */
package com.talvidor.commonmodule.option.strategy.quote

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionStrikePriceListData
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean
import com.talvidor.commonmodule.option.viewmodel.OptionArchivesRepositoryViewModel
import com.talvidor.core.framework.bean.TickerQuote

interface OptionChainService {
    fun getArchivesRepository(): OptionArchivesRepositoryViewModel
    fun createRequestParams(): TickerQuote
    fun isOptionLegValid(option: OptionLeg?): Boolean
    fun getLegPrice(option: OptionLeg?, isPreMarketLegSpread: Boolean): Float
    /**
     * isUp selects the direction to search, and isNearest is false when the caller omits it.
     */
    fun getOptionLegNearbyStrikePrice(option: OptionLeg?, isUp: Boolean, isNearest: Boolean = false): String?
    fun loadTickerOption(tickerId: String?, strikePrice: String?, expireDate: String?): TickerOptionBean?
    fun loadTickerOptionByExpiry(tickerId: String?, strikePrice: String?, expireDate: String?, direction: String?): TickerOptionBean?
    fun loadTickerOptionDetail(tickerId: String?, strikePrice: String?, expireDate: String?): TickerOptionBean?
    fun loadTickerOptionQuote(tickerId: String?, strikePrice: String?, expireDate: String?): TickerOptionBean?
    fun loadStrikePriceList(tickerId: String?, expireDate: String?): OptionStrikePriceListData?
}
