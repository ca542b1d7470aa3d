/*
 * Holds the single string marker used to flag a repeat buy request.
 */
package com.talvidor.trade.wefolio.us.order

import java.io.Serializable

/**
 * 记录再次买入枚举值
 */
enum class RepeatRequestType(val value: String) : Serializable {
    REQUEST_REPEAT("REQUEST_REPEAT")
}
