package com.talvidor.commonmodule.networkinterface.quoteapi.beans.option

import java.io.Serializable

/**
 * An option's trades of the day by volume: average price, number of trades, total, buy, sell and
 * neutral volume, and the volume at each price (datas, largest first). dates are the trading days
 * that can be picked instead, newest first.
 */
class OptionDealVolumeBean : Serializable {
    var avgPrice: String? = null
    var totalNum: Double? = null
    var totalVolume: Double? = null
    var buyVolume: Double? = null
    var sellVolume: Double? = null
    var neutralVolume: Double? = null
    var datas: List<PriceVolume>? = null
    var dates: List<String>? = null

    /**
     * The volume traded at one price: bought, sold and in all, and its share.
     */
    class PriceVolume : Serializable {
        var price: String? = null
        var buy: Double? = null
        var sell: Double? = null
        var volume: Double? = null
        var ratio: String? = null
    }
}
