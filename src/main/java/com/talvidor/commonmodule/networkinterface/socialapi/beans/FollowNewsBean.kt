/*
 * Serializable user entry holding profile fields, a follow flag and an account number.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans

import java.io.Serializable

data class FollowNewsBean(
    var userUuid: String?,
    var nickName: String?,
    var avatarUrl: String?,
    var meFollow: Int = 1, //0未关注 1已关注
    var rankId: String?,
    var accountId: Int = 0,
) : Serializable
