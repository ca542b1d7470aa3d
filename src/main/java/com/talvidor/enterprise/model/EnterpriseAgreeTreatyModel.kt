/*
 * Sends an agree-to-treaty request for one enterprise as a JSON body and passes the returned
 * TreatyResult to successCallback inside PagedData. Load states and failures go to the callbacks
 * handed to AppRequestModel.
 */
package com.talvidor.enterprise.model

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.enterprise.model2.TreatyResult
import com.talvidor.enterprise.networkinterface.enterpriseapi.EnterpriseApiInterface
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import okhttp3.RequestBody.Companion.toRequestBody

class EnterpriseAgreeTreatyModel(
    private val enterpriseUuid: String? = "",
    private val treaty: String? = null,
    private val successCallback: (PagedData<TreatyResult>) -> Unit,
    private val requestStateCallback: (LoadState) -> Unit = {},
    failure: (Int, String) -> Unit = { _, _ -> }
) : AppRequestModel<EnterpriseApiInterface, TreatyResult>(failure, requestStateCallback) {
    override fun loadSuccess(prompt: String?) {
        successCallback(PagedData(
            isFirstPage(),
            false,
            response
        ))
    }

    override fun sendNetworkRequest() {
        // Every value is a string, so the JSON body holds only string fields.
        val params = hashMapOf<String, String>().apply {
            put("enterpriseUuid", enterpriseUuid ?: "")
            // A null treaty leaves the key out of the body, but a null enterpriseUuid is still
            // sent, as an empty string.
            treaty?.let { put("treaty", it) }
        }
        mApiService.agreeEnterpriseTreaty(JsonUtils.toJson(params).toRequestBody(MediaTypes.JSON))
    }
}
