package com.talvidor.marketmodule.screener.fund

import com.alibaba.fastjson.annotation.JSONField
import com.google.gson.annotations.SerializedName

/**
 * Describes one fund card by name, position and business type, all nullable and null by default.
 * Gson and fastjson each accept either the camelCase or the snake_case key for every field.
 */
class FundCardInfo(
    @SerializedName("cardName", alternate = ["card_name"])
    @JSONField(alternateNames = ["card_name"])
    val cardName: String? = null,

    @SerializedName("cardPos", alternate = ["card_pos"])
    @JSONField(alternateNames = ["card_pos"])
    val cardPos: Int? = null,

    @SerializedName("businessType", alternate = ["business_type"])
    @JSONField(alternateNames = ["business_type"])
    val businessType: String? = null,
)
