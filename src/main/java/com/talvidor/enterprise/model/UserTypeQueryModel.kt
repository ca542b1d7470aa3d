/*
 * Queries user types for the given uuids string with a single call and passes the list of
 * EnterpriseUserTypeBeanItem to success in a PagedData; failure and requestState go to the base
 * class.
 */
package com.talvidor.enterprise.model

import com.talvidor.commonmodule.views.enterprise.EnterpriseUserTypeBeanItem
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.enterprise.networkinterface.enterpriseapi.EnterpriseApiInterface

/**
 * 通过用户uuid查询用户类型模型
 */
class UserTypeQueryModel(
    private var uuids: String? = "",
    private val success: (PagedData<List<EnterpriseUserTypeBeanItem>>) -> Unit,
    private val requestState: (LoadState) -> Unit = {},
    failure: (errCode: Int, msg: String) -> Unit = { _, _ -> },
) : AppRequestModel<EnterpriseApiInterface, List<EnterpriseUserTypeBeanItem>>(failure, requestState) {

    override fun loadSuccess(prompt: String?) {
        success.invoke(PagedData(isFirstPage(), false, response))
    }

    override fun sendNetworkRequest() {
        // A null uuids is sent as an empty string rather than null.
        mApiService.queryUserTypeByUuids(uuids ?: "")
    }
}
