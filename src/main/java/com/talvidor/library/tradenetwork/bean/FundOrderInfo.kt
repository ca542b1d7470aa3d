/*
 * Holds one fund order record as parsed from JSON by either fastjson or Gson. On most fields, a
 * pair of annotations gives a primary key and one alternate key, so payloads that use either
 * naming fill the same property. Amounts, shares, prices and NAV values stay as strings exactly as
 * received. The class is Serializable, so an instance can be passed whole through Java
 * serialization. Serializing it also serializes the nested ticker, fundTickerPermission and
 * nodeList values, which therefore must be serializable when they are non-null.
 */
package com.talvidor.library.tradenetwork.bean

import com.alibaba.fastjson.annotation.JSONField
import com.google.gson.annotations.SerializedName
import com.talvidor.core.framework.bean.TickerBase
import java.io.Serializable

/**
 * Every field is a data-class property, so equals and hashCode cover all of them. Changing one of
 * the var fields (canCancel, confirmDate, settlementDate, updateTime or fundAreaType) after
 * parsing changes equality, so do not mutate an instance while it is a HashMap key or a HashSet
 * member. With Gson, when a payload holds both a primary and an alternate name, such as orderId
 * and id, the value read last is kept. estimateSettleTime and estimateConfirmTime are plain Long
 * values; the comment on the former gives it in milliseconds since 1970.
 */
data class FundOrderInfo(
    @JSONField(name = "orderId", alternateNames = ["id"])
    @SerializedName(value = "orderId", alternate = ["id"])
    val orderId: String,
    val tickerId: String,
    val symbol: String,
    //订单币种
    @JSONField(name = "orderCurrency", alternateNames = ["currency"])
    @SerializedName(value = "orderCurrency", alternate = ["currency"])
    val orderCurrency: String,

    val displaySide: String?,
    //状态文案 displayStatus
    @JSONField(name = "orderStatus", alternateNames = ["displayStatus"])
    @SerializedName(value = "orderStatus", alternate = ["displayStatus"])
    val orderStatus: String,
    @JSONField(name = "orderStatusList", alternateNames = ["listDisplayStatus"])
    @SerializedName(value = "orderStatusList", alternate = ["listDisplayStatus"])
    val orderStatusList: String,
    //状态码
    @JSONField(name = "orderStatusCode", alternateNames = ["status"])
    @SerializedName(value = "orderStatusCode", alternate = ["status"])
    val orderStatusCode: String,
    //下单金额，字符串格式
    @JSONField(name = "orderAmt", alternateNames = ["entrustAmt"])
    @SerializedName(value = "orderAmt", alternate = ["entrustAmt"])
    val orderAmt: String,
    //成交金额，字符串格式
    @JSONField(name = "confirmAmt", alternateNames = ["strikeAmt"])
    @SerializedName(value = "confirmAmt", alternate = ["strikeAmt"])
    val confirmAmt: String,
    //成交均价
    @JSONField(name = "confirmPrice", alternateNames = ["strikPrice"])
    @SerializedName(value = "confirmPrice", alternate = ["strikPrice"])
    val confirmPrice: String,
    //委托份额，字符串格式
    @JSONField(name = "orderShares", alternateNames = ["entrustQuantity"])
    @SerializedName(value = "orderShares", alternate = ["entrustQuantity"])
    val orderShares: String,
    @JSONField(name = "confirmShares", alternateNames = ["strikeQuantity"])
    @SerializedName(value = "confirmShares", alternate = ["strikeQuantity"])
    val confirmShares: String,
    val isFilled: Boolean,
    var canCancel: Boolean,
    val canModify: Boolean,
    val grossAmt: String,
    val netEntrustAmt: String,
    //下单nav
    @JSONField(name = "orderNav", alternateNames = ["placeNav"])
    @SerializedName(value = "orderNav", alternate = ["placeNav"])
    val orderNav: String,
    @JSONField(name = "orderFeeAmt", alternateNames = ["feeAmt"])
    @SerializedName(value = "orderFeeAmt", alternate = ["feeAmt"])
    val orderFeeAmt: String,
    @JSONField(name = "confirmDate", alternateNames = ["actualConfirmTime"])
    @SerializedName(value = "confirmDate", alternate = ["actualConfirmTime"])
    var confirmDate: String?,
    @JSONField(name = "settlementDate", alternateNames = ["actualFundsTime"])
    @SerializedName(value = "settlementDate", alternate = ["actualFundsTime"])
    var settlementDate: String?,
    val placeTime: String?,
    val rejectReason: String?,
    val estimateProfitTime: Long,
    val ticker: TickerBase?,
    var updateTime: String,
    val tickerName: String,
    val side: String?,
    //预计到帐日距离1970年的毫秒数
    @JSONField(name = "estimateSettleTime", alternateNames = ["estimateFundsTime"])
    @SerializedName(value = "estimateSettleTime", alternate = ["estimateFundsTime"])
    val estimateSettleTime: Long,
    val estimateConfirmTime: Long,
    val orderSide: Int?,
    val confirmNav: String,
    val platformFeeAmt: String,
    val oriFeeType: String?,
    val modifyTime: String,
    val oriFee: String?,
    val fee: String?,
    val gst: String?,
    val feeType: String?,
    val platformFeeType: String?,
    val platformFee: String?,
    val fundTickerPermission: FundTickerPermission?,
    val isin: String,
    var fundAreaType: Int,
    //节点
    val nodeList: List<DescribeInfo>?
) : Serializable
