/*
 * Holds market-cap, stock-price and volume filter ranges as nullable string lists, in a
 * Serializable bean.
 */
package com.talvidor.option.unusual.detail.bean

import java.io.Serializable

class UnusualOptionFilterInfo : Serializable {
    /**
     * 市值范围
     */
    var marketCap: List<String>? = null

    /**
     * 股价范围
     */
    var price: List<String>? = null

    /**
     * 成交量范围
     */
    var volume: List<String>? = null
}
