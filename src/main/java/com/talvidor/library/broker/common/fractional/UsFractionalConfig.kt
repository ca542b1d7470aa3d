/*
 * Serializable bean with one account's US fractional-share order limits; the order mode decides
 * whether amount-based ordering is allowed.
 */
package com.talvidor.library.broker.common.fractional

import java.io.Serializable

/**
 * 美股零股配置
 */
class UsFractionalConfig : Serializable {

    var lastUpdateTime: Long? = null //最后一次更新的时间
    var orderMode: String? = null // ALL：支持按照金额交易和数量交易，QTY：仅支持数量交易
    var minOrderSize: String? = null // 最小数量， 包括数量交易，金额交易
    var minOrderAmount: String? = null // 最小金额

    var isSupportV2: Boolean? = true //是否属于新布控（旧零股老用户）

    /**
     * True for a null mode and for any mode except QTY.
     */
    fun isEnableAmountModel(): Boolean {
        return orderMode != "QTY"
    }
}
