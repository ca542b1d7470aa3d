/*
 * Holds one point of a fund profit-and-loss trend, mapped the same way for fastjson and Gson.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans

import com.alibaba.fastjson.annotation.JSONField
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FundPLTrendInfo(
    @JSONField(name = "date", alternateNames = ["bizDate"])
    @SerializedName("date", alternate = ["bizDate"])
    val date: String?,
    @JSONField(name = "totalProfitLoss", alternateNames = ["profit", "profitLoss"])
    @SerializedName("totalProfitLoss", alternate = ["profit", "profitLoss"])
    val totalProfitLoss: String?,
    @JSONField(name = "totalProfitLossRate", alternateNames = ["profitRate"])
    @SerializedName("totalProfitLossRate", alternate = ["profitRate"])
    val totalProfitLossRate: String?
) : Serializable
