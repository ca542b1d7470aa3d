/*
 * Loads group lists filtered by userUuid and the blocked and hotGroups flags, page by page, using
 * the rankId of the last group as the cursor. sendNetworkRequest adds lastRank and userUuid only
 * when they are non-empty. loadSuccess updates the cursor and hasMore, reports the page to
 * success, and may fetch the next page at once when the first page is short. stateChanged is
 * handed to the base class instead of being kept here.
 */
package com.talvidor.group.grouplist.models

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.group.grouplist.model.OwnGroup
import com.talvidor.group.request.api.GroupApiInterface

class OwnGroupModel constructor(
    private val userUuid: String = "",
    private val blocked: Boolean = false,
    private val hotGroups: Boolean = false,
    private val page: Int = 20,
    stateChanged: (state: LoadState) -> Unit = {},
    private val isAutoNextPage: Boolean = true,
    private val success: (data: PagedData<OwnGroup>) -> Unit = {},
    failure: (code: Int, msg: String) -> Unit = { _, _ -> }
) :
    AppRequestModel<GroupApiInterface, OwnGroup>(failure, stateChanged) {
    private var lastRank: String = ""//圈子列表排序字段rankId，下拉时使用

    init {
        this.pageSize = page
    }


    override fun loadSuccess(prompt: String?) {
        //返回的数据不为空，则认为还有数据
        response?.run {
            if (subjects.isNotEmpty()) {
                lastRank = subjects?.lastOrNull()?.rankId ?: ""
                hasMore = true
            } else {
                hasMore = false
            }
        }
        success(PagedData(isFirstPage(), hasMore, response))
        val count = response?.count.orElse(pageSize)

        // countLimit caps count at pageSize. Example: pageSize 20 and count 8 give a limit of 8,
        // so a first page of 5 groups calls loadNextPage when isAutoNextPage is set. With a count
        // of 50 the limit is 20.
        val countLimit = if (count >= pageSize) pageSize else count

        if (isFirstPage() && response?.subjects?.size ?: 0 > 0 && response?.subjects?.size ?: 0 < countLimit && isAutoNextPage) {
            loadNextPage()
        }
    }

    override fun refresh() {
        // Clearing the cursor makes the refreshed request omit lastRank.
        lastRank = ""
        super.refresh()
    }

    override fun sendNetworkRequest() {
        val params = hashMapOf<String, String>(
            "pageSize" to "$pageSize",
            "blocked" to "$blocked",
            "hotGroups" to "$hotGroups"
        )
        if (lastRank.isNotEmpty()) {
            params["lastRank"] = lastRank
        }
        if (userUuid.isNotEmpty()) {
            params["userUuid"] = userUuid
        }
        mApiService.getOwnGroupList(params)
    }

}
