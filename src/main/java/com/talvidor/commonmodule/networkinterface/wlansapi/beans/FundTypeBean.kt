/*
 * One option with a fixed id and name and two mutable flags, both false at first.
 */
package com.talvidor.commonmodule.networkinterface.wlansapi.beans

import com.talvidor.core.framework.baseui.model.ListItem

data class FundTypeBean(
    val optionId: String? = null,
    val optionName: String? = null,
    var checked: Boolean = false,
    var checkedBack: Boolean = false
) : ListItem()
