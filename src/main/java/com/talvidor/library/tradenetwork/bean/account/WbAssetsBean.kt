/*
 * Account capital snapshot whose amounts and ratios are all kept as nullable strings, parsed by
 * both fastjson and Gson. Three fields accept two wire keys, so payloads that use either spelling
 * fill the same property.
 */
package com.talvidor.library.tradenetwork.bean.account

import com.alibaba.fastjson.annotation.JSONField
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class WbAssetsBean : Serializable {
    /**
     * On input either key fills this field; fastjson and Gson write it back under
     * "todayProfitLoss".
     */
    @JSONField(alternateNames = ["dayProfitLoss"], name = "todayProfitLoss")
    @SerializedName(value = "todayProfitLoss", alternate = ["dayProfitLoss"])
    var todayProfitLoss: String? = null
    var dayProfitLossBase: String? = null
    /**
     * Accepts "todayProfitLossRatio" or "dayProfitLossRate" and writes the first.
     */
    @JSONField(alternateNames = ["dayProfitLossRate"], name = "todayProfitLossRatio")
    @SerializedName(value = "todayProfitLossRatio", alternate = ["dayProfitLossRate"])
    var todayProfitLossRatio: String? = null
    var riskLevel: String? = null
    var riskName: String? = null
    var riskUrl: String? = null
    var totalProfitLoss: String? = null
    var totalProfitLossRatio: String? = null
    var buyingPower: String? = null
    var dayBuyingPower: String? = null
    var accountType: String? = null
    /**
     * The primary key "totalCash" differs from the property name, so JSON output uses "totalCash"
     * even though the code reads totalCashValue.
     */
    @JSONField(alternateNames = ["totalCashValue"], name = "totalCash")
    @SerializedName(value = "totalCash", alternate = ["totalCashValue"])
    var totalCashValue: String? = null
    var totalMarketValue: String? = null
    var netLiquidationValue: String? = null
    var unrealizedProfitLoss: String? = null
    var unrealizedProfitLossBase: String? = null
    var unrealizedProfitLossRate: String? = null
    var totalCost: String? = null
    var overnightBuyingPower: String? = null
    var optionBuyingPower: String? = null
    var settledFunds: String? = null
    var unsettleFunds: String? = null
    var cryptoBuyingPower: String? = null
    /**
     * Per-currency capital breakdown; null when the payload omits it.
     */
    var currencyCapital: List<SgCurrencyCapital>? = null
    var currency: String? = null
    var remainTradeTimes: String? = null
    /**
     * Nullable list of margin call entries; null and empty are separate states.
     */
    var marginCalls : List<WbAssetsMarginCall>? = null
}
