package com.talvidor.group.grouplist.model

import java.io.Serializable

/**
 *  圈子分类标签
 */
data class GroupCategory @JvmOverloads constructor(
    var id: Int = 0,
    var uuid: String = "",
    var categoryName: String = "",
    var createTime: String = "",
    var updateTime: String = "",
    var isSelect: Boolean = false
) : Serializable
