/*
 * Fetches the hot fund search list and hands it to the success callback as a single page. The base
 * request model invokes sendNetworkRequest to issue the call and loadSuccess once a response is
 * available; load-state changes and failures go to the constructor callbacks.
 */
package com.talvidor.commonmodule.globalsearch.wealth.model

import com.talvidor.commonmodule.globalsearch.wealth.apis.AppFundSearchApiInterface
import com.talvidor.commonmodule.globalsearch.wealth.model2.HotFundSearchListData
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData

class HotFundSearchModel(
    private val success: ((pagedData: PagedData<HotFundSearchListData>) -> Unit),
    private val requestState: ((state: LoadState) -> Unit) = {},
    failure: ((tag: Int, msg: String) -> Unit) = { _, _ -> }
) : AppRequestModel<AppFundSearchApiInterface, HotFundSearchListData>(failure, requestState) {

    override fun loadSuccess(prompt: String?) {
        // The more-pages flag is always false here, so callers treat the hot list as complete
        // after the first page.
        success(PagedData(isFirstPage(), false, response))
    }

    override fun sendNetworkRequest() {
        // No parameters are sent.
        mApiService.getHotEtfSearchList()
    }
}
