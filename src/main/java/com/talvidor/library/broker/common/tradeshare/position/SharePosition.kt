/*
 * Carries one position row's display data. Equality and hashing use only positionId, so entries
 * with the same id are equal even when their other fields differ.
 */
package com.talvidor.library.broker.common.tradeshare.position

import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.bean.TickerBase

data class SharePosition(
    val positionId: String,
    val ticker: TickerBase?,
    val title: String,
    val subTitle: String? = null,
    val plRatio: String?,
    val percent: String?,
) : ListItem() {
    override fun equals(other: Any?): Boolean {
        if (other is SharePosition)
            return other.positionId == positionId
        return false
    }

    override fun hashCode(): Int {
        return positionId.hashCode()
    }
}
