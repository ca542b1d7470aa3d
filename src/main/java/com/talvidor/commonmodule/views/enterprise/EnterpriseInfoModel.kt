/*
 * Request model that asks the enterprise API for a ticker's account info. On success it hands the
 * parsed response to the callback; the failure callback goes to the base class.
 */
package com.talvidor.commonmodule.views.enterprise

import com.talvidor.core.framework.baseui.model.AppRequestModel

class EnterpriseInfoModel(
    private val tickerId: String,
    private val successCallback: (info: EnterpriseInfo) -> Unit,
    failure: ((code: Int, msg: String) -> Unit)
) : AppRequestModel<EnterpriseApiInterface, EnterpriseInfo>(failure) {
    override fun sendNetworkRequest() {
        apiService.queryUserTypeByTickerId(tickerId)
    }

    override fun loadSuccess(s: String?) {
        successCallback.invoke(response!!)
    }
}
