/*
 * Pages through a user's published enterprise posts with a cursor. A non-empty page stores its
 * last item's rankId in lastId, the next request sends that value, and refresh clears it.
 */
package com.talvidor.enterprise.model

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.enterprise.model2.EnterprisePostDetailBean
import com.talvidor.enterprise.networkinterface.enterpriseapi.EnterpriseApiInterface

class EnterprisePostPublishListModel(
    private val userUuid: String? = "",
    private val size: Int = 20,
    private val successCallback: (PagedData<List<EnterprisePostDetailBean>>) -> Unit,
    private val requestStateCallback: (LoadState) -> Unit = {},
    failure: (Int, String) -> Unit = { _, _ -> }
) : AppRequestModel<EnterpriseApiInterface, List<EnterprisePostDetailBean>>(failure, requestStateCallback) {

    // Paging cursor: rankId of the last item of the previous page
    private var lastId: String? = null

    override fun loadSuccess(prompt: String?) {
        // An empty or null page leaves lastId unchanged, so a further load repeats the same cursor
        // instead of going back to the first page.
        response?.takeIf { it.isNotEmpty() }?.let {
            lastId = response?.lastOrNull()?.rankId
        }
        successCallback(PagedData(
            isFirstPage(),
            false,
            response
        ))
    }

    override fun refresh() {
        // The cursor is cleared before super.refresh, so it is already reset if that call sends
        // the request.
        lastId = null
        super.refresh()
    }

    override fun sendNetworkRequest() {
        val params = hashMapOf<String, String>().apply {
            put("userUuid", userUuid ?: "")
            put("size", size.toString())
            // Left out while lastId is null, as on the first load or after refresh.
            lastId?.let { put("lastId", it) }
        }
        mApiService.getEnterprisePostPublishList(params)
    }
}
