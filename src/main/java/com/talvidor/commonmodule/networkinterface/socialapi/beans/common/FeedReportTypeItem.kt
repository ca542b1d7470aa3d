/*
 * Serializable report reason that can nest child reasons in childList.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.common

import java.io.Serializable

data class FeedReportTypeItem(
    val title: String? = "",
    val code: Int = 0,
    val priority: Int = 0,
    val popType: Int = 0,
    val hasChild: Boolean = false,
    val childList: List<FeedReportTypeItem> = emptyList()
) : Serializable {
    /**
     * Only popType 1 returns true; 0 or any other value returns false.
     */
    fun isDangerous(): Boolean {
        return 1 == popType
    }
}
