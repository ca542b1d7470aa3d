/*
 * A condition group with id, name and subType; its options sit in a mutable list that starts
 * empty, and the companion holds one string constant.
 */
package com.talvidor.commonmodule.networkinterface.wlansapi.beans

import com.talvidor.core.framework.baseui.model.ListItem

data class FundTypeItemBean(
    val id: String? = null,
    val name: String? = null,
    val subType: String? = null,
    val options: MutableList<FundTypeBean> = mutableListOf()
) : ListItem() {
    companion object {
        const val company_code: String = "companyCode"
    }
}
