/*
 * Fetches info for one enterprise by enterpriseUuid and forwards the response to successCallback,
 * wrapped as a PagedData with the first-page flag and false.
 */
package com.talvidor.enterprise.model

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.commonmodule.networkinterface.socialapi.beans.enterprise.EnterpriseData
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.PagedData

/**
 * 企业信息模型
 */
class EnterpriseTickerModel(
    private var enterpriseUuid: String? = null,
    private val successCallback: (PagedData<EnterpriseData>) -> Unit
) : AppRequestModel<SocialApiInterfaceV7, EnterpriseData>() {

    override fun loadSuccess(prompt: String?) {
        successCallback.invoke(PagedData(isFirstPage(), false, response))
    }

    override fun sendNetworkRequest() {
        // enterpriseUuid is passed through unchanged, null included, unlike the models here that
        // send an empty string.
        apiService.getEnterpriseInfo(enterpriseUuid)
    }
}
