/*
 * Loads the detail of one enterprise FAQ post for a user and passes the EnterprisePostDetailBean
 * to successCallback wrapped in PagedData.
 */
package com.talvidor.enterprise.model

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.enterprise.model2.EnterprisePostDetailBean
import com.talvidor.enterprise.networkinterface.enterpriseapi.EnterpriseApiInterface

class EnterpriseFaqDetailModel(
    private val userUuid: String? = "",
    private val faqsUuid: String? = "",
    private val successCallback: (PagedData<EnterprisePostDetailBean>) -> Unit,
    private val requestStateCallback: (LoadState) -> Unit = {},
    failure: (Int, String) -> Unit = { _, _ -> }
) : AppRequestModel<EnterpriseApiInterface, EnterprisePostDetailBean>(failure, requestStateCallback) {
    override fun loadSuccess(prompt: String?) {
        successCallback(PagedData(
            isFirstPage(),
            false,
            response
        ))
    }

    override fun sendNetworkRequest() {
        // Both keys are always sent; a null userUuid or faqsUuid becomes an empty string rather
        // than being left out.
        val params = hashMapOf<String, String>().apply {
            put("userUuid", userUuid ?: "")
            put("faqsUuid", faqsUuid ?: "")
        }

        // The map goes to getEnterpriseFaqsDetail directly, not serialized into a JSON request
        // body as in the create and agree models.
        mApiService.getEnterpriseFaqsDetail(params)
    }
}
