/*
 * Pages through a ticker's group feed by cursor. Each request sends the tickerId, a size of 10 and
 * the last rankId seen. loadSuccess saves the new cursor and reports the page to both stateChanged
 * and success. A failure is reported through the base class and then stateChanged. refresh and
 * load reset the cursor before they delegate.
 */
package com.talvidor.group.feeds.models

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.group.feeds.bean.GroupPostRank
import com.talvidor.group.request.api.GroupApiInterface

class TickerFeedsGroupModel(var tickerId:String = "", private val success:(PagedData<List<GroupPostRank>>) -> Unit,
                            private val stateChanged: (LoadState) -> Unit = {}, private var failure: (Int, String) -> Unit = {_,_ ->}
):AppRequestModel<GroupApiInterface, List<GroupPostRank>>(failure){

    // Starts as null, so a request sent before any load or refresh leaves out lastRankId. After
    // that it is always a string, and empty after a reset.
    private var lastRankId:String? = null

    override fun loadSuccess(prompt: String?) {
        // Any non-empty page counts as having more, whatever its size.
        hasMore = !response.isNullOrEmpty()
        // The next cursor is the last item's rankId. An empty or null response sets it to ""
        // rather than null.
        lastRankId = response?.lastOrNull()?.rankId ?: ""
        stateChanged(LoadState.Success(isFirstPage(),hasMore,response))
        success(PagedData(isFirstPage(),hasMore,response))
    }

    override fun refresh() {
        lastRankId = ""
        super.refresh()
    }

    override fun load() {
        lastRankId = ""
        super.load()
    }

    override fun loadFailure(responseCode: Int, prompt: String?) {
        super.loadFailure(responseCode, prompt)
        stateChanged(LoadState.Error(responseCode,prompt?: "",isFirstPage(),hasMore))
    }


    override fun sendNetworkRequest() {
        // Idle is reported before every request.
        stateChanged(LoadState.Idle)
        val params = hashMapOf("tickerId" to tickerId,"size" to "10")
        lastRankId?.let {
            params["lastRankId"] = it
        }

        apiService.queryTickerFeedsGroupPost(params)
    }
}
