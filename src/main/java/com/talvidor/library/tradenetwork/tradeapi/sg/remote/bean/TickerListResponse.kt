/*
 * Gson fills tickerList from the tickerList or moneyBullTickerList key, and leaves both fields
 * null when absent.
 */
package com.talvidor.library.tradenetwork.tradeapi.sg.remote.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TickerListResponse(
        val isOpen:Boolean? = null,

        @SerializedName(value = "tickerList", alternate = ["moneyBullTickerList"])
        val tickerList: List<TickerPositionItem>? = null,
) : Serializable
