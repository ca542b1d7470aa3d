/*
 * Loads one user's followed news accounts page by page and reports each result through the success
 * and stateChanged callbacks. The page cursor is lastRank, taken from the rankId of the first item
 * in each response and sent back as "rank" on the next request. refresh() cancels and clears that
 * cursor, so paging starts again. If the first page comes back shorter than pageSize and has a
 * cursor, the model requests the next page on its own.
 */
package com.talvidor.dynamicmodule.community.ideas.model

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV8
import com.talvidor.commonmodule.networkinterface.socialapi.beans.FollowNewsBean
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.networkapi.logging.CollectionUtils

/**
 * 描述: 关注列表-新闻 Model
 */
class FollowListNewsModel(
    private var userUUID: String = "",
    private var mType: Int = 3,
    private val stateChanged: (state: LoadState) -> Unit = {},
    private val success: (PagedData<List<FollowNewsBean>>) -> Unit,
    failure: (Int, String) -> Unit = { _, _ -> }
) : AppRequestModel<SocialApiInterfaceV8, List<FollowNewsBean>>(failure) {


    private var lastRank = ""

    init {
        // The page size is 30 when isCnLegacy() is true and 20 otherwise. sendNetworkRequest sends
        // the same rule as a string.
        pageSize = if (BaseApplication.instance.isCnLegacy()) 30 else 20
    }

    /**
     * 请求成功回调
     */
    override fun loadSuccess(prompt: String?) {
        // A null response still counts as having more pages. Only an empty list ends paging.
        hasMore = response == null || response!!.size > 0

        success(PagedData(isFirstPage(), hasMore, response))
        this.response?.let {
            val data = it.firstOrNull()
            if (data != null) {
                // A null rankId becomes "". That blocks the automatic follow-up request below.
                lastRank = data.rankId ?: ""
            }
        }

        stateChanged(LoadState.Success(isFirstPage(), hasMore, response))

        // For example, with pageSize 20, a first page of 12 items whose first rankId is non-empty
        // triggers loadNextPage with that rank.
        if (isFirstPage() && ((response?.size ?: 0) < pageSize) && lastRank.isNotEmpty()) {
            loadNextPage()
        }
    }

    override fun loadFailure(responseCode: Int, prompt: String?) {
        super.loadFailure(responseCode, prompt)
        stateChanged(LoadState.Error(responseCode, prompt ?: "", isFirstPage(), hasMore))
    }

    /**
     * 强制刷新方法
     */
    override fun refresh() {
        cancel()
        // The cursor is cleared before delegating, so the next request that is built sends an
        // empty rank.
        lastRank = ""
        super.refresh()
    }

    /**
     * 发送请求
     */
    override fun sendNetworkRequest() {
        stateChanged(LoadState.Idle)

        val map = HashMap<String, Any>()
        // userUuid is sent only when it is non-empty. The rank is always sent, as "" for the first
        // page.
        if (!CollectionUtils.isEmpty(userUUID)) {
            map["userUuid"] = userUUID
        }
        map["rank"] = lastRank

        map["pageSize"] = if (BaseApplication.instance.isCnLegacy()) "30" else "20"
        mApiService.getUserFollowingAccount(map)
    }
}
