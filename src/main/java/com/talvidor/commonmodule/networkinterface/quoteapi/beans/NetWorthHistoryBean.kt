/*
 * Pairs a ticker id with its list of historical net-value entries.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi.beans

import com.talvidor.core.framework.baseui.model.ListItem

data class NetWorthHistoryBean(
    val tickerId: String?,
    val historysNet: List<NetWorthHistoryListBean>?
) : ListItem()
