/*
 * Holds a group's identifiers, title, avatar URL and category; policy and status default to 1.
 */
package com.talvidor.group.groupcontrol.data

import java.io.Serializable

class GroupInfo @JvmOverloads constructor(
        var uuid: String = "",
        var title: String = "",
        var avatarUrl: String = "",// 头像url
        var policy: Int = 1,
        var status: Int = 1,
        var categoryUuid: String = ""
): Serializable
