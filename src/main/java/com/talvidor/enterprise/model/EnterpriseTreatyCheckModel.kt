/*
 * Calls hasEnterpriseTreaty for enterpriseUuid and hands the resulting EnterpriseTreatyBean to
 * success wrapped in a PagedData; failure and requestState are passed to the base class
 * constructor.
 */
package com.talvidor.enterprise.model

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.enterprise.model2.EnterpriseTreatyBean
import com.talvidor.enterprise.networkinterface.enterpriseapi.EnterpriseApiInterface

/**
 * 企业是否存在条约模型类
 */
class EnterpriseTreatyCheckModel(
    private var enterpriseUuid: String? = "",
    private val success: (PagedData<EnterpriseTreatyBean>) -> Unit,
    private val requestState: (LoadState) -> Unit = {},
    failure: (errCode: Int, msg: String) -> Unit = { _, _ -> },
) : AppRequestModel<EnterpriseApiInterface, EnterpriseTreatyBean>(failure, requestState) {

    override fun loadSuccess(prompt: String?) {
        success.invoke(PagedData(isFirstPage(), false, response))
    }

    override fun sendNetworkRequest() {
        // enterpriseUuid is forwarded unchanged, so a null value reaches the API call as null.
        mApiService.hasEnterpriseTreaty(enterpriseUuid)
    }
}
