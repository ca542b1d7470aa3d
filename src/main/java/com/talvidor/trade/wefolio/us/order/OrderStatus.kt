/*
 * Maps order status strings to enum values and groups them into final, failed, cancelled and
 * success sets for filtering.
 */
package com.talvidor.trade.wefolio.us.order

import java.io.Serializable

enum class OrderStatus(val value: String) : Serializable {

    Pending("Pending"),
    Working("Working"),
    PartialFilled("PartialFilled"),
    Filled("Filled"),
    /**
     * The wire string is spelled "Cancelled", so fromValue("Canceled") returns null.
     */
    Canceled("Cancelled"),
    Failed("Failed"),
    ;

    fun isFinalStatus(): Boolean {
        return when (this) {
            Filled -> true
            Failed -> true
            Canceled -> true
            else -> false
        }
    }

    fun itemOfFailList():Boolean {
        return when (this) {
            Failed -> true
            else -> false
        }
    }

    fun itemOfCancelList():Boolean {
        return when (this) {
            Canceled -> true
            else -> false
        }
    }

    /**
     * Anything not failed or cancelled counts, including Pending and Working, which are not final.
     */
    fun itemOfSuccessList():Boolean {
        return !itemOfFailList() && !itemOfCancelList()
    }

    companion object {
        /**
         * Null or unknown strings yield null.
         */
        fun fromValue(value: String?): OrderStatus? {
            for (type in values()) {
                if (type.value == value) {
                    return type
                }
            }
            return null
        }
    }

}
