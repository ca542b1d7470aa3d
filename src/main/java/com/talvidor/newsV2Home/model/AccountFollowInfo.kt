/*
 * Serializable, all-optional record of an info account's follow state within a collection group;
 * only the subscribe flag is non-null, defaulting false.
 */
package com.talvidor.newsV2Home.model

import java.io.Serializable

class AccountFollowInfo(
    var accountId: Int? = null,//资讯号ID
    var accountImage: String? = null,//收藏组对应的资讯号图标
    var accountName: String? = null,//资讯号名称
    var collId: String? = null,//收藏组id
    var collName: String? = null,//收藏组名称
    var followed: Boolean? = null,//是否已经收藏
    var userId: Int? = null, // 用户ID
    var isSubscribe: Boolean =false  //是否已经订阅
) : Serializable
