/*
 * Pages through the user's "following" list from the social API, using a rank cursor that is taken
 * from the first item of each response and sent as the "rank" parameter of the next request. Each
 * request first reports LoadState.Idle to stateChanged. A success passes a PagedData to success
 * and then a LoadState.Success to stateChanged. A failure passes a LoadState.Error to
 * stateChanged. refresh clears the cursor, and a short first page that still has a cursor triggers
 * the next page at once.
 */
package com.talvidor.dynamicmodule.community.ideas.model

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterface
import com.talvidor.commonmodule.networkinterface.socialapi.beans.FollowBeanResponse
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.networkapi.logging.CollectionUtils

class FollowListItemModel(
    private var userUUID: String = "",
    private var mType: Int = 3,
    private val stateChanged: (LoadState) -> Unit = {},
    private val success: (PagedData<List<FollowBeanResponse>>) -> Unit,
    failure: (Int, String) -> Unit = { _, _ -> },
) : AppRequestModel<SocialApiInterface, List<FollowBeanResponse>>(failure) {

    // Empty on the first page and after refresh; it always goes into the request, even when empty.
    private var lastRank: String = ""

    init {
        // Keep these values equal to the pageSize parameter in sendNetworkRequest, since
        // loadSuccess compares the returned count against this field.
        if (BaseApplication.instance.isCnLegacy()) {
            pageSize = 30
        } else {
            pageSize = 20
        }
    }

    override fun loadSuccess(prompt: String?) {
        val data = response
        // A null response still counts as having more pages, while an empty list ends paging.
        hasMore = data == null || data.isNotEmpty()
        success(PagedData(isFirstPage(), hasMore, data))
        // A first item with a null or empty rankId resets the cursor to "", which also blocks the
        // auto-fetch below.
        data?.firstOrNull()?.let { lastRank = if (it.rankId.isNullOrEmpty()) "" else it.rankId!! }
        stateChanged(LoadState.Success(isFirstPage(), hasMore, data))

        // A short first page that still has a rank cursor: fetch the next page right away
        if (isFirstPage()) {
            // Example: with pageSize 20, a first page of 12 items whose first item has rankId "r1"
            // calls loadNextPage, and that request sends rank "r1".
            if ((data?.size ?: 0) < pageSize && lastRank.isNotEmpty()) {
                loadNextPage()
            }
        }
    }

    override fun loadFailure(responseCode: Int, prompt: String?) {
        super.loadFailure(responseCode, prompt)
        stateChanged(LoadState.Error(responseCode, prompt ?: "", isFirstPage(), hasMore))
    }

    override fun refresh() {
        // Cancels any pending request, then clears the cursor so the refreshed request starts from
        // the top.
        cancel()
        lastRank = ""
        super.refresh()
    }

    override fun sendNetworkRequest() {
        stateChanged(LoadState.Idle)
        val param = HashMap<String, String>()
        // userUuid is sent only when a non-empty UUID was given.
        if (!CollectionUtils.isEmpty(userUUID)) {
            param["userUuid"] = userUUID
        }
        param["rank"] = lastRank
        if (BaseApplication.instance.isCnLegacy()) {
            param["pageSize"] = "30"
        } else {
            param["pageSize"] = "20"
        }
        // Type 3 and type 5 each send their own userTab value, and any other type sends no
        // userTab.
        if (mType == 3) {
            param["userTab"] = "normal"
        } else if (mType == 5) {
            param["userTab"] = "offcial"
        }
        mApiService.getFollowList("following", param)
    }
}
