/*
 * An immutable fund row that is a ListItem; every field, including tags, defaults to null.
 */
package com.talvidor.commonmodule.networkinterface.wlansapi.beans

import com.talvidor.core.framework.baseui.model.ListItem

data class FundListItemBean(
    val fundId: String? = null,
    val fundName: String? = null,
    val returnTwelveMonth: String? = null,
    val unitNet: String? = null,
    val tags: List<String>? = null
) : ListItem()
