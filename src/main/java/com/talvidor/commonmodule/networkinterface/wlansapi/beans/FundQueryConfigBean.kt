/*
 * Pairs a version with condition groups; conditions start as an empty mutable list.
 */
package com.talvidor.commonmodule.networkinterface.wlansapi.beans

import com.talvidor.core.framework.baseui.model.ListItem

data class FundQueryConfigBean(
    val version: String? = null,
    val conditions: MutableList<FundTypeItemBean> = mutableListOf()
) : ListItem()
