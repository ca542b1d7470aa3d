package com.talvidor.commonmodule.networkinterface.infoapi.beans

import com.talvidor.commonmodule.networkinterface.infoapi.beans.v2.UserActivityMenu
import java.io.Serializable

/**
 * The menu's server part: the user's activity entries, the market reports and the promotions.
 */
data class MenuResponse(
    var userActivityMenu: List<UserActivityMenu> = emptyList(),
    var market: List<Any>? = null,
    var activity: List<ActivityBean>? = null
) : Serializable
