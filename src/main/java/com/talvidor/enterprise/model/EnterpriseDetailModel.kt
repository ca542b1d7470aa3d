/*
 * Fetches enterprise details for a user UUID and passes the EnterpriseDetailBean response to
 * successCallback inside PagedData, with isFirstPage() as the first argument and false as the
 * second.
 */
package com.talvidor.enterprise.model

import com.talvidor.commonmodule.networkinterface.socialapi.beans.enterprise.EnterpriseDetailBean
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.enterprise.networkinterface.enterpriseapi.EnterpriseApiInterface

class EnterpriseDetailModel(
    private val userUuid: String? = "",
    private val successCallback: (PagedData<EnterpriseDetailBean>) -> Unit,
    private val requestStateCallback: (LoadState) -> Unit = {},
    failure: (Int, String) -> Unit = { _, _ -> }
) : AppRequestModel<EnterpriseApiInterface, EnterpriseDetailBean>(failure, requestStateCallback) {
    override fun loadSuccess(prompt: String?) {
        successCallback(PagedData(
            isFirstPage(),
            false,
            response
        ))
    }

    override fun sendNetworkRequest() {
        // userUuid is passed unchanged, so a null value reaches the API call as null rather than
        // as an empty string.
        mApiService.getEnterpriseInfo(userUuid)
    }
}
