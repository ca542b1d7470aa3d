/*
 * A serializable ranked-option response where every field has a default, so an instance can be
 * built with no arguments; tabs and data default to null.
 */
package com.talvidor.commonmodule.networkinterface.wlansapi.beans

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketOptionBean
import java.io.Serializable

data class MarketTopOptionResponse @JvmOverloads constructor(
    val rankType: String = "",
    val direction: Int = 0,
    val hasMore: Boolean = false,
    val latestUpdateTime: Long = 0,
    val tabs: List<MarketCommonTabBean>? = null,
    val data: MutableList<MarketOptionBean>? = null,
    val hasOpraPermission: Boolean = false, // 有没有options行情权限
) : Serializable
