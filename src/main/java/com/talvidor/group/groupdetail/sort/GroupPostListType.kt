/*
 * Serializable sort option for group posts: a name resource, a sort type (hot by default) and a
 * report type.
 */
package com.talvidor.group.groupdetail.sort

import java.io.Serializable

data class GroupPostListType @JvmOverloads constructor(
    var nameRes: Int,
    var sortType: String = SORT_TYPE_HOT,
    var reportType: String = ""
) : Serializable {
    companion object {
        // 最新
        const val SORT_TYPE_TIME = "time"

        // 热门
        const val SORT_TYPE_HOT = "hot"
    }
}
