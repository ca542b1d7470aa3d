/*
 * Requests the tickers of one group through the group API. The result goes to the success callback
 * wrapped in PagedData, with the base class's first-page and has-more flags.
 */
package com.talvidor.group.groupdetail.models

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.group.request.api.GroupApiInterface

class GroupTickerModel(
    private var groupUuid: String,
    private val success: (PagedData<List<TickerBase>>) -> Unit,
    failure: (Int, String) -> Unit
) : AppRequestModel<GroupApiInterface, List<TickerBase>>(failure) {

    override fun sendNetworkRequest() {
        mApiService.queryGroupTickers(groupUuid)
    }

    override fun loadSuccess(prompt: String?) {
        success(PagedData(isFirstPage(), hasMore, response))
    }
}
