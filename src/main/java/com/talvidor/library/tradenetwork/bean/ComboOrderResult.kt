/*
 * Wraps the check and place results of a combo order. Each field carries both fastjson and Gson
 * annotations, so either parser fills it.
 */
package com.talvidor.library.tradenetwork.bean

import com.alibaba.fastjson.annotation.JSONField
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ComboOrderResult : Serializable {

    /**
     * Either key in the payload, checkVo or comboOrderCheckResultVO, fills this field; placeVo
     * below works the same way.
     */
    @JSONField(
        name = "checkVo",
        alternateNames = ["comboOrderCheckResultVO"],
    )
    @SerializedName(
        value = "checkVo",
        alternate = ["comboOrderCheckResultVO"]
    )
    var checkVo: OrderCheckResult? = null

    @JSONField(
        name = "placeVo",
        alternateNames = ["comboOrderPlaceResultVO"],
    )
    @SerializedName(
        value = "placeVo",
        alternate = ["comboOrderPlaceResultVO"]
    )
    var placeVo: OrderResult? = null
}
