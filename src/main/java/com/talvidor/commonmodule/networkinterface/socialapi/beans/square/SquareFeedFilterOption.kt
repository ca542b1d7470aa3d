/*
 * Groups filter options under one quick type string; both fields are nullable read-only values.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.square

import java.io.Serializable

class SquareFeedFilterOption : Serializable {
    /**
     * ChannelQuickTypeEnum
     */
    val quickType: String? = ""
    val options: List<SquareFeedFilter>? = listOf()
}
