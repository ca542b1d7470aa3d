/*
 * Serializable account profile with non-null defaults of empty strings and flags, so a no-argument
 * instance holds no null; canSubscribe starts true.
 */
package com.talvidor.newsV2Home.model

import java.io.Serializable

class AccountProfile(
    var accountId: String = "",
    var accountName: String = "",
    var brief: String = "",
    var followed: Boolean = false,
    var follows: String = "",
    var mainUrl: String = "",
    var views: String = "",
    var accountImage: String = "",
    var background: String = "", // 个人页背景图
    var subscribed: Boolean = false,
    var canSubscribe: Boolean = true,
    var vip: String = ""
) : Serializable
