/*
 * Holds a ticker's value, rank, id and current-ticker flag, and turns the nested TickerKey's name,
 * disSymbol and close into display text, falling back to "--" when the tuple or field is null or
 * the text is empty.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans

import android.text.TextUtils
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.utils.NumberUtils
import java.io.Serializable

class FinancialAnalysisTabItemDetailBean : Serializable {
    var tickerTuple: TickerKey? = null
    var value: String? = null
    var rank: String? = null
    var tickerId: String? = null
    var isCurrentTicker = false
    fun getTickerName(): String {
        val tickerTuple = tickerTuple ?: return "--"
        val name = tickerTuple!!.name ?: return "--"
        return if (TextUtils.isEmpty(name)) "--" else name
    }

    fun getTickerSymbol(): String {
        val tickerTuple = tickerTuple ?: return "--"
        val disSymbol = tickerTuple!!.disSymbol ?: return "--"
        return if (TextUtils.isEmpty(disSymbol)) "--" else disSymbol
    }

    val priceShowText: String
        get() {
            val tickerTuple = tickerTuple ?: return "--"
            val close = tickerTuple!!.close ?: return "--"
            // The close is passed through NumberUtils.formatNumber, and if that returns null the
            // text is still "--".
            return if (TextUtils.isEmpty(close)) "--" else NumberUtils.formatNumber(close) ?: "--"
        }
}
