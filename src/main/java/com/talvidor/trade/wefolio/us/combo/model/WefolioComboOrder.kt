/*
 * Serializable snapshot of a combo order and its order entries; canCancel reports whether any
 * entry is cancellable.
 */
package com.talvidor.trade.wefolio.us.combo.model

import com.talvidor.core.ktx.cast.orElse
import java.io.Serializable

class WefolioComboOrder : Serializable {
    val sourceComboId: String? = null
    val comboId: String? = null
    val comboName: String? = null
    val action: String? = null
    val orderType: String? = null
    val timeInForce: String? = null
    val createTime: String? = null
    val statusCode: String? = null
    val filledAmount: String? = null
    val orderVOList: List<WefolioOrderInfo>? = null

    fun canCancel(): Boolean {
        // Only an explicit true matches, so null flags count as false, and a null list also gives
        // false.
        val canCancel = orderVOList?.find { it.canCancel == true }
        val result = canCancel != null
        return result.orElse(false)
    }
}
