/*
 * Loads one page of the hot live ranking, filtered by live status, and wraps it as paged data for
 * the caller.
 */
package com.talvidor.dynamicmodule.live.network.model

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveHotRankResponse
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.PagedData

class LiveHotRankModel(
    val liveStatus : Int,
    val success : (data : PagedData<List<LiveHotRankResponse>>) -> Unit,
    failure: ((Int, String?) -> Unit)
) : AppRequestModel<SocialApiInterfaceV7, List<LiveHotRankResponse>>(failure){

    override fun loadSuccess(prompt: String?) {
        // A full page means more may remain: with pageSize 20, 20 items set hasMore true and 19
        // set it false, and a null response counts as empty.
        hasMore = (response ?: emptyList()).size >= pageSize
        success(PagedData(isFirstPage(), hasMore, response ?: emptyList()))
    }

    override fun sendNetworkRequest() {
        apiService.liveFeedHotRank(liveStatus,currentPage,pageSize)
    }

    /**
     * Page numbering for this request starts at 1.
     */
    override fun initPageIndex() = 1
}
