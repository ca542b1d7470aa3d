/*
 * One ticker position, with its amounts kept as strings; isOpened checks whether status equals
 * OPEN.
 */
package com.talvidor.library.tradenetwork.tradeapi.sg.remote.bean

import java.io.Serializable

class TickerPositionItem(
        val currency: String? = null,
        val marketValue: String? = null,
        val profit: String? = null,
        val sevenInterests: String? = null,
        val status: String? = null, // OPEN ：持有中
        val tickerName: String? = null,
) : Serializable {

    /**
     * 判断当前代币状态 是否是 持有中
     */
    fun isOpened(): Boolean{
      // Case-sensitive exact match: a null status or any other value gives false.
      return status == "OPEN"
    }
}
