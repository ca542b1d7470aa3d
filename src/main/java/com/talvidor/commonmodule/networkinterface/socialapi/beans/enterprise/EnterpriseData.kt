/*
 * Holds one enterprise profile as mutable fields, with a default for every field so it can be
 * built with no arguments, and implements Serializable so it can pass through Java serialization.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.enterprise

import java.io.Serializable

/**
 * Nullable text fields start as empty strings rather than null, meBlack starts at -2 rather than
 * 0, and each instance gets its own new empty tickersList.
 */
data class EnterpriseData(
    var userUuid: String = "",
    var iconImage: String? = "",
    var bgImage: String? = "",
    var nickName: String = "",
    var enterpriseName: String = "",
    var introduction: String? = "",
    var visitorsCount: Int = 0,//浏览量
    var ideaTotal: Long = 0,//foot Print
    var favTotal: Long = 0,//Like
    var followingTotal: Long = 0,//关注总量
    var avatarUrl: String = "",
    var follewStatus: Int = 0,//关注状态
    var meBlack: Int = -2,//黑名单状态
    var tickersList: List<String>? = ArrayList()
) : Serializable
