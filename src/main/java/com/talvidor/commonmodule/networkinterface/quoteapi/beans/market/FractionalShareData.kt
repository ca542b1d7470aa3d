/*
 * Serializable pair of a TickerBase and its FractionalShareDataValues, both null until set.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi.beans.market

import com.talvidor.core.framework.bean.TickerBase

import java.io.Serializable

class FractionalShareData : Serializable {
    var ticker: TickerBase? = null
    var values: FractionalShareDataValues? = null
}
