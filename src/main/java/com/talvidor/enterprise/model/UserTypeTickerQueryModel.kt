/*
 * Looks up EnterpriseInfo by tickerId and passes it to successCallback in a PagedData; unlike the
 * models configured through their constructors, tickerId starts null here and the callback
 * defaults to a no-op.
 */
package com.talvidor.enterprise.model

import com.talvidor.commonmodule.views.enterprise.EnterpriseInfo
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.enterprise.networkinterface.enterpriseapi.EnterpriseApiInterface

/**
 * 通过tickerId查询用户类型模型
 */
class UserTypeTickerQueryModel : AppRequestModel<EnterpriseApiInterface, EnterpriseInfo>() {

    private var tickerId: String? = null
    /**
     * Invoked on each successful load; does nothing until assigned.
     */
    private var successCallback: (PagedData<EnterpriseInfo>) -> Unit = {}

    override fun loadSuccess(prompt: String?) {
        successCallback.invoke(PagedData(isFirstPage(), false, response))
    }

    override fun sendNetworkRequest() {
        // A null tickerId is sent as an empty string.
        mApiService.queryUserTypeByTickerId(tickerId ?: "")
    }
}
