/*
 * Holds nullable profile fields for a community user; only userId has a default of null, so every
 * other field must be supplied at construction.
 */
package com.talvidor.commonmodule.networkinterface.infoapi.viewmodel

data class CommunityUserVo(
    val userId: Long? = null,
    val userUuid: String?,
    val showType: Int?,
    val region: Int?,
    val trust: String?,
    val nickName: String?,
    val avatarUrl: String?,
    val nickStatus: Int?,
    val userRegion: Int?,
    val utype: Int?,
    val postCount: Int?,
    val filterNickName: String?,
    val treaty: String?,
    val showNickName: String?
)
