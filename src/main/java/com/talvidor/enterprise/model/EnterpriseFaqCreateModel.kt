/*
 * Creates an enterprise Q&A entry by serializing the constructor values to JSON and posting them
 * through createEnterpriseQa, then passes the EnterpriseUuidBean to successCallback in PagedData.
 * Only failure is given to the base class, so no load-state callback is supplied.
 */
package com.talvidor.enterprise.model

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.enterprise.model2.EnterpriseUuidBean
import com.talvidor.enterprise.networkinterface.enterpriseapi.EnterpriseApiInterface
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import okhttp3.RequestBody.Companion.toRequestBody

class EnterpriseFaqCreateModel(
    private val enterpriseUuid: String?,
    private val existPosition: Boolean,
    private val description: String,
    private val region: String?,
    private val lang: String?,
    private val successCallback: (PagedData<EnterpriseUuidBean>) -> Unit,
    failure: (Int, String) -> Unit,
) : AppRequestModel<EnterpriseApiInterface, EnterpriseUuidBean>(failure) {
    override fun loadSuccess(prompt: String?) {
        successCallback(PagedData(
            isFirstPage(),
            false,
            response
        ))
    }

    override fun sendNetworkRequest() {
        val params = hashMapOf<String, String>().apply {
            // enterpriseUuid and description are always in the body; region and lang are added
            // only when non-null.
            put("enterpriseUuid", enterpriseUuid ?: "")
            put("description", description)
            region?.let { put("region", it) }
            lang?.let { put("lang", it) }
            // The map holds strings, so this is sent as the text "true" or "false" under
            // fromShareholder, not as a JSON boolean.
            put("fromShareholder", existPosition.toString())
        }
        mApiService.createEnterpriseQa(JsonUtils.toJson(params).toRequestBody(MediaTypes.JSON))
    }
}
