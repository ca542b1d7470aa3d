/*
 * Fetches the group post feed through GroupApiInterface and hands the response to the success
 * callback as one page. Failure and load-state callbacks go to the base class.
 */
package com.talvidor.group.feeds.models

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.group.feeds.bean.GroupPostRank
import com.talvidor.group.request.api.GroupApiInterface

class FeedsGroupPostListModel(private val success:(PagedData<List<GroupPostRank>>) -> Unit,
                              requestState: (LoadState) -> Unit, failure: (Int, String?) -> Unit
):AppRequestModel<GroupApiInterface, List<GroupPostRank>>(failure,requestState) {
    override fun sendNetworkRequest() {
        apiService.queryFeedsGroupPost()
    }

    override fun loadSuccess(prompt: String?) {
        // More pages are assumed only when exactly 20 items arrive. A response of 19 items, or a
        // null response, gives hasMore = false.
        hasMore = response?.size == 20
        success(PagedData(isFirstPage(),hasMore,response))
    }
}
