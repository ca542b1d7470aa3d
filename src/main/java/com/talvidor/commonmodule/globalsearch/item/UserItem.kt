package com.talvidor.commonmodule.globalsearch.item

import com.talvidor.core.framework.baseui.model.ListItem

/**
 * A user found by search. relation is the follow state the row shows and updates.
 */
class UserItem(
    @JvmField val highlight: List<String>?,
    @JvmField val userId: String?,
    @JvmField val name: String?,
    @JvmField val headUrl: String?,
    @JvmField val uuid: String?,
    @JvmField val searchText: String?,
    itemType: Int,
    @JvmField var relation: Int,
    @JvmField val userType: Int,
    @JvmField val userSubType: Int,
    @JvmField val uTypeDesc: String?
) : ListItem() {
    init {
        viewType = itemType
    }
}
