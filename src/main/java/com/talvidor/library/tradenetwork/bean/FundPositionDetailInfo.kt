/*
 * Holds one fund position's broker, ticker, cost, price, profit and share figures, mostly as
 * strings, and maps two legacy JSON keys onto current property names for both Gson and fastjson.
 */
package com.talvidor.library.tradenetwork.bean

import com.alibaba.fastjson.annotation.JSONField
import com.google.gson.annotations.SerializedName
import com.talvidor.core.framework.bean.TickerBase
import java.io.Serializable

/**
 * Gson and fastjson both read "holdingProfitRate" or "holdingShares" into the properties below but
 * write only the primary names. Java serialization fails at runtime unless ticker and any non-null
 * fundTickerPermission are also Serializable. Callers parse the numeric strings themselves.
 */
data class FundPositionDetailInfo(
    var brokerId: Long,
    var tickerType: String,
    var tickerSubType: String,
    var cost: String,
    var costPrice: String,
    var lastPrice: String,
    var unsettledAmount: String,
    var lastOpenTime: String,
    var yesterdayProfitRate: String,
    var totalProfitRate: String,
    var settledShares: String,
    var nal: String,
    var nalChangeRate: String,
    var nalTime: String,
    var todayNal: Boolean,
    var id: String?,
    @SerializedName(value = "unrealizedProfitLossRate", alternate = ["holdingProfitRate"]) @JSONField(
        name = "unrealizedProfitLossRate",
        alternateNames = ["holdingProfitRate"]
    ) var unrealizedProfitLossRate: String,
    var currency: String?,
    @SerializedName(value = "quantity", alternate = ["holdingShares"]) @JSONField(
        name = "quantity",
        alternateNames = ["holdingShares"]
    ) var quantity: String,
    var ticker: TickerBase,
    var marketValue: String,
    var yesterdayProfitLoss: String?,
    var unrealizedProfitLoss: String?,
    var totalProfitLoss: String?,
    //锁定份额
    var unconfirmedFrozenShares: String?,
    var confirmedFrozenShares: String?,
    //在途份额
    var unsettledShares: String?,
    var fundTickerPermission: FundTickerPermission?
) : Serializable
